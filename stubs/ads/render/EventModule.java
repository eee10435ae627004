// Stand-in for the ad SDK's EventModule: only the members ads.render calls (none but the constructor).
package ads.render;

public final class EventModule {
}
