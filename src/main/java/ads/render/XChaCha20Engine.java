/*
 * A ChaCha engine with 24-byte nonces, following the XChaCha20 construction. Each nonce first
 * yields a subkey built from the key and the first four nonce words. A normal 16-word state is
 * then set up from that subkey, the block counter and the last two nonce words.
 */
package ads.render;

import java.security.InvalidKeyException;
import java.util.Arrays;

public final
class XChaCha20Engine extends ChaChaBase {

    public XChaCha20Engine(byte[] key, int initialCounter) throws InvalidKeyException {
        super(key, initialCounter);
    }

    @Override
    public final int nonceSizeInBytes() {
        return 24;
    }

    // Derives a subkey from the key and the first four nonce words,
    // then builds the state from that subkey and the last two nonce words.
    @Override
    public final int[] createInitialState(int[] nonce, int counter) {
        if (nonce.length != 6) {
            // The nonce arrives as 32-bit words, so the bit size is the word count times 32: four
            // words are reported as a 128-bit nonce.
            throw new IllegalArgumentException(String.format("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", new Object[]{Integer.valueOf(nonce.length << 5)}));
        } else {
            int[] state = new int[16];
            int[] keyWords = this.key;
            int[] subkeyState = new int[16];
            setConstantsAndKey(subkeyState, keyWords);
            subkeyState[12] = nonce[0];
            subkeyState[13] = nonce[1];
            subkeyState[14] = nonce[2];
            subkeyState[15] = nonce[3];
            shuffleState(subkeyState);
            // The subkey is made of words 0 to 3 and 12 to 15. Copying 12 to 15 into 4 to 7 makes
            // the first eight words hold it.
            subkeyState[4] = subkeyState[12];
            subkeyState[5] = subkeyState[13];
            subkeyState[6] = subkeyState[14];
            subkeyState[7] = subkeyState[15];
            setConstantsAndKey(state, Arrays.copyOf(subkeyState, 8));
            // Word 12 holds the counter and word 13 is zero, and the last two nonce words fill
            // words 14 and 15.
            state[12] = counter;
            state[13] = 0;
            state[14] = nonce[4];
            state[15] = nonce[5];
            return state;
        }
    }
}
