/*
 * Builds the help popup over a transparent backdrop; the constructor marks HELP_POPUP open with
 * ScreenManager and close() marks it closed again, so the two calls should be paired.
 */
package app.game.play;

import android.graphics.PointF;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.hud.HelpPopupSprite;
import app.hud.Sprite;
import app.hud.TouchRegion;

// Help screen

public class HelpScreen extends Screen {

    public boolean closeRequested = false;

    public ShaderProgram game; // Shader program
    /**
     * Top-left corner of the panel; the close region and help sprite get their own points offset
     * from it once in the constructor, so changing this point later does not move them.
     */
    public PointF popupPosition = new PointF(200, 112);

    //HUD entities
    public Sprite background;
    public Sprite panel;
    public TouchRegion closeButton;
    public HelpPopupSprite helpSprite;

    // Help Popup constructor
    public HelpScreen(ShaderProgram gameParam){
        game = gameParam;
        ScreenManager.open(ScreenManager.HELP_POPUP);
        background = new Sprite(new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024, 512), new PointF(800, 480));
        panel = new Sprite(popupPosition, "img/help_popup/help_popup_bg.png", new PointF(512, 256), new PointF(512, 256));
        closeButton = new TouchRegion(new PointF(popupPosition.x + 312, popupPosition.y + 192), new PointF(70, 70));
        helpSprite = new HelpPopupSprite(new PointF(popupPosition.x + 30, popupPosition.y + 35));
    }

    public void close(){
        ScreenManager.close(ScreenManager.HELP_POPUP);
    }

}
