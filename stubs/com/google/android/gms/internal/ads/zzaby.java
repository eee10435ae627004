// Stand-in for the ad SDK's ad settings: only the members ads.render calls.
package com.google.android.gms.internal.ads;

public final class zzaby {
}
