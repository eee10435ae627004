/*
 * Checks that a RemoteException thrown by the adapter's zzdr during InterstitialRenderer.zza comes
 * out as an AdapterException with that same cause. The context, component factory and transaction
 * are all null, so zza must reach zzdr before it uses any of them in a way that fails on null.
 */
package ads.render;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import ads.dynamic.WrappedObject;
import android.os.RemoteException;
import com.google.android.gms.internal.ads.zzanh;
import com.google.android.gms.internal.ads.zzaph;
import java.util.List;
import org.junit.Test;

public class InterstitialRendererTest {
    @Test
    public void wrapsRemoteExceptionAsAdapterException() {
        RemoteException cause = new RemoteException("adapter died");
        zzaph adapter = new zzaph() {
            @Override
            public void zzdr(String adapterConfig) throws RemoteException {
                throw cause;
            }

            // This zza does nothing, so the only failure the test can see comes from zzdr.
            @Override
            public void zza(String adString, String adJson, Object adRequest, WrappedObject context,
                    InterstitialLoadCallback callback, zzanh listener, String adUnitId) {}
        };
        AdResponse response = new AdResponse("config", "ad", null, List.of());
        AdapterHolder holder = new AdapterHolder("test", adapter, new ListenerWrapper());
        AdapterException e = assertThrows(AdapterException.class,
                () -> new InterstitialRenderer(null, null).zza(null, response, holder));
        assertSame(cause, e.getCause());
    }
}
