// Stand-in for the ad SDK's interstitial component builder: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import ads.render.ConfigModule;
import ads.render.InterstitialAd;
import ads.render.SessionModule;

public interface zzcjm {
    zzcjm zzf(ConfigModule config);

    zzcjm zzf(SessionModule sessionInfo);

    Component zzagl();

    interface Component {
        Loader zzaev();
    }

    interface Loader {
        zzdzc<InterstitialAd> loadAd();
    }
}
