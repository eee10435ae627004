package ads.render;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzcjm;
import com.google.android.gms.internal.ads.zzdzc;

/**
 * Loads an interstitial ad for a request, using a shared config builder template.
 */
public final class RequestLoader extends BaseRequestLoader<InterstitialAd> {
    public final ConfigModule.Builder builderTemplate;
    public final AdComponentProvider factory;
    public final SessionModule sessionInfo;

    public RequestLoader(AdComponentProvider factory,
                  ConfigModule.Builder builderTemplate,
                  SessionModule sessionInfo) {
        this.factory = factory;
        this.builderTemplate = builderTemplate;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public final zzdzc<InterstitialAd> load(RequestContext requestContext,
                               Bundle bnd) {
        zzcjm builder =
                factory.interstitialBuilder();

        // The template is shared and changed for each call, so calls at the same time could mix
        // their requests and extras.
        builderTemplate.request = requestContext;
        builderTemplate.extras = bnd;

        // Config and session must go in before zzagl builds the component; loadAd then starts the
        // async load.
        return builder
                .zzf(builderTemplate.build())
                .zzf(sessionInfo)
                .zzagl()
                .zzaev()
                .loadAd();
    }
}
