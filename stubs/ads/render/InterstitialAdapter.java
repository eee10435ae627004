// Stand-in for the ad SDK's interstitial mediation adapter: shows nothing, counts and logs each show.
package ads.render;

import android.util.Log;

public class InterstitialAdapter {
    public boolean rewarded;
    /** How many times showInterstitial ran. */
    public int shown;

    public void setMode(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void showInterstitial() throws AdapterException {
        shown++;
        Log.i("InterstitialAdapter", "stand-in interstitial shown (" + (rewarded ? "rewarded" : "plain") + "), count " + shown);
    }
}
