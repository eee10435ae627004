// Stand-in for the ad SDK's message info factory: only the members ads.render calls.
package com.google.android.gms.internal.ads;

public interface zzelk {
    boolean zze(Class<?> messageType);

    zzelh zzf(Class<?> messageType);
}
