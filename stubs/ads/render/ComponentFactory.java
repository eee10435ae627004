// Stand-in for the ad SDK's ad component factory: only the members ads.render calls.
package ads.render;

public interface ComponentFactory {
    AdComponent create(AdParameters parameters, RenderModule module);
}
