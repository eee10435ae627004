/*
 * Checks XChaCha20Engine against a fixed known-answer vector, starting at block counter 1 and
 * comparing every ciphertext byte, then decrypts the result back. Also checks that the constructor
 * refuses any key that is not exactly 32 bytes.
 */
package ads.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import org.junit.Test;

public class XChaCha20EngineTest {
    /**
     * Parses two hex digits per byte. An odd-length string loses its last digit because the length
     * is halved, and values above 7f become negative bytes through the cast, keeping their bit
     * pattern.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static final byte[] KEY = hex("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f");

    @Test
    public void matchesDraftVectorA322AndRoundTrips() throws Exception {
        // draft-irtf-cfrg-xchacha-03, A.3.2.2 (block counter 1).
        byte[] nonce = hex("404142434445464748494a4b4c4d4e4f5051525354555658");
        byte[] plaintext = ("The dhole (pronounced \"dole\") is also known as the Asiatic wild dog, red dog, and"
                + " whistling dog. It is about the size of a German shepherd but looks more like a long-legged"
                + " fox. This highly elusive and skilled jumper is classified with wolves, coyotes, jackals,"
                + " and foxes in the taxonomic family Canidae.").getBytes(StandardCharsets.US_ASCII);
        byte[] expected = hex("7d0a2e6b7f7c65a236542630294e063b7ab9b555a5d5149aa21e4ae1e4fbce87"
                + "ecc8e08a8b5e350abe622b2ffa617b202cfad72032a3037e76ffdcdc4376ee05"
                + "3a190d7e46ca1de04144850381b9cb29f051915386b8a710b8ac4d027b8b050f"
                + "7cba5854e028d564e453b8a968824173fc16488b8970cac828f11ae53cabd201"
                + "12f87107df24ee6183d2274fe4c8b1485534ef2c5fbc1ec24bfc3663efaa08bc"
                + "047d29d25043532db8391a8a3d776bf4372a6955827ccb0cdd4af403a7ce4c63"
                + "d595c75a43e045f0cce1f29c8b93bd65afc5974922f214a40b7c402cdb91ae73"
                + "c0b63615cdad0480680f16515a7ace9d39236464328a37743ffc28f4ddb324f4"
                + "d0f5bbdc270c65b1749a6efff1fbaa09536175ccd29fb9e6057b307320d31683"
                + "8a9c71f70b5b5907a66f7ea49aadc409");
        // The second argument is the starting block counter, and the expected ciphertext holds
        // only for 1. AdHostExample uses 0.
        XChaCha20Engine engine = new XChaCha20Engine(KEY, 1);
        byte[] ciphertext = engine.encrypt(nonce, plaintext);
        assertArrayEquals(expected, ciphertext);
        // With the same key, nonce and counter, decrypt must give back the exact plaintext.
        assertArrayEquals(plaintext, engine.decrypt(nonce, ciphertext));
    }

    @Test
    public void refusesKeyThatIsNot32Bytes() {
        // 16 and 33 bytes fall on each side of the required 32.
        assertThrows(InvalidKeyException.class, () -> new XChaCha20Engine(new byte[16], 0));
        assertThrows(InvalidKeyException.class, () -> new XChaCha20Engine(new byte[33], 0));
    }
}
