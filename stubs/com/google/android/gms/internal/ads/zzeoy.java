// Stand-in for the ad SDK's injection factory: only the members ads.render calls.
package com.google.android.gms.internal.ads;

public interface zzeoy {
    Object get();
}
