// Stand-in for the ad SDK's ad show failure: only the members ads.render calls.
package ads.render;

public class AdShowException extends Exception {
    public AdShowException(Throwable cause) {
        super(cause);
    }
}
