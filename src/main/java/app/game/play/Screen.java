/*
 * Base class shared by the screens and popups, with no-op update and destroy hooks.
 */
package app.game.play;

public class Screen {

    public boolean visible = false;

    public void update(float deltaTime) {
    }

    public void destroy() {
    }

}
