// Stand-in for the ad SDK's UTF-8 validity checker: only the members ads.render calls.
package ads.render;

public final class Utf8Util {
    /** State value for input that ends on a whole character. */
    public static final int COMPLETE = 0;
    /** State value for input that is not well-formed UTF-8. */
    public static final int MALFORMED = -1;

    public static final Processor PROCESSOR = new Processor();

    private Utf8Util() {}

    /** True when bytes[index, limit) is well-formed UTF-8 (no overlongs, surrogates or values past U+10FFFF). */
    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        return PROCESSOR.partialIsValidUtf8(COMPLETE, bytes, index, limit) == COMPLETE;
    }

    public static final class Processor {
        /**
         * Continues a check from state over bytes[index, limit). Returns COMPLETE, MALFORMED, or a
         * positive state for a character cut off at limit: bits 0-7 hold the continuation bytes
         * still needed, bits 8-15 and 16-23 the lowest and highest allowed next byte.
         */
        public int partialIsValidUtf8(int state, byte[] bytes, int index, int limit) {
            if (state == MALFORMED) {
                return MALFORMED;
            }
            int need = state & 0xff;
            int lo = (state >>> 8) & 0xff;
            int hi = (state >>> 16) & 0xff;
            for (int i = index; i < limit; i++) {
                int b = bytes[i] & 0xff;
                if (need == 0) {
                    if (b < 0x80) {
                        continue;
                    } else if (b < 0xc2) {
                        return MALFORMED;
                    } else if (b < 0xe0) {
                        need = 1; lo = 0x80; hi = 0xbf;
                    } else if (b < 0xf0) {
                        need = 2; lo = b == 0xe0 ? 0xa0 : 0x80; hi = b == 0xed ? 0x9f : 0xbf;
                    } else if (b < 0xf5) {
                        need = 3; lo = b == 0xf0 ? 0x90 : 0x80; hi = b == 0xf4 ? 0x8f : 0xbf;
                    } else {
                        return MALFORMED;
                    }
                } else {
                    if (b < lo || b > hi) {
                        return MALFORMED;
                    }
                    need--; lo = 0x80; hi = 0xbf;
                }
            }
            return need == 0 ? COMPLETE : need | lo << 8 | hi << 16;
        }
    }
}
