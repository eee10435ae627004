// Stand-in for the ad SDK's mediation adapter failure: only the members ads.render calls.
package ads.render;

public class AdapterException extends Exception {
    public AdapterException(Throwable cause) {
        super(cause);
    }
}
