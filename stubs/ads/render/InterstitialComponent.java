// Stand-in for the ad SDK's interstitial ad component: only the members ads.render calls.
package ads.render;

import android.view.View;

import com.google.android.gms.internal.ads.zzeph;

public class InterstitialComponent implements AdComponent {
    public final zzeph<ViewBinder> viewBinderProvider;
    private final Object adapterListener;
    private final Object ad;

    public InterstitialComponent(zzeph<ViewBinder> viewBinderProvider, Object adapterListener, Object ad) {
        this.viewBinderProvider = viewBinderProvider;
        this.adapterListener = adapterListener;
        this.ad = ad;
    }

    @Override
    public Object adapterListener() {
        return adapterListener;
    }

    @Override
    public Object ad() {
        return ad;
    }

    public interface ViewBinder {
        void bind(View view);
    }
}
