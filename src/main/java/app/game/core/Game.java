/*
 * Runs the game as a GLSurfaceView renderer on a fixed 800x480 coordinate space. Touches arrive
 * from another thread through queueTouch and wait in pendingTouches. Each onDrawFrame drains them,
 * scales them to 800x480 and hands them to the handler for ScreenManager.top(). Then update
 * advances only that topmost screen, and draw paints every id in ScreenManager.openScreens in list
 * order, so later entries cover earlier ones. The screen fields hold the live instance of each
 * screen, and the handlers that close a screen mostly set its field to null. Sprites end in
 * drawQuad, which uses the shader handles and matrices inherited from ShaderProgram. Settings
 * changes, first play and wins are written through the preferences editor of settings.
 */
package app.game.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.game.graphics.Animation;
import app.game.physics.BallInHandSprite;
import app.game.physics.BallSprite;
import app.game.physics.Box;
import app.game.physics.Platform;
import app.game.physics.TreeBody;
import app.game.physics.SlingshotControl;
import app.game.physics.TextureLabel;
import app.game.physics.TrajectoryDot;
import app.game.physics.Wood;
import app.game.play.CreditScreen;
import app.game.play.HelpScreen;
import app.game.play.LevelSelectScreen;
import app.game.play.LevelTransitionPopup;
import app.game.play.PlayScreen;
import app.game.play.QuitPopup;
import app.game.play.Screen;
import app.game.play.SettingsPopup;
import app.game.play.StartScreen;
import app.hud.Button;
import app.hud.LevelThumb;
import app.hud.TouchRegion;
import app.level.Level;
import app.level.LevelDataSource;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer: owns the screens, updates and draws the open ones each frame (popups on top) and
 * routes touches, queued from the UI thread, to the topmost one. Everything runs on the GL thread.
 */
public class Game extends ShaderProgram implements GLSurfaceView.Renderer {
    /**
     * The fixed design space: the projection maps it onto the whole viewport and touches are
     * scaled into it, so a tap at x = 540 on a 1080-pixel-wide surface arrives as 540 * 800 / 1080
     * = 400.
     */
    public static final float WIDTH = 800, HEIGHT = 480;
    // seconds each help frame stays up
    public static final float HELP_FRAME_TIME = 2f;
    // credit scroll speed in units a second
    public static final float CREDIT_SPEED = 40f;

    public Activity activity;
    public SoundPlayer sound;

    public StartScreen startScreen;
    public LevelSelectScreen levelScreen;
    public PlayScreen playScreen;
    public CreditScreen creditScreen;
    public SettingsPopup settingsPopup;
    public HelpScreen helpPopup;
    public QuitPopup quitPopup;
    public LevelTransitionPopup transitionPopup;

    // index of the level being played
    public int levelIndex = 0;
    /**
     * Uptime in milliseconds at the previous frame; onSurfaceCreated resets it, so the first frame
     * after a new surface does not count the time the surface was gone.
     */
    public long lastTime;
    /**
     * Starting at the design size keeps touch scaling one to one until onSurfaceChanged reports
     * the real surface.
     */
    public float surfaceWidth = WIDTH, surfaceHeight = HEIGHT;
    // touches waiting for the next frame: action, x, y in surface pixels
    public final ArrayList<float[]> pendingTouches = new ArrayList<float[]>();

