// Stand-in for the ad SDK's listenable future: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public interface zzdzc<V> extends Future<V> {
}
