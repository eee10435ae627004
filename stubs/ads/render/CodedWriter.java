// Stand-in for the ad SDK's coded output stream: only the members ads.render calls.
package ads.render;

public abstract class CodedWriter extends ByteSink {

    /** Writes into a fixed region of a byte array, refusing to write past its end. */
    public static final class ArrayWriter extends CodedWriter {
        private final byte[] buffer;
        private final int limit;
        private int position;

        public ArrayWriter(byte[] buffer, int offset, int length) {
            ByteSequence.checkRange(offset, offset + length, buffer.length);
            this.buffer = buffer;
            this.position = offset;
            this.limit = offset + length;
        }

        @Override
        public void write(byte[] value, int offset, int length) {
            if (length > limit - position) {
                throw new IndexOutOfBoundsException(
                        "Out of space: position " + position + ", limit " + limit + ", length " + length);
            }
            System.arraycopy(value, offset, buffer, position, length);
            position += length;
        }
    }
}
