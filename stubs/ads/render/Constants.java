// Stand-in for the ad SDK's Constants: only the members ads.render calls (none but the constructor).
package ads.render;

public final class Constants {
}
