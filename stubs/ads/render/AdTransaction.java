// Stand-in for the ad SDK's ad transaction: only the members ads.render calls.
package ads.render;

public final class AdTransaction {
    public final RequestInfo requestInfo;

    public AdTransaction(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public static final class RequestInfo {
        public final Target target;

        public RequestInfo(Target target) {
            this.target = target;
        }
    }

    public static final class Target {
        public final Object adRequest;
        public final String adUnitId;

        public Target(Object adRequest, String adUnitId) {
            this.adRequest = adRequest;
            this.adUnitId = adUnitId;
        }
    }
}
