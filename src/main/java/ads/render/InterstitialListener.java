/*
 * Shows an interstitial through the adapter in the given holder when zza is called. The mode is
 * set from the boolean first, then the ad is shown. An AdapterException from either call is logged
 * and rethrown as AdShowException carrying its cause.
 */
package ads.render;

import android.content.Context;

import com.google.android.gms.internal.ads.zzccm;
import common.util.AdUtil;

public final class InterstitialListener implements zzccm {
    public final AdapterHolder adHolder;

    public InterstitialListener(AdapterHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void zza(boolean isRewarded, Context context) throws AdShowException {
        try {
            ((InterstitialAdapter) adHolder.adapter).setMode(isRewarded);
            ((InterstitialAdapter) adHolder.adapter).showInterstitial();
        } catch (AdapterException e) {
            AdUtil.logError("Cannot show interstitial.");
            throw new AdShowException(e.getCause());
        }
    }
}
