// Stand-in for the ad SDK's component provider: only the members ads.render calls.
package ads.render;

import com.google.android.gms.internal.ads.zzcjm;

public interface AdComponentProvider {
    zzcjm interstitialBuilder();
}
