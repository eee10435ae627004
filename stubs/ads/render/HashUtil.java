// Stand-in for the ad SDK's byte-range hash helper: only the members ads.render calls.
package ads.render;

public final class HashUtil {
    private HashUtil() {}

    /** Continues hash over bytes[offset, offset + length) as hash * 31 + byte. */
    public static int partialHash(int hash, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            hash = hash * 31 + bytes[i];
        }
        return hash;
    }
}