    /**
     * openScreens is static, so it is emptied here; onSurfaceCreated then finds it empty and
     * builds the start screen.
     */
    public Game(Activity activity) {
        this.activity = activity;
        settings = new LevelDataSource(activity);
        // SoundPlayer reads settings for its music and sound switches, so settings is built first
        // on the line above.
        sound = new SoundPlayer(activity, settings);
        ScreenManager.openScreens.clear();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Each call builds the shader afresh and makes it current; drawQuad uses the handles
        // looked up here.
        createProgram();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Blending by source alpha lets texture transparency and the uAlpha fade show the screens
        // drawn beneath.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        Matrix.setIdentityM(viewMatrix, 0);
        // y grows downward, as the screens lay out their sprites
        Matrix.orthoM(projectionMatrix, 0, 0, WIDTH, HEIGHT, 0, -10, 10);
        // Only an empty list gets a start screen, so a recreated surface keeps whatever screens
        // were open.
        if (ScreenManager.openScreens.isEmpty()) {
            startScreen = show(new StartScreen(this));
        }
        lastTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport takes the whole surface while the projection stays 800x480, so the scene
        // stretches to the surface's shape.
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Called off the GL thread; the lock keeps this add apart from onDrawFrame draining the list.
     * The action code rides in the float array with the coordinates.
     */
    public void queueTouch(int action, float x, float y) {
        synchronized (pendingTouches) {
            pendingTouches.add(new float[] {action, x, y});
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // Seconds since the previous frame, e.g. 1016 - 1000 ms gives 0.016.
        float deltaTime = (now - lastTime) / 1000f;
        lastTime = now;
        ArrayList<float[]> touches;
        // Copy and clear under the lock, then handle the copy outside it, so queueTouch waits only
        // for the copy and touches that arrive meanwhile go to the next frame.
        synchronized (pendingTouches) {
            touches = new ArrayList<float[]>(pendingTouches);
            pendingTouches.clear();
        }
        for (float[] touch : touches) {
            onTouch((int) touch[0], new PointF(touch[1] * WIDTH / surfaceWidth, touch[2] * HEIGHT / surfaceHeight));
        }
        // Touches are handled before update, so flags they set are in place when this frame's
        // update runs; drawing comes last.
        update(deltaTime);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // A copy is walked, so the pass is unaffected if a draw call changes the list; later ids
        // are drawn over earlier ones.
        for (int screen : new ArrayList<Integer>(ScreenManager.openScreens)) {
            draw(screen);
        }
    }

    /**
     * Only marks the screen visible and hands the same object back, so it can be stored in one
     * expression; it does not touch openScreens.
     */
    public <T extends Screen> T show(T screen) {
        screen.visible = true;
        return screen;
    }

    // ---- touches, in 800x480 units, to the topmost screen

    public void onTouch(int action, PointF pos) {
        // Each case first feeds the touch to every region of that screen, so all of them keep
        // their pressed state, and only then reads which one was released.
        switch (ScreenManager.top()) {
            case ScreenManager.START_SCREEN:
                StartScreen start = startScreen;
                for (TouchRegion region : new TouchRegion[] {start.playButton, start.levelsButton, start.settingsButton,
                        start.helpButton, start.creditsButton, start.quitButton}) {
                    region.onTouch(action, pos);
                }
                // The else-if chain acts on one button per touch, in this order; take is not
                // reached for later buttons, so their released flags stay set.
                if (take(start.playButton)) {
                    start.close();
                    playLevel(settings.lastOpenLevel);
                    // On the first play the flag is cleared in memory and saved as false, so the
                    // help popup opens over the level only once.
                    if (settings.isFirstTime) {
                        settings.isFirstTime = false;
                        settings.getPreferencesEditor().putBoolean("isPlayingFirstTime", false).commit();
                        helpPopup = show(new HelpScreen(this));
                    }
                } else if (take(start.levelsButton)) {
                    start.close();
                    openLevelScreen();
                } else if (take(start.settingsButton)) {
                    settingsPopup = show(new SettingsPopup(this));
                } else if (take(start.helpButton)) {
                    helpPopup = show(new HelpScreen(this));
                } else if (take(start.creditsButton)) {
                    start.close();
                    creditScreen = show(new CreditScreen(this));
                } else if (take(start.quitButton)) {
                    quitPopup = show(new QuitPopup(this));
                }
                break;
            case ScreenManager.LEVEL_SCREEN:
                onLevelScreenTouch(action, pos);
                break;
            case ScreenManager.PLAY:
                onPlayTouch(action, pos);
                break;
            case ScreenManager.CREDIT_SCREEN:
                CreditScreen credits = creditScreen;
                credits.backButton.onTouch(action, pos);
                // Dragging moves the credits by the change in y since the last event: an anchor at
                // y = 200 and a move to 230 shift the title down 30, then 230 becomes the anchor.
                // While dragging is set, update stops the automatic scroll.
                if (action == MotionEvent.ACTION_DOWN) {
                    credits.pressed = true;
                    credits.anchor = pos;
                } else if (action == MotionEvent.ACTION_MOVE && credits.pressed) {
                    credits.dragging = credits.moved = true;
                    credits.title.position.y += pos.y - credits.anchor.y;
                    credits.anchor = pos;
                } else if (action == MotionEvent.ACTION_UP) {
                    credits.pressed = credits.dragging = false;
                }
                // released is read here without take, and the credit screen is replaced by a fresh
                // start screen.
                if (credits.backButton.released) {
                    credits.close();
                    creditScreen = null;
                    startScreen = show(new StartScreen(this));
                }
                break;
            case ScreenManager.SETTINGS_POPUP:
                SettingsPopup popup = settingsPopup;
                for (TouchRegion region : new TouchRegion[] {popup.closeButton, popup.backButton}) {
                    region.onTouch(action, pos);
                }
                popup.musicToggle.onTouch(action, pos);
                popup.soundToggle.onTouch(action, pos);
                // A change in either toggle saves both settings and calls updateMusic at once, so
                // music starts or stops without waiting for the next frame.
                if (popup.musicToggle.isChanged() || popup.soundToggle.isChanged()) {
                    popup.musicToggle.clearChanged();
                    popup.soundToggle.clearChanged();
                    settings.isMusicOn = popup.musicToggle.isOn();
                    settings.isSoundOn = popup.soundToggle.isOn();
                    settings.getPreferencesEditor().putBoolean("isMusicOn", settings.isMusicOn)
                            .putBoolean("isSoundOn", settings.isSoundOn)
                            .putLong("lastPlayedTime", new Date().getTime()).commit();
                    sound.updateMusic();
                }
                // The non-short-circuit | runs take on both buttons, so neither keeps a stale
                // released flag once the popup closes.
                if (take(popup.closeButton) | take(popup.backButton)) {
                    popup.close();
                    settingsPopup = null;
                }
                break;
            case ScreenManager.HELP_POPUP:
                helpPopup.closeButton.onTouch(action, pos);
                if (take(helpPopup.closeButton)) {
                    helpPopup.close();
                    helpPopup = null;
                }
                break;
            case ScreenManager.QUIT_POPUP:
                for (TouchRegion region : new TouchRegion[] {quitPopup.yesButton, quitPopup.noButton, quitPopup.closeButton}) {
                    region.onTouch(action, pos);
                }
                // Yes ends the activity; no or close only closes the popup, again taking both
                // flags through |.
                if (take(quitPopup.yesButton)) {
                    quitPopup.yesPressed = true;
                    activity.finish();
                } else if (take(quitPopup.noButton) | take(quitPopup.closeButton)) {
                    quitPopup.noPressed = true;
                    quitPopup.close();
                    quitPopup = null;
                }
                break;
            case ScreenManager.LEVEL_TRANSITION_POPUP:
                onTransitionTouch(action, pos);
                break;
        }
    }

    /**
     * True once when the region was pressed and lifted inside; the flag is cleared here.
     */
    public static boolean take(TouchRegion region) {
        boolean released = region.released;
        region.released = false;
        return released;
    }

    public void openLevelScreen() {
        // The level list is built anew on each opening, given lastOpenLevel.
        levelScreen = show(new LevelSelectScreen(this, settings.levels, settings.lastOpenLevel));
    }

    public void onLevelScreenTouch(int action, PointF pos) {
        LevelSelectScreen screen = levelScreen;
        screen.backButton.onTouch(action, pos);
        // The back button is checked before any scrolling and returns at once, so the closed
        // screen gets no further handling from this touch.
        if (screen.backButton.released) {
            screen.close();
            levelScreen = null;
            startScreen = show(new StartScreen(this));
            return;
        }
        // Scroll x at which the current page rests; pages sit 800 units apart, so page 2 rests at
        // listOrigin.x - 1600.
        float pageX = LevelSelectScreen.listOrigin.x - screen.currentPage * 800;
        if (action == MotionEvent.ACTION_DOWN) {
            screen.pressed = true;
            screen.moved = false;
            screen.dragStart = pos;
            screen.scrollVelocity = 0;
        } else if (action == MotionEvent.ACTION_MOVE && screen.pressed) {
            float dx = pos.x - screen.dragStart.x;
            // More than 10 units of sideways travel turns a press into a drag; smaller jitter
            // still counts as a tap on release.
            if (Math.abs(dx) > 10) {
                screen.dragging = screen.moved = true;
            }
            if (screen.dragging) {
                // scrollVelocity is the scroll change since the previous move event, and clearing
                // progress stops a running snap so the finger keeps control.
                screen.scrollVelocity = pageX + dx - screen.scrollPosition.x;
                screen.scrollPosition.x = pageX + dx;
                screen.progress = null;
            }
        } else if (action == MotionEvent.ACTION_UP && screen.pressed) {
            screen.pressed = screen.dragging = false;
            screen.released = true;
            if (screen.moved) {
                // a page at a time, never past the first or the last page
                float dx = pos.x - screen.dragStart.x;
                // A drag flips a page when it went over 100 units or its last move over 20, so dx
                // = -60 with a last move of -25 still goes to the next page; the bounds keep
                // currentPage within 0 to pageCount - 1.
                if ((dx < -100 || screen.scrollVelocity < -20) && screen.currentPage < screen.pageCount - 1) {
                    screen.currentPage++;
                } else if ((dx > 100 || screen.scrollVelocity > 20) && screen.currentPage > 0) {
                    screen.currentPage--;
                }
                // The snap runs from the current scroll x to the page's resting x over 300, in the
                // milliseconds that update feeds to advance.
                screen.progress = new Animation(new float[] {screen.scrollPosition.x},
                        new float[] {LevelSelectScreen.listOrigin.x - screen.currentPage * 800}, 300, 2);
                // Returning here means a drag never also picks a level.
                return;
            }
            // A tap picks the first unlocked thumb whose 128 by 128 box, shifted by the scroll,
            // contains the touch; taps on locked thumbs do nothing.
            for (LevelThumb thumb : screen.levelButtons) {
                float x = screen.scrollPosition.x + thumb.position.x;
                float y = screen.scrollPosition.y + thumb.position.y;
                if (pos.x > x && pos.x < x + 128 && pos.y > y && pos.y < y + 128 && thumb.isUnlocked()) {
                    screen.selectedIndex = thumb.levelIndex;
                    screen.close();
                    levelScreen = null;
                    playLevel(thumb.levelIndex);
                    return;
                }
            }
        }
    }

    /**
     * Builds the play screen once and reuses it: a played level is reset before the next loads.
     */
    public void playLevel(int index) {
        // levelIndex is stored first, so refresh, next and saveWin all work from it.
        levelIndex = index;
        if (playScreen == null) {
            playScreen = new PlayScreen(this);
        } else {
            // reset runs only while ground is set.
            if (playScreen.ground != null) {
                playScreen.reset();
            }
            // setScreen empties openScreens and leaves only PLAY, so any popups over the play
            // screen are dropped; the first build leaves the list alone.
            ScreenManager.setScreen(ScreenManager.PLAY);
        }
        // The transition popup is forgotten too, as a new level starts without it.
        transitionPopup = null;
        playScreen.loadLevel(settings.levels.get(index));
        playScreen.resume();
        playScreen.paused = false;
    }

    public void onPlayTouch(int action, PointF pos) {
        PlayScreen play = playScreen;
        play.pauseButton.onTouch(action, pos);
        SlingshotControl shot = play.slingShot;
        // The sling control takes touches within 64 units of its centre: centre (100, 300) and
        // touch (140, 330) are 50 apart, so the drag starts.
        boolean onControl = shot != null
                && new PointF(pos.x - shot.centerX, pos.y - shot.centerY).length() < 64;
        if (action == MotionEvent.ACTION_DOWN && onControl) {
            shot.dragging = true;
            shot.touchPoint = pos;
        } else if (action == MotionEvent.ACTION_MOVE && shot != null && shot.dragging) {
            shot.touchPoint = pos;
        } else if (action == MotionEvent.ACTION_UP) {
            if (shot != null && shot.dragging) {
                shot.dragging = false;
                play.slingReleased = true;
            } else if (!play.pauseButton.contains(pos)) {
                play.touchPoint = pos;
                play.released = true;
            }
        }
    }

    public void onTransitionTouch(int action, PointF pos) {
        LevelTransitionPopup popup = transitionPopup;
        for (Button button : new Button[] {popup.levelButton, popup.refreshButton, popup.nextButton,
                popup.playButton, popup.helpButton}) {
            // Help, play and next may be null and are skipped.
            if (button != null) {
                button.onTouch(action, pos);
            }
        }
        // Only the first released button in this order acts. Help clears its own state and opens
        // over the popup, which stays open beneath it.
        if (popup.helpButton != null && popup.helpButton.released) {
            popup.helpButton.resetState();
            helpPopup = show(new HelpScreen(this));
        } else if (popup.playButton != null && popup.playButton.released) {
            // Play closes the popup and resumes the same level without reloading it.
            popup.playPressed = true;
            popup.close();
            transitionPopup = null;
            playScreen.resume();
            playScreen.paused = false;
        } else if (popup.levelButton.released) {
            popup.levelPressed = true;
            popup.close();
            transitionPopup = null;
            // Level also closes the play screen before the level list opens.
            ScreenManager.close(ScreenManager.PLAY);
            openLevelScreen();
        } else if (popup.refreshButton.released) {
            popup.refreshPressed = true;
            // Refresh and next go through playLevel, whose setScreen also drops this popup.
            playLevel(levelIndex);
        } else if (popup.nextButton != null && popup.nextButton.released) {
            popup.nextPressed = true;
            playLevel(levelIndex + 1);
        }
    }

    // ---- frame updates

    public void update(float deltaTime) {
        // Called every frame, so music that was still loading starts once it can and a turned-off
        // setting stops it.
        sound.updateMusic();
        // Only the topmost screen advances, so play stops while a popup covers it.
        switch (ScreenManager.top()) {
            case ScreenManager.LEVEL_SCREEN:
                LevelSelectScreen screen = levelScreen;
                if (screen.progress != null) {
                    // advance is fed milliseconds; the scroll follows its first value until it
                    // reports finished.
                    screen.progress.advance((int) (deltaTime * 1000));
                    screen.scrollPosition.x = screen.progress.values[0];
                    if (screen.progress.finished) {
                        screen.progress = null;
                    }
                }
                break;
            case ScreenManager.PLAY:
                playScreen.update(deltaTime);
                if (playScreen.getState() == 1) {
                    transitionPopup = show(new LevelTransitionPopup(this, 3, levelIndex));
                } else if (playScreen.getState() == 2) {
                    if (playScreen.endState == 2) {
                        saveWin();
                    }
                    transitionPopup = show(new LevelTransitionPopup(this, playScreen.endState == 2 ? 1 : 2,
                            levelIndex, playScreen.starCount));
                }
                break;
            case ScreenManager.CREDIT_SCREEN:
                if (!creditScreen.dragging) {
                    // At 40 units a second a 0.016 s frame moves the credits up 0.64 units.
                    creditScreen.title.position.y -= CREDIT_SPEED * deltaTime;
                    // once the whole credit has scrolled off the top it starts again from the bottom
                    if (creditScreen.title.position.y < -creditScreen.title.textureHeight) {
                        creditScreen.title.position.y = HEIGHT;
                    }
                }
                break;
            case ScreenManager.HELP_POPUP:
                helpPopup.helpSprite.time += deltaTime;
                // Every 2 s the help shows its next frame, wrapping by modulo: with 3 frames it
                // runs 0, 1, 2, 0. Resetting time to 0 drops any overshoot.
                if (helpPopup.helpSprite.time >= HELP_FRAME_TIME) {
                    helpPopup.helpSprite.time = 0;
                    helpPopup.helpSprite.frame = (helpPopup.helpSprite.frame + 1) % helpPopup.helpSprite.frames.length;
                }
                break;
        }
    }

    /**
     * Keeps the best stars of the level, unlocks the next one and notes when the game was played.
     */
    public void saveWin() {
        // Stars are only ever raised and lastOpenLevel only moves forward within the list, so
        // replaying an earlier level lowers neither; a win on level 4 with lastOpenLevel 4 of 10
        // unlocks level 5. One commit writes all keys together.
        SharedPreferences.Editor editor = settings.getPreferencesEditor();
        Level level = settings.levels.get(levelIndex);
        if (playScreen.starCount > level.stars) {
            level.stars = playScreen.starCount;
            editor.putInt("level" + levelIndex, level.stars);
        }
        int next = levelIndex + 1;
        if (next < settings.levels.size() && next > settings.lastOpenLevel) {
            settings.lastOpenLevel = next;
            settings.levels.get(next).locked = false;
            editor.putInt("lastOpenLevelIndex", next);
        }
        editor.putLong("lastPlayedTime", new Date().getTime());
        editor.commit();
    }

    // ---- drawing

    public void draw(int screen) {
        // Draws the screen for one id, skipping it while its visible flag is false.
        switch (screen) {
            case ScreenManager.START_SCREEN:
                if (startScreen.visible) {
                    startScreen.background.draw(this);
                }
                break;
            case ScreenManager.LEVEL_SCREEN:
                if (levelScreen.visible) {
                    drawLevelScreen(levelScreen);
                }
                break;
            case ScreenManager.PLAY:
                if (playScreen.visible) {
                    drawPlay(playScreen);
                }
                break;
            case ScreenManager.CREDIT_SCREEN:
                if (creditScreen.visible) {
                    creditScreen.background.draw(this);
                    creditScreen.title.draw(this);
                    creditScreen.backButton.draw(this);
                }
                break;
            case ScreenManager.SETTINGS_POPUP:
                if (settingsPopup.visible) {
                    settingsPopup.background.draw(this);
                    settingsPopup.panel.draw(this);
                    settingsPopup.musicToggle.draw(this);
                    settingsPopup.soundToggle.draw(this);
                }
                break;
            case ScreenManager.HELP_POPUP:
                if (helpPopup.visible) {
                    helpPopup.background.draw(this);
                    helpPopup.panel.draw(this);
                    // The help sprite draws the vertices of its current frame with one shared
                    // index buffer and texture.
                    drawQuad(helpPopup.helpSprite.frames[helpPopup.helpSprite.frame], helpPopup.helpSprite.indexBuffer,
                            helpPopup.helpSprite.popupTexture, helpPopup.helpSprite.position.x,
                            helpPopup.helpSprite.position.y, 0, 1, helpPopup.helpSprite.alpha);
                }
                break;
            case ScreenManager.QUIT_POPUP:
                if (quitPopup.visible) {
                    quitPopup.background.draw(this);
                    quitPopup.panel.draw(this);
                }
                break;
            case ScreenManager.LEVEL_TRANSITION_POPUP:
                if (transitionPopup.visible) {
                    transitionPopup.draw(this);
                }
                break;
        }
    }

    public void drawLevelScreen(LevelSelectScreen screen) {
        screen.background.draw(this);
        for (LevelThumb thumb : screen.levelButtons) {
            float x = screen.scrollPosition.x + thumb.position.x;
            float y = screen.scrollPosition.y + thumb.position.y;
            // Each thumb draws background, number, three stars and, when locked, a lock on top,
            // all moved by scrollPosition.
            drawQuad(thumb.backgroundVertices, thumb.indexBuffer, thumb.backgroundTexture, x, y, 0, 1, thumb.alpha);
            drawQuad(thumb.thumbVertices, thumb.indexBuffer, thumb.numberTexture, x, y, 0, 1, thumb.alpha);
            // Stars sit 32 units apart from (16, 88) in the thumb; with 2 stars earned the first
            // two are on and the third off.
            for (int s = 0; s < 3; s++) {
                drawQuad(thumb.starVertices, thumb.indexBuffer,
                        s < thumb.level.stars ? thumb.onStarTexture : thumb.offStarTexture,
                        x + 16 + s * 32, y + 88, 0, 1, thumb.alpha);
            }
            if (!thumb.isUnlocked()) {
                drawQuad(thumb.backgroundVertices, thumb.indexBuffer, thumb.lockTexture, x, y, 0, 1, thumb.alpha);
            }
        }
        screen.backButton.draw(this);
    }

    public void drawPlay(PlayScreen play) {
        float scale = PlayScreen.scale;
        // Back to front: background, ground, platforms with their trunks, wood, boxes, trajectory
        // dots, launcher, balls, ball queue, sling labels, pause button.
        play.background.draw(this);
        play.ground.draw(this);
        for (Platform platform : play.targets) {
            drawWorldQuad(platform.mVertexBuffer, platform.mIndexBuffer, platform.pictex,
                    platform.position.x, platform.position.y, 0, platform.alpha);
            for (TreeBody trunk : platform.children) {
                drawWorldQuad(trunk.vertexBuffer, trunk.indexBuffer, trunk.textureId,
                        trunk.position.x, trunk.position.y, 0, trunk.alpha);
            }
        }
        for (Wood wood : play.obstacles) {
            drawWorldQuad(wood.vertexBuffer, wood.indexBuffer, wood.textureId, wood.center.x, wood.center.y,
                    wood.angle, wood.alpha);
        }
        for (Box box : play.blocks) {
            drawWorldQuad(box.vertexBuffer, box.indexBuffer, box.textureId, box.position.x, box.position.y,
                    box.angle, box.fade);
        }
        for (TrajectoryDot dot : play.trailPoints) {
            // Trail dots are placed like world quads but also scale by their own dot.scale.
            drawQuad(dot.vertexBuffer, dot.indexBuffer, dot.textureId, PlayScreen.cameraTarget.x + dot.x * scale,
                    PlayScreen.cameraTarget.y + dot.y * scale, 0, dot.scale * scale, dot.alpha);
        }
        // The launcher draws in two halves with the balls between, so a ball sits inside it.
        play.launcher.drawBack(this);
        for (BallSprite ball : play.flyingBalls) {
            ball.draw(this);
        }
        if (play.loadedBall != null) {
            play.loadedBall.draw(this);
        }
        play.launcher.drawFront(this);
        play.ballQueue.back.draw(this);
        for (BallInHandSprite ball : play.ballQueue.balls) {
            ball.draw(this);
        }
        if (play.slingShot != null) {
            // Sling labels are already in screen units, carry their own rotation and scale, and
            // draw fully opaque.
            for (TextureLabel label : new TextureLabel[] {play.slingShot.parentSprite, play.slingShot.childSprite}) {
                drawQuad(label.vertexBuffer, label.indexBuffer, label.textureId, label.x, label.y, label.rotation,
                        label.scale, 1f);
            }
        }
        play.pauseButton.draw(this);
    }

    public void drawWorldQuad(FloatBuffer vertices, ShortBuffer indices, int texture, float x, float y, float angle, float alpha) {
        float scale = PlayScreen.scale;
        // World to screen: cameraTarget plus x times scale, and the quad itself shrinks by scale;
        // with scale 0.5 and cameraTarget.x 100, x = 200 lands at 200.
        drawQuad(vertices, indices, texture, PlayScreen.cameraTarget.x + x * scale,
                PlayScreen.cameraTarget.y + y * scale, angle, scale, alpha);
    }

    /**
     * Draws one quad at (x, y) in screen units, turned by angle degrees and scaled about that point.
     */
    public void drawQuad(FloatBuffer vertices, ShortBuffer indices, int texture, float x, float y, float angle,
            float scale, float alpha) {
        ((Buffer) vertices).position(0);
        // Vertices are interleaved, five floats (20 bytes) each: x, y, z then u, v; setting the
        // buffer position to 3 makes the texcoord pointer start at the first u.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertices);
        ((Buffer) vertices).position(3);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertices);
        // The model matrix is translate x rotate x scale, so the quad is scaled and turned about
        // its own origin and then moved to (x, y); z = 1 stays inside the -10 to 10 depth range.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, x, y, 1);
        Matrix.rotateM(modelMatrix, 0, angle, 0, 0, 1);
        Matrix.scaleM(modelMatrix, 0, scale, scale, 1);
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // mvp = projection x view x model, with view set to identity in onSurfaceCreated.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The texture goes on unit 0 and the sampler is pointed at unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glUniform1f(alphaHandle, alpha);
        // Six indices: the two triangles of one quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indices);
    }
}
