// Stand-in for the ad SDK's byte string over part of a shared array: only the members ads.render calls.
package ads.render;

public final class BoundedByteSequence extends ByteArrayLiteral {
    private final int offset;
    private final int length;

    public BoundedByteSequence(byte[] bytes, int offset, int length) {
        super(bytes);
        checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        checkRange(index, index + 1, length);
        return bytes[offset + index];
    }

    @Override
    public byte internalByteAt(int index) {
        return bytes[offset + index];
    }

    @Override
    public void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int length) {
        System.arraycopy(bytes, offset + sourceOffset, target, targetOffset, length);
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int size() {
        return length;
    }
}
