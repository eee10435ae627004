// Stand-in for the ad SDK's mediation adapter listener: only the members ads.render calls.
package com.google.android.gms.internal.ads;

public interface zzanh {
}
