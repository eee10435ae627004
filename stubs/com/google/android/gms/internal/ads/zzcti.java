// Stand-in for the ad SDK's mediation renderer: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import ads.render.AdResponse;
import ads.render.AdTransaction;
import ads.render.AdapterException;
import ads.render.AdapterHolder;

public interface zzcti {
    void zza(AdTransaction transaction, AdResponse response, AdapterHolder holder) throws AdapterException;

    Object zzb(AdTransaction transaction, AdResponse response, AdapterHolder holder);
}
