/*
 * A Runnable whose only action is to ask the host's parent loader to refresh.
 */
package ads.render;

public final
class RefreshTask implements Runnable {
    public final RefreshController host;

    // Constructor used to initialize the fields
    public RefreshTask(final RefreshController host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.parent.loader.refresh();
    }
}
