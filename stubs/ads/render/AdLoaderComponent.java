// Stand-in for the ad SDK's ad loader component: only the members ads.render calls.
package ads.render;

public interface AdLoaderComponent {
}
