/*
 * Checks that MessageInfoFactory.INSTANCE.zzf refuses String.class with an
 * IllegalArgumentException whose message names the full class name.
 */
package ads.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MessageInfoFactoryTest {
    @Test
    public void refusesNonLiteMessageClass() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> MessageInfoFactory.INSTANCE.zzf(String.class));
        assertEquals("Unsupported message type: java.lang.String", e.getMessage());
    }
}
