/*
 * Hosts the game on an OpenGL ES 2.0 surface. onCreate hands the asset manager to TextureLoader,
 * builds the ad holder and the Game, and installs the Game as the surface's renderer. Pause and
 * resume are forwarded both to the surface view and to the game's sound pool. Every touch goes to
 * game.queueTouch, and a finished level shows an interstitial.
 */
package com.sailwin.knockdown;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import ads.render.AdShowException;
import ads.render.AdapterHolder;
import ads.render.InterstitialAdapter;
import ads.render.InterstitialListener;
import app.game.core.Game;
import app.graphics.TextureLoader;

/**
 * Starts the game: a GLSurfaceView (ES 2.0) drawn by the Game, which gets every touch.
 */
public class SailwinGameActivity extends Activity {
    public AssetManager assetManager;
    public GLSurfaceView surfaceView;
    public Game game;
    public AdapterHolder adHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetManager = getAssets();
        // Set before the renderer is installed, because TextureLoader.load runs on the GL thread
        // and opens assets through this static field.
        TextureLoader.assetManager = assetManager;
        adHolder = new AdapterHolder("interstitial", new InterstitialAdapter(), null);
        game = new Game(this);
        surfaceView = new GLSurfaceView(this);
        surfaceView.setEGLContextClientVersion(2);
        // Asks to keep the GL context while paused, so texture ids uploaded earlier can stay valid
        // after resume.
        surfaceView.setPreserveEGLContextOnPause(true);
        surfaceView.setRenderer(game);
        setContentView(surfaceView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the render thread does not stop sound, so the pool's streams are paused here
        // and resumed in onResume.
        surfaceView.onPause();
        game.sound.pool.autoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
        game.sound.pool.autoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playScreen is null-checked because the activity can be destroyed when no play screen
        // exists.
        if (game.playScreen != null) {
            game.playScreen.destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the masked action and the first pointer's coordinates are passed on. Returning true
        // consumes every event, so the later move and up events of a gesture keep arriving.
        game.queueTouch(event.getActionMasked(), event.getX(), event.getY());
        return true;
    }

    /**
     * Called by the play screen when a level is won or lost: shows an interstitial, and a failure
     * to show it only is logged.
     */
    public void onLevelFinished() {
        try {
            // A new listener is built over the shared adHolder on every call, with this activity
            // as the context argument.
            new InterstitialListener(adHolder).zza(false, this);
        } catch (AdShowException e) {
            Log.w("SailwinGameActivity", "Interstitial not shown", e);
        }
    }
}
