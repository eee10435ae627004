/*
 * Checks ByteArrayLiteral in three areas. First, equality compares content and also depends on the
 * cached hash. Second, substrings share the backing array, and an empty range collapses to
 * ByteSequence.EMPTY. Third, UTF-8 validation is tested on whole sequences and on cut ones.
 */
package ads.render;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteArrayLiteralTest {
    @Test
    public void equalityComparesContentAndTrustsDifferingCachedHashes() {
        ByteArrayLiteral a = new ByteArrayLiteral(new byte[] {1, 2, 3});
        ByteArrayLiteral b = new ByteArrayLiteral(new byte[] {1, 2, 3});
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ByteArrayLiteral(new byte[] {1, 2, 4}));
        // Bytes 1 to 3 of a longer array equal a whole literal of the same bytes, so equality
        // ignores where a slice starts.
        assertEquals(new ByteArrayLiteral(new byte[] {0, 1, 2, 3}).substring(1, 4), a);
        b.hash = a.hashCode() + 1; // a stale cached hash: equals must not look at the bytes
        assertNotEquals(a, b);
    }

    @Test
    public void substringSharesArrayAndEmptyRangeIsEmpty() {
        byte[] data = {10, 20, 30, 40};
        ByteSequence sub = new ByteArrayLiteral(data).substring(1, 3);
        assertEquals(2, sub.size());
        assertEquals(20, sub.byteAt(0));
        // The change made after slicing shows through sub, so the slice still refers to the
        // caller's array.
        data[2] = 99;
        assertEquals(99, sub.byteAt(1));
        assertSame(ByteSequence.EMPTY, new ByteArrayLiteral(data).substring(2, 2));
        // End 5 lies past the 4-byte array, so the range is refused.
        assertThrows(IndexOutOfBoundsException.class, () -> new ByteArrayLiteral(data).substring(3, 5));
    }

    @Test
    public void isValidUtf8() {
        assertTrue(new ByteArrayLiteral("h\u00e9\u20ac\ud83d\ude00".getBytes(java.nio.charset.StandardCharsets.UTF_8)).isValidUtf8());
        assertFalse(new ByteArrayLiteral(new byte[] {(byte) 0xc0, (byte) 0x80}).isValidUtf8()); // overlong
        assertFalse(new ByteArrayLiteral(new byte[] {(byte) 0xed, (byte) 0xa0, (byte) 0x80}).isValidUtf8()); // surrogate
        ByteSequence cut = new ByteArrayLiteral(new byte[] {'a', (byte) 0xe2, (byte) 0x82, (byte) 0xac});
        // Bytes 0 to 3 stop inside the three-byte sequence led by 0xe2. Bytes 1 to 4 hold that
        // sequence whole.
        assertFalse(cut.substring(0, 3).isValidUtf8()); // truncated character
        assertTrue(cut.substring(1, 4).isValidUtf8());
    }
}
