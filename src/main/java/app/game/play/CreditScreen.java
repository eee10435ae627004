/*
 * Builds the credits screen: the constructor registers CREDIT_SCREEN as open with ScreenManager
 * and creates a background sprite, a back button at (20, 400) and a credit sprite at (144, 176),
 * while close() unregisters the same id. The public press, drag and offset fields start at rest,
 * with offsetY at -50, and are left for other code to read and change.
 */
package app.game.play;

import android.graphics.PointF;
import android.graphics.RectF;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.hud.Button;
import app.hud.CreditSprite;
import app.hud.Sprite;

// Credit screen

public class CreditScreen extends Screen {

    public float offsetX;
    public float offsetY = -50;
    public boolean pressed = false;
    public boolean dragging = false;
    public boolean moved = false;
    public boolean released = false;
    public boolean finished = false;
    /**
     * Null until assigned; nothing in this class sets it.
     */
    public PointF anchor;

    public ShaderProgram game; // Shader program

    //HUD entities
    public Button backButton;
    public Sprite background;
    public CreditSprite title;

    // Credit screen constructor
    public CreditScreen(ShaderProgram gameParam){
        game = gameParam;
        ScreenManager.open(ScreenManager.CREDIT_SCREEN);
        background = new Sprite(new PointF(0,0), "img/credit_screen/credit_screen_bg.png", new PointF(1024, 512), new PointF(800, 480));
        backButton = new Button(20, 400, "img/common/back_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 76, 76));
        title = new CreditSprite(new PointF(144, 176));
    }

    public void close(){
        ScreenManager.close(ScreenManager.CREDIT_SCREEN);
    }

}
