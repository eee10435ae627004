/*
 * Checks what InterstitialListener.zza throws when the adapter's showInterstitial fails with an
 * AdapterException. It must throw an AdShowException whose cause is the adapter's original
 * exception, not the AdapterException that wrapped it.
 */
package ads.render;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // the failure is logged through android.util.Log
public class InterstitialListenerTest {
    @Test
    public void wrapsAdapterFailureCauseAsAdShowException() {
        IllegalStateException cause = new IllegalStateException("no fill");
        InterstitialAdapter failing = new InterstitialAdapter() {
            @Override
            public void showInterstitial() throws AdapterException {
                // The cause is wrapped once here, so the assertion below requires zza to unwrap
                // exactly one level.
                throw new AdapterException(cause);
            }
        };
        InterstitialListener listener = new InterstitialListener(new AdapterHolder("test", failing, null));
        AdShowException e = assertThrows(AdShowException.class, () -> listener.zza(false, null));
        assertSame(cause, e.getCause());
    }
}
