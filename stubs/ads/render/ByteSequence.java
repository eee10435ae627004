// Stand-in for the ad SDK's immutable byte string base: only the members ads.render calls.
package ads.render;

import java.nio.charset.Charset;

public abstract class ByteSequence {
    public static final ByteSequence EMPTY = new ByteArrayLiteral(new byte[0]);

    /** Cached hash code; 0 means not computed yet. */
    int hash;

    public abstract int size();

    public abstract byte byteAt(int index);

    protected abstract byte internalByteAt(int index);

    public abstract ByteSequence substring(int beginIndex, int endIndex);

    public abstract String decode(Charset charset);

    public abstract boolean isValidUtf8();

    protected abstract int partialIsValidUtf8(int state, int offset, int length);

    protected abstract int partialHash(int hash, int offset, int length);

    protected abstract void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int length);

    public abstract void writeTo(ByteSink sink);

    public abstract CodedReader newCodedReader();

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            int size = size();
            h = partialHash(size, 0, size);
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }

    /** Checks 0 <= beginIndex <= endIndex <= size and returns the range length. */
    static int checkRange(int beginIndex, int endIndex, int size) {
        if (beginIndex < 0) {
            throw new IndexOutOfBoundsException("Beginning index: " + beginIndex + " < 0");
        }
        if (endIndex < beginIndex) {
            throw new IndexOutOfBoundsException(
                    "Beginning index larger than ending index: " + beginIndex + ", " + endIndex);
        }
        if (endIndex > size) {
            throw new IndexOutOfBoundsException("End index: " + endIndex + " > " + size);
        }
        return endIndex - beginIndex;
    }
}
