// Stand-in for the ad SDK's built ad component: only the members ads.render calls.
package ads.render;

public interface AdComponent {
    Object adapterListener();

    Object ad();
}
