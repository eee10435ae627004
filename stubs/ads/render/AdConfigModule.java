// Stand-in for the ad SDK's AdConfigModule: only the members ads.render calls (none but the constructor).
package ads.render;

public final class AdConfigModule {
}
