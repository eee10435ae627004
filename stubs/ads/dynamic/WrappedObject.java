// Stand-in for the ad SDK's dynamic object wrapper: only the members ads.render calls.
package ads.dynamic;

public final class WrappedObject {
    public WrappedObject(Object object) {
    }
}
