// Stand-in for the ad SDK's SessionModule: only the members ads.render calls (none but the constructor).
package ads.render;

public final class SessionModule {
}
