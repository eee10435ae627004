// Stand-in for the ad SDK's leaf (non-rope) byte string: only the members ads.render calls.
package ads.render;

public abstract class LeafByteSequence extends ByteSequence {
    /** Compares this sequence with other's bytes from offset, for length bytes. */
    protected abstract boolean equalsRange(ByteSequence other, int offset, int length);
}
