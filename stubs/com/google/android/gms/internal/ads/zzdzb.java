// Stand-in for the ad SDK's listening executor: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public interface zzdzb extends Executor {
}
