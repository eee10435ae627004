/*
 * Builds and draws the end-of-level or pause popup, choosing its panel and buttons by mode: 1 for
 * completed, 2 for failed, 3 for paused. Both constructors route through setup(), which marks
 * LEVEL_TRANSITION_POPUP open with ScreenManager; close() marks it closed. draw() renders the dim
 * backdrop, panel, level number, buttons and stars in that order, drawing the number and stars
 * directly with GLES20 calls against the handles and matrices of the ShaderProgram passed in.
 */
package app.game.play;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;

import app.game.core.ScreenManager;
import app.game.core.ShaderProgram;
import app.hud.Button;
import app.hud.LevelNumberSprite;
import app.hud.Sprite;
import app.hud.StarPopupSprite;

public class LevelTransitionPopup extends Screen {

    public ShaderProgram game; // Shader program

    /**
     * Read once in setup(); a value other than 1, 2 or 3 leaves background and the buttons unset.
     */
    public int mode;
    public boolean pressed = false;
    public boolean levelPressed = false;
    public boolean refreshPressed = false;
    public boolean nextPressed = false;
    public boolean playPressed = false;

    public PointF popupPosition = new PointF(144, 112);

    //HUD entities
    public Sprite transparentBackground;
    public Sprite background;
    public LevelNumberSprite levelNumberSprite;
    /**
     * Only created in mode 1; stays null otherwise, which draw() checks.
     */
    public StarPopupSprite[] stars;
    public Button levelButton;
    public Button refreshButton;
    public Button nextButton;
    public Button playButton;
    public Button helpButton;

    public LevelTransitionPopup(ShaderProgram gameParam, int modeParam, int levelNumber){
        // Without a rating all three stars are built unlit, and stars are only built in mode 1.
        setup(gameParam, modeParam, levelNumber, 0);
    }

    public LevelTransitionPopup(ShaderProgram gameParam, int modeParam, int levelNumber, int starRating){
        setup(gameParam, modeParam, levelNumber, starRating);
    }

