// Stand-in for the ad SDK's message info: only the members ads.render calls.
package com.google.android.gms.internal.ads;

public interface zzelh {
}
