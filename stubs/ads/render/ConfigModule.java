// Stand-in for the ad SDK's request config module and its builder: only the members ads.render calls.
package ads.render;

import android.os.Bundle;

public final class ConfigModule {
    public final RequestContext request;
    public final Bundle extras;

    public ConfigModule(RequestContext request, Bundle extras) {
        this.request = request;
        this.extras = extras;
    }

    public static final class Builder {
        public RequestContext request;
        public Bundle extras;

        public ConfigModule build() {
            return new ConfigModule(request, extras);
        }
    }
}
