// Stand-in for the ad SDK's RequestContext: only the members ads.render calls (none but the constructor).
package ads.render;

public final class RequestContext {
}
