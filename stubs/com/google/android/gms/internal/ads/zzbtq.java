// Stand-in for the ad SDK's component builder base: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import ads.render.AdTransaction;
import ads.render.ListenerModule;
import ads.render.ResponseModule;

public interface zzbtq {
    zzbtq zza(ListenerModule listener);

    zzbtq zza(AdTransaction request);

    zzbtq zza(ResponseModule response);

    Object zzaey();
}
