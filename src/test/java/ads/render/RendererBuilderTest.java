/*
 * Checks two refusals by RendererBuilder. A null ConfigModule is rejected at once with a
 * NullPointerException. zzagh fails with an IllegalStateException naming EventModule when only the
 * session and config modules were set.
 */
package ads.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class RendererBuilderTest {
    @Test
    public void refusesNullOrMissingRequiredModule() {
        RendererBuilder builder = new RendererBuilder(new AppComponent(), new ComponentToken());
        assertThrows(NullPointerException.class, () -> builder.zze((ConfigModule) null));
        builder.zze(new SessionModule()).zze(new ConfigModule(null, null));
        IllegalStateException e = assertThrows(IllegalStateException.class, builder::zzagh);
        assertEquals("EventModule must be set", e.getMessage());
    }
}
