// Stand-in for the ad SDK's ad parameters module: only the members ads.render calls.
package ads.render;

public final class AdParameters {
    public AdParameters(AdTransaction transaction, AdResponse response, String adapterName) {
    }
}
