// Stand-in for the ad SDK's interstitial show listener: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.render.AdShowException;

public interface zzccm {
    void zza(boolean isRewarded, Context context) throws AdShowException;
}
