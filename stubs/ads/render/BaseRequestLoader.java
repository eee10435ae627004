// Stand-in for the ad SDK's request loader base: only the members ads.render calls.
package ads.render;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzdzc;

public abstract class BaseRequestLoader<T> {
    public abstract zzdzc<T> load(RequestContext requestContext, Bundle extras);
}
