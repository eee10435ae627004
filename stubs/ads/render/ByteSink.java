// Stand-in for the ad SDK's byte output target: only the members ads.render calls.
package ads.render;

public abstract class ByteSink {
    public abstract void write(byte[] value, int offset, int length);
}
