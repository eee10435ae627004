// Stand-in for the ad SDK's forwarding adapter listener: only the members ads.render calls.
package ads.render;

import com.google.android.gms.internal.ads.zzanh;

public final class ListenerWrapper implements zzanh {
    public zzanh listener;

    public void setListener(zzanh listener) {
        this.listener = listener;
    }
}
