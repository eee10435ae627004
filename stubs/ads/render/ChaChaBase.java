// Stand-in for the ad SDK's ChaCha20 stream cipher base: only the members ads.render calls, doing the real cipher work.
package ads.render;

import java.security.InvalidKeyException;

public abstract class ChaChaBase {
    private static final int[] SIGMA = toWords("expand 32-byte k".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    private static final int BLOCK_SIZE = 64;

    protected final int[] key;
    private final int initialCounter;

    public ChaChaBase(byte[] key, int initialCounter) throws InvalidKeyException {
        if (key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.key = toWords(key);
        this.initialCounter = initialCounter;
    }

    public abstract int nonceSizeInBytes();

    protected abstract int[] createInitialState(int[] nonce, int counter);

    public byte[] encrypt(byte[] nonce, byte[] plaintext) {
        return process(nonce, plaintext);
    }

    public byte[] decrypt(byte[] nonce, byte[] ciphertext) {
        return process(nonce, ciphertext);
    }

    /** Words 0-3 get the constants, words 4-11 the 8 key words. */
    static void setConstantsAndKey(int[] state, int[] key) {
        System.arraycopy(SIGMA, 0, state, 0, 4);
        System.arraycopy(key, 0, state, 4, 8);
    }

    /** The 20 ChaCha rounds (10 column + 10 diagonal), in place, without the final addition. */
    static void shuffleState(int[] s) {
        for (int i = 0; i < 10; i++) {
            quarterRound(s, 0, 4, 8, 12);
            quarterRound(s, 1, 5, 9, 13);
            quarterRound(s, 2, 6, 10, 14);
            quarterRound(s, 3, 7, 11, 15);
            quarterRound(s, 0, 5, 10, 15);
            quarterRound(s, 1, 6, 11, 12);
            quarterRound(s, 2, 7, 8, 13);
            quarterRound(s, 3, 4, 9, 14);
        }
    }

    static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    private byte[] process(byte[] nonce, byte[] input) {
        if (nonce.length != nonceSizeInBytes()) {
            throw new IllegalArgumentException(
                    "The nonce length in bytes must be " + nonceSizeInBytes() + ", got " + nonce.length);
        }
        int[] nonceWords = toWords(nonce);
        byte[] output = new byte[input.length];
        byte[] block = new byte[BLOCK_SIZE];
        for (int pos = 0, counter = initialCounter; pos < input.length; pos += BLOCK_SIZE, counter++) {
            int[] state = createInitialState(nonceWords, counter);
            int[] working = state.clone();
            shuffleState(working);
            for (int i = 0; i < 16; i++) {
                int word = working[i] + state[i];
                block[4 * i] = (byte) word;
                block[4 * i + 1] = (byte) (word >>> 8);
                block[4 * i + 2] = (byte) (word >>> 16);
                block[4 * i + 3] = (byte) (word >>> 24);
            }
            for (int i = 0; i < BLOCK_SIZE && pos + i < input.length; i++) {
                output[pos + i] = (byte) (input[pos + i] ^ block[i]);
            }
        }
        return output;
    }

    /** Little-endian 32-bit words; a trailing partial word is dropped. */
    private static int[] toWords(byte[] bytes) {
        int[] words = new int[bytes.length / 4];
        for (int i = 0; i < words.length; i++) {
            words[i] = (bytes[4 * i] & 0xff) | (bytes[4 * i + 1] & 0xff) << 8
                    | (bytes[4 * i + 2] & 0xff) << 16 | (bytes[4 * i + 3] & 0xff) << 24;
        }
        return words;
    }
}
