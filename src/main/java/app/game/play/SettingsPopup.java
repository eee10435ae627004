/*
 * Builds the settings popup: the constructor marks SETTINGS_POPUP open, then creates a dim
 * backdrop, panel, close and back regions, and music and sound toggles offset from popupPosition;
 * close() marks it closed. The toggles take their starting state from game.settings, so game and
 * its settings must be non-null when this is constructed.
 */
package app.game.play;

import android.graphics.PointF;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.hud.Sprite;
import app.hud.ToggleButton;
import app.hud.TouchRegion;

// Settings popup

public class SettingsPopup extends Screen {

    public boolean pressed = false;
    public boolean dragging = false;
    public boolean released = false;
    public boolean opening = true;

    public ShaderProgram game; // Shader program

    public PointF popupPosition = new PointF(160, 110);

    //HUD entities
    public Sprite background;
    public Sprite panel;
    public TouchRegion closeButton;
    public TouchRegion backButton;
    public ToggleButton musicToggle;
    public ToggleButton soundToggle;

    // Settings popup constructor
    public SettingsPopup(ShaderProgram gameParam){
        game = gameParam;
        ScreenManager.open(ScreenManager.SETTINGS_POPUP);
        background = new Sprite(new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024, 512), new PointF(800, 480));
        panel = new Sprite(popupPosition, "img/settings_popup/settings_popup_bg.png", new PointF(512, 247), new PointF(512, 247));
        // Close region's top-left is (576, 110), level with the panel top; the back region's is
        // (375, 282).
        closeButton = new TouchRegion(new PointF(popupPosition.x + 416, popupPosition.y + 0), new PointF(76, 76));
        backButton = new TouchRegion(new PointF(popupPosition.x + 215, popupPosition.y + 172), new PointF(76, 76));
        // Music toggle sits at (450, 189) and sound 46 units further in y at (450, 235); each
        // starts from its current on or off value in game.settings.
        musicToggle = new ToggleButton(new PointF(popupPosition.x + 290, popupPosition.y + 79), new PointF(80, 32), game.settings.isMusicOn, new PointF(128, 32),"img/settings_popup/settings_on.png", "img/settings_popup/settings_off.png");
        soundToggle = new ToggleButton(new PointF(popupPosition.x + 290, popupPosition.y + 125), new PointF(80, 32), game.settings.isSoundOn, new PointF(128, 32),"img/settings_popup/settings_on.png", "img/settings_popup/settings_off.png");
    }

    public void close(){
        ScreenManager.close(ScreenManager.SETTINGS_POPUP);
    }

}
