/*
 * Builds the quit confirmation popup: the constructor marks QUIT_POPUP open, creates a dim
 * backdrop and panel, and places yes, no and close touch regions relative to popupPosition;
 * close() marks the popup closed. The animating and press flags are public state for input and
 * update code.
 */
package app.game.play;

import android.graphics.PointF;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.hud.Sprite;
import app.hud.TouchRegion;

// Quit Game popup

public class QuitPopup extends Screen {

    public boolean animating = true;

    public boolean pressed = false;
    public boolean yesPressed = false;
    public boolean noPressed = false;

    public ShaderProgram game; // Shader program

    /**
     * Read once in the constructor; the regions get their own points, so moving it later leaves
     * them in place.
     */
    public PointF popupPosition = new PointF(150, 110);

    //HUD entities
    public Sprite background;
    public Sprite panel;
    public TouchRegion closeButton;
    public TouchRegion yesButton;
    public TouchRegion noButton;

    // Quit popup constructor
    public QuitPopup(ShaderProgram gameParam){

        game = gameParam;

        ScreenManager.open(ScreenManager.QUIT_POPUP);
        background = new Sprite(new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024, 512), new PointF(800, 480));
        panel = new Sprite(popupPosition, "img/quit_popup/quit_popup_bg.png", new PointF(512, 269), new PointF(512, 269));

        // Yes and no are 90x90 regions side by side, so a tap falls in one of them at most.
        yesButton = new TouchRegion(new PointF(popupPosition.x + 172, popupPosition.y + 150), new PointF(90, 90));
        noButton = new TouchRegion(new PointF(popupPosition.x + 262, popupPosition.y + 150), new PointF(90, 90));
        // With popupPosition at (150, 110) this region spans x 582 to 672 and y 120 to 210.
        closeButton = new TouchRegion(new PointF(popupPosition.x + 432, popupPosition.y + 10), new PointF(90, 90));
    }

    public void close(){
        ScreenManager.close(ScreenManager.QUIT_POPUP);
    }

}
