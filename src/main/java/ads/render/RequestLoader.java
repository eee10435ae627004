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
                               Bundle extras) {
        zzcjm builder =
                factory.interstitialBuilder();

        // The template is shared and changed for each call, so each call sets it and builds its
        // config under the template's lock: calls at the same time keep their own request and
        // extras.
        ConfigModule config;
        synchronized (builderTemplate) {
            builderTemplate.request = requestContext;
            builderTemplate.extras = extras;
            config = builderTemplate.build();
        }

        // Config and session must go in before zzagl builds the component; loadAd then starts the
        // async load.
        return builder
                .zzf(config)
                .zzf(sessionInfo)
                .zzagl()
                .zzaev()
                .loadAd();
    }
}
