// Stand-in for the ad SDK's ad loader component builder: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import ads.render.AdLoaderComponent;
import ads.render.ConfigModule;
import ads.render.EventModule;
import ads.render.SessionModule;

public interface zzccd extends zzbtq {
    zzccd zzb(EventModule eventSource);

    zzccd zze(ConfigModule config);

    zzccd zze(SessionModule sessionInfo);

    AdLoaderComponent zzagh();
}
