// Stand-in for the ad SDK's adapter callback: only the members ads.render calls.
package ads.render;

public final class AdapterCallback {
    public AdapterCallback(AdapterHolder holder) {
    }
}
