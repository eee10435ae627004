// Stand-in for the ad SDK's mediation adapter holder: only the members ads.render calls.
package ads.render;

public final class AdapterHolder {
    public final String name;
    public final Object adapter;
    public final Object listener;

    public AdapterHolder(String name, Object adapter, Object listener) {
        this.name = name;
        this.adapter = adapter;
        this.listener = listener;
    }
}
