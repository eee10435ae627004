// Stand-in for the ad SDK's clock: only the members ads.render calls (none).
package ads.render;

public interface TimeSource {
}
