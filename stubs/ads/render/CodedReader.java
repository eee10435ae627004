// Stand-in for the ad SDK's coded input stream: only the members ads.render calls, plus byte reads.
package ads.render;

public final class CodedReader {
    private final byte[] buffer;
    private final int limit;
    private int position;

    private CodedReader(byte[] buffer, int offset, int limit) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = limit;
    }

    /** Reads bytes[offset, offset + length); a mutable buffer is copied first. */
    public static CodedReader newInstance(byte[] bytes, int offset, int length, boolean bufferIsImmutable) {
        ByteSequence.checkRange(offset, offset + length, bytes.length);
        if (bufferIsImmutable) {
            return new CodedReader(bytes, offset, offset + length);
        }
        byte[] copy = java.util.Arrays.copyOfRange(bytes, offset, offset + length);
        return new CodedReader(copy, 0, length);
    }

    public boolean isAtEnd() {
        return position == limit;
    }

    public byte readRawByte() {
        if (position == limit) {
            throw new IllegalStateException("Read past the end of the input");
        }
        return buffer[position++];
    }
}
