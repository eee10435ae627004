/*
 * Builds the level select screen: the constructor marks LEVEL_SCREEN open, lays out one thumbnail
 * per level on pages 800 units wide, counts the pages and scrolls to the page holding the current
 * level. Scroll, drag and selection fields are public state that starts at rest for input code to
 * drive.
 */
package app.game.play;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.game.graphics.Animation;
import app.hud.Button;
import app.hud.LevelThumb;
import app.hud.Sprite;
import app.level.Level;

// Level select screen - contains level select thumbnails

public class LevelSelectScreen extends Screen {

    public ArrayList<LevelThumb> levelButtons = new ArrayList<>();
    public int currentPage = 0;
    public int pageCount = 0;

    public ShaderProgram game; // Shader program

    public PointF scrollPosition = new PointF();
    public float scrollVelocity;
    public static final PointF listOrigin = new PointF(80, 20);

    //HUD entities
    public Sprite background;
    public Button backButton;
    public Animation progress;

    /**
     * -1 is no valid index into levelButtons; only this initial value is set here.
     */
    public int selectedIndex = -1;

    public boolean pressed = false;
    public boolean dragging = false;
    public boolean moved = false;
    public boolean released = false;
    public PointF dragStart;


    public LevelSelectScreen(ShaderProgram gameParam, ArrayList<Level> levels, int currentLevel){

        game = gameParam;
        ScreenManager.open(ScreenManager.LEVEL_SCREEN);

        //add level selection panel
        background = new Sprite(new PointF(0, 0), "img/level_screen/level_screen_bg.png", new PointF(800, 480), new PointF(800, 480));
        backButton = new Button(20, 400, "img/common/back_button.png", new RectF(0, 0, 82, 82), new RectF(0, 0, 76, 76));

        // 15 levels per page, laid out in rows of 5
        for(int i=0; i < levels.size(); i++){
            Level level = levels.get(i);
            PointF position = new PointF();
            // Integer division picks the page and column; for i = 23, page 1 and column 3 give x =
            // 800 + 390 = 1190, and row 8 / 5 = 1 gives y = 130.
            position.x = i / 15 * 800 + (i % 5) * 130;
            position.y = (i % 15) / 5 * 130;
            levelButtons.add(new LevelThumb(position, level, i));
            if(i%15 == 0){ // if level is first on page
                // Ends as ceil(levels.size() / 15), for example 2 for 17 levels, and 0 for an
                // empty list.
                pageCount++;
            }
        }

        currentPage = currentLevel / 15;
        // Shifts the list left by one page width per page; currentLevel 17 gives page 1 and x = 80
        // - 800 = -720.
        scrollPosition.x = listOrigin.x - currentPage * 800;
        scrollPosition.y = listOrigin.y;

    }

    public void close(){
        ScreenManager.close(ScreenManager.LEVEL_SCREEN);
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

}