    /**
     * Final, so the constructors' call always reaches this method and never a subclass override.
     */
    public final void setup(ShaderProgram gameParam, int modeParam, int levelNumber, int starRating){
        game = gameParam;
        mode = modeParam;

        ScreenManager.open(ScreenManager.LEVEL_TRANSITION_POPUP);
        transparentBackground = new Sprite(new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024, 512), new PointF(800, 480));
        // Add level transition popup
        if(mode == 1){ // level completed popup
            background = new Sprite(popupPosition, "img/level_transition_popup/level_transition_popup_completed_bg.png", new PointF(512, 256), new PointF(512, 256));
            stars = new StarPopupSprite[3];
            for (int s = 0; s < 3; s++) { // for each star
                // Star s is lit when s < starRating, so a rating of 2 lights stars 0 and 1; stars
                // sit 80 apart at x = 296, 376 and 456, y = 200.
                stars[s] = new StarPopupSprite(new PointF(popupPosition.x + 152 + s * 80, popupPosition.y + 88), (s < starRating));
            }
            // Treats levelNumber as a zero-based index: with 10 levels, 8 still gets a next
            // button, while 9, the last, gets only the level and refresh buttons moved inward to x
            // = 274 and 434.
            if(levelNumber < game.settings.levels.size()-1){ // if not last level
                levelButton = new Button(popupPosition.x + 50, popupPosition.y + 180, "img/common/level_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
                refreshButton = new Button(popupPosition.x + 200, popupPosition.y + 180, "img/common/refresh_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
                nextButton = new Button(popupPosition.x + 355, popupPosition.y + 180, "img/common/next_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
            }else{
                levelButton = new Button(popupPosition.x + 130, popupPosition.y + 180, "img/common/level_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
                refreshButton = new Button(popupPosition.x + 290, popupPosition.y + 180, "img/common/refresh_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
            }
        }else if(mode == 2){ // level failed popup
            background = new Sprite(popupPosition, "img/level_transition_popup/level_transition_popup_failed_bg.png", new PointF(512, 256), new PointF(512, 256));
            levelButton = new Button(popupPosition.x + 130, popupPosition.y + 180, "img/common/level_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
            refreshButton = new Button(popupPosition.x + 290, popupPosition.y + 180, "img/common/refresh_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
        }else if(mode == 3) { // level paused popup
            background = new Sprite(popupPosition, "img/level_transition_popup/level_transition_popup_paused_bg.png", new PointF(512, 256), new PointF(512, 256));
            levelButton = new Button(popupPosition.x + 50, popupPosition.y + 180, "img/common/level_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
            refreshButton = new Button(popupPosition.x + 200, popupPosition.y + 180, "img/common/refresh_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
            playButton = new Button(popupPosition.x + 355, popupPosition.y + 180, "img/common/play_button.png", new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));
            helpButton = new Button(popupPosition.x + 220, popupPosition.y + 105, "img/common/help_button.png", new RectF(0, 0, 72, 72), new RectF(0, 0, 72, 72));
        }
        levelNumberSprite = new LevelNumberSprite(new PointF(popupPosition.x - 7, popupPosition.y + 40), levelNumber);
    }

    public void draw(ShaderProgram context){

        Log.d("LevelTransitionPopup", "draw");

        transparentBackground.draw(context);

        // draw panel
        background.draw(context);

        // draw level number
        ((Buffer) levelNumberSprite.vertexBuffer).position(0);
        // Each vertex holds 5 floats, 3 for position and 2 for texture coordinates, hence the
        // 20-byte stride; position(0) is set first because GL starts reading at the buffer's
        // current position.
        GLES20.glVertexAttribPointer(context.positionHandle, 3, GLES20.GL_FLOAT, false, 20, levelNumberSprite.vertexBuffer);
        ((Buffer) levelNumberSprite.vertexBuffer).position(3);
        // position(3) skips the three position floats, so texture coordinates are read from the
        // 4th float of each 20-byte vertex.
        GLES20.glVertexAttribPointer(context.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, levelNumberSprite.vertexBuffer);
        Matrix.setIdentityM(context.modelMatrix, 0);
        // Reset to identity first so no earlier sprite's transform carries over, then translated
        // to the sprite's position.
        Matrix.translateM(context.modelMatrix, 0, levelNumberSprite.position.x, levelNumberSprite.position.y, 1);
        Matrix.multiplyMM(context.viewModelMatrix, 0, context.viewMatrix, 0, context.modelMatrix, 0);
        // MVP is projection times (view times model); the order matters because matrix products do
        // not commute.
        Matrix.multiplyMM(context.mvpMatrix, 0, context.projectionMatrix, 0, context.viewModelMatrix, 0);
        GLES20.glUniformMatrix4fv(context.mvpMatrixHandle, 1, false, context.mvpMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, levelNumberSprite.textureId);
        // Sampler set to 0 to match texture unit GL_TEXTURE0 activated above.
        GLES20.glUniform1i(context.textureHandle, 0);
        GLES20.glUniform1f(context.alphaHandle, levelNumberSprite.alpha);
        // 6 unsigned short indices draw the sprite's quad as two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, levelNumberSprite.indexBuffer);

        // draw buttons
        levelButton.draw(context);
        refreshButton.draw(context);
        if(playButton != null){
            playButton.draw(context);
        }
        if(nextButton != null){
            nextButton.draw(context);
        }
        if(helpButton != null){
            helpButton.draw(context);
        }

        // draw stars
        if(stars != null){
            // Same steps as the level number: reset and set both attribute pointers, rebuild the
            // MVP from the star's position, bind its texture and alpha, then draw its quad.
            for (int i = 0; i < stars.length; i++) {
                StarPopupSprite star = stars[i];
                ((Buffer) star.vertexBuffer).position(0);
                GLES20.glVertexAttribPointer(context.positionHandle, 3, GLES20.GL_FLOAT, false, 20, star.vertexBuffer);
                ((Buffer) star.vertexBuffer).position(3);
                GLES20.glVertexAttribPointer(context.texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, star.vertexBuffer);
                Matrix.setIdentityM(context.modelMatrix, 0);
                Matrix.translateM(context.modelMatrix, 0, star.position.x, star.position.y, 1);
                Matrix.multiplyMM(context.viewModelMatrix, 0, context.viewMatrix, 0, context.modelMatrix, 0);
                Matrix.multiplyMM(context.mvpMatrix, 0, context.projectionMatrix, 0, context.viewModelMatrix, 0);
                GLES20.glUniformMatrix4fv(context.mvpMatrixHandle, 1, false, context.mvpMatrix, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, star.textureId);
                GLES20.glUniform1i(context.textureHandle, 0);
                GLES20.glUniform1f(context.alphaHandle, star.alpha);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, star.indexBuffer);
            }
        }
    }

    public void close(){
        ScreenManager.close(ScreenManager.LEVEL_TRANSITION_POPUP);
    }

}
