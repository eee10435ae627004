// Stand-in for the ad SDK's interstitial load callback: only the members ads.render calls.
package ads.render;

public final class InterstitialLoadCallback {
    public InterstitialLoadCallback(InterstitialRenderer renderer, AdapterHolder holder, Object extra) {
    }
}
