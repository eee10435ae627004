// Stand-in for the ad SDK's injection provider: only the members ads.render calls.
package com.google.android.gms.internal.ads;

public interface zzeph<T> {
    T get();
}
