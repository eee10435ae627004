/*
 * Builds the start screen: the constructor marks START_SCREEN open, creates the background and six
 * touch regions at fixed screen positions, and close() marks it closed again.
 */
package app.game.play;

import android.graphics.PointF;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.hud.Sprite;
import app.hud.TouchRegion;

public class StartScreen extends Screen {

    public boolean pressed = false;
    public boolean released = false;

    public ShaderProgram game; // Shader program

    //HUD entities
    public Sprite background;
    public TouchRegion levelsButton;
    public TouchRegion creditsButton;
    public TouchRegion settingsButton;
    public TouchRegion helpButton;
    public TouchRegion quitButton;
    public TouchRegion playButton;


    public StartScreen(ShaderProgram gameParam){

        game = gameParam;
        ScreenManager.open(ScreenManager.START_SCREEN);
        background = new Sprite(new PointF(0,0), "img/start_screen/start_screen_bg.png", new PointF(800, 480), new PointF(800, 480));

        // The three wide 302 by 66 regions share x = 462 and, by increasing y, are quit (84),
        // levels (153) and play (217).
        quitButton = new TouchRegion(new PointF(462, 84), new PointF(302, 66));
        playButton = new TouchRegion(new PointF(462, 217), new PointF(302, 66));
        levelsButton = new TouchRegion(new PointF(462, 153), new PointF(302, 66));
        // The three 120 by 115 regions along y = 5 run by x as settings (14), credits (109) and
        // help (201).
        creditsButton = new TouchRegion(new PointF(109, 5), new PointF(120, 115));
        settingsButton = new TouchRegion(new PointF(14, 5), new PointF(120, 115));
        helpButton = new TouchRegion(new PointF(201, 5), new PointF(120, 115));

    }


    public void close(){
        ScreenManager.close(ScreenManager.START_SCREEN);
    }

}
