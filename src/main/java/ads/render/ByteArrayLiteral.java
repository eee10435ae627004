/*
 * Wraps a byte array as a byte sequence and serves writing, equality, slicing, decoding, hashing
 * and UTF-8 checks over a window that starts at getOffset() and spans size() bytes. In this class
 * the window is the whole array: offset 0 and the array's length. Both methods can be overridden,
 * and most methods convert a relative position into an array index by adding getOffset().
 */
package ads.render;

import java.nio.charset.Charset;

public class ByteArrayLiteral extends LeafByteSequence {

    public final byte[] bytes;

    @Override
    public final void writeTo(ByteSink sink) {
        // The sink is cast to CodedWriter.ArrayWriter, so any other sink type fails with
        // ClassCastException.
        byte[] data = this.bytes;
        int offset = this.getOffset();
        int length = this.size();
        ((CodedWriter.ArrayWriter) sink).write(data, offset, length);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ByteSequence)) {
            return false;
        } else if (this.size() != ((ByteSequence) other).size()) {
            return false;
        } else if (this.size() == 0) {
            return true;
        } else if (other instanceof ByteArrayLiteral) {
            ByteArrayLiteral literal = (ByteArrayLiteral) other;
            // A cached hash of zero counts as unknown, so the shortcut below applies only when
            // both hashes are nonzero.
            int thisHash = this.hash;
            int otherHash = literal.hash;
            // Differing cached hashes mean the contents differ.
            if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
                return false;
            } else {
                return this.equalsRange(literal, 0, this.size());
            }
        } else {
          // Other ByteSequence kinds are left to decide equality themselves.
          return other.equals(this);
        }
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int length) {
        // The processor takes an end index, not a length. For example, offset 2 and length 4 on a
        // window starting at 3 scan array indices 5 to 8.
        int index = this.getOffset() + offset;
        byte[] data = this.bytes;
        return Utf8Util.PROCESSOR.partialIsValidUtf8(state, data, index, length + index);
    }

    public ByteArrayLiteral(byte[] bytes) {
        // The array is stored as given and not copied, so later writes to it show through this
        // sequence.
        if (bytes != null) {
            this.bytes = bytes;
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public byte byteAt(int index) {
        // The index is a raw array index; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        return this.bytes[index];
    }

    @Override
    public final ByteSequence substring(int beginIndex, int endIndex) {
        int size = size();
        int length = ByteSequence.checkRange(beginIndex, endIndex, size);
        // An empty range gives the shared EMPTY. Otherwise the slice shares this array without
        // copying, so substring(2, 5) becomes a window at offset 2 with length 3.
        return length == 0 ? ByteSequence.EMPTY : new BoundedByteSequence(this.bytes, this.getOffset() + beginIndex, length);
    }

    @Override
    public final String decode(Charset charset) {
        return new String(this.bytes, this.getOffset(), this.size(), charset);
    }

    @Override
    public final boolean equalsRange(ByteSequence other, int offset, int length) {
        if (length > other.size()) {
            throw new IllegalArgumentException("Length too large: " + length + this.size());
        } else if (offset + length > other.size()) {
            throw new IllegalArgumentException("Ran off end of other: " + offset + ", " + length + ", " + other.size());
        } else if (!(other instanceof ByteArrayLiteral)) {
            // For other sequence kinds, both ranges are sliced and compared with equals.
            return other.substring(offset, offset + length).equals(this.substring(0, length));
        } else {
            ByteArrayLiteral literal = (ByteArrayLiteral) other;
            byte[] thisBytes = this.bytes;
            byte[] otherBytes = literal.bytes;
            int end = this.getOffset() + length;
            // Both arrays are walked in step. With both offsets 0, offset 2 and length 3,
            // this[0..2] is compared with other[2..4].
            for (int thisIndex = this.getOffset(), otherIndex = literal.getOffset() + offset; thisIndex < end; ++thisIndex, ++otherIndex) {
                if (thisBytes[thisIndex] != otherBytes[otherIndex]) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public final int partialHash(int hash, int offset, int length) {
        // The given hash is a running value, so it continues from the seed across the window bytes
        // starting at offset.
        return HashUtil.partialHash(hash, this.bytes, this.getOffset() + offset, length);
    }

    @Override
    public void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int length) {
        // sourceOffset is used directly as an array index, without adding getOffset().
        System.arraycopy(this.bytes, sourceOffset, target, targetOffset, length);
    }

    @Override
    public final boolean isValidUtf8() {
        int offset = this.getOffset();
        // The end index is offset plus size, so only the window is checked.
        return Utf8Util.isValidUtf8(this.bytes, offset, this.size() + offset);
    }

    @Override
    public final CodedReader newCodedReader() {
        return CodedReader.newInstance(this.bytes, this.getOffset(), this.size(), true);
    }

    /**
     * The base window starts at array index 0, and size() returns the full array length.
     */
    public int getOffset() {
        return 0;
    }

    @Override
    public int size() {
        return this.bytes.length;
    }
}
