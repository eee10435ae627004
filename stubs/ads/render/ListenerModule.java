// Stand-in for the ad SDK's ListenerModule: only the members ads.render calls (none but the constructor).
package ads.render;

public final class ListenerModule {
}
