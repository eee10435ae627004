// Stand-in for the ad SDK's render module: only the members ads.render calls.
package ads.render;

import android.view.View;

public final class RenderModule {
    public RenderModule(View view, Object extra, AdapterCallback callback, Object responseEntry) {
    }
}
