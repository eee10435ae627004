// Stand-in for the ad SDK's refresh controller: only the members ads.render calls.
package ads.render;

public final class RefreshController {
    public final Parent parent;

    public RefreshController(Parent parent) {
        this.parent = parent;
    }

    public static final class Parent {
        /** Can be swapped at any time; a refresh uses the one present when it runs. */
        public Loader loader;

        public Parent(Loader loader) {
            this.loader = loader;
        }
    }

    public interface Loader {
        void refresh();
    }
}
