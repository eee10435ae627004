// Stand-in for the ad SDK's interstitial renderer: only the members ads.render calls.
package ads.render;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaby;
import com.google.android.gms.internal.ads.zzdzb;

public final class AdRenderer {
    public AdRenderer(Context context, ComponentFactory adLoader, TimeSource clock, zzdzb executor, zzaby settings) {
    }
}
