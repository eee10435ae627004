/*
 * Drives the game inside Robolectric the way a device would and reports its state as one line of
 * text. start sets up the activity and then calls the renderer's surface callbacks itself, so it
 * must run before any touch or frame. touch, tap, frames and run send input and simulated time
 * through that activity and its game. Session lines from commands or play all go through run.
 * status combines the open screen names, play-screen counters, stars saved in shared preferences
 * and the interstitial's shown count, and the tests and the session runner compare that text.
 */
package com.sailwin.knockdown;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import ads.render.InterstitialAdapter;
import app.game.core.Game;
import app.game.core.ScreenManager;
import app.game.play.PlayScreen;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the game as a device would: builds the activity, calls the renderer's surface callbacks
 * with 800x480, sends touches through the activity and draws frames 1/60 s apart.
 */
public class GameDriver {
    public ActivityController<SailwinGameActivity> controller;
    public SailwinGameActivity activity;
    public Game game;

    public GameDriver start() {
        // setup() takes the activity through its lifecycle to resumed before the game is read from
        // it.
        controller = Robolectric.buildActivity(SailwinGameActivity.class).setup();
        activity = controller.get();
        game = activity.game;
        // The GL arguments are null. 800x480 is the surface size that every tap coordinate in the
        // tests assumes.
        game.onSurfaceCreated(null, null);
        game.onSurfaceChanged(null, 800, 480);
        return this;
    }

    /** A new activity on the same saved preferences. */
    public GameDriver restart() {
        // The old activity is paused, stopped and destroyed before start builds a new one. Shared
        // preferences outlive it, so the new game reads back whatever was saved.
        controller.pause().stop().destroy();
        return start();
    }

    public void touch(int action, float x, float y) {
        // Both the down time and the event time come from the shadow clock that frames advances,
        // so events carry simulated time. The final 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes through the activity rather than straight to the game, so the activity's
        // own touch handling runs too.
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * DOWN and UP arrive with no frame between them. Input that needs a frame between press and
     * release has to use down, frames and up.
     */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Integer division gives 16,666,666 ns per frame, so 60 frames advance 999,999,960 ns,
            // which is 40 ns short of one second.
            ShadowSystemClock.advanceBy(Duration.ofNanos(1_000_000_000L / 60));
            // The clock moves before each draw, so every frame sees 1/60 s more elapsed time.
            game.onDrawFrame(null);
        }
    }

    /** Runs one session line: down/move/up/tap X Y, frames N or restart. */
    public void run(String line) {
        // Runs of whitespace split the line, so "tap  600 250" gives three words. An empty line
        // yields [""] and falls to default. Missing numbers throw ArrayIndexOutOfBoundsException,
        // and extra words are ignored.
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "down": touch(MotionEvent.ACTION_DOWN, Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
            case "move": touch(MotionEvent.ACTION_MOVE, Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
            case "up": touch(MotionEvent.ACTION_UP, Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
            case "tap": tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
            case "frames": frames(Integer.parseInt(words[1])); break;
            case "restart": restart(); break;
            default: throw new IllegalArgumentException("Unknown session line: " + line);
        }
    }

    /** The session file's commands: each line without its # comment, blank lines left out. */
    public static List<String> commands(String file) throws IOException {
        List<String> commands = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            // Everything from the first # onward is cut before trimming, so "tap 600 250 # play"
            // becomes "tap 600 250" and a line holding only a comment is dropped.
            String command = line.replaceAll("#.*", "").trim();
            if (!command.isEmpty()) {
                commands.add(command);
            }
        }
        return commands;
    }

    /**
     * Lines run in order, and an exception from run stops the rest.
     */
    public void play(String... lines) {
        for (String line : lines) {
            run(line);
        }
    }

    public List<String> screens() {
        List<String> names = new ArrayList<String>();
        // Each open screen id, in openScreens order, is matched by reflection against
        // ScreenManager's public static int fields holding that value. Two constants with the same
        // value both get added, and an id with no constant adds nothing.
        for (int screen : ScreenManager.openScreens) {
            for (Field field : ScreenManager.class.getFields()) {
                try {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class && field.getInt(null) == screen) {
                        names.add(field.getName());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return names;
    }

    public int savedStars(int level) {
        // This reads the preference file named by the savedPref resource in mode 0. Keys are
        // "level" plus the zero-based index, so level one is "level0", and a level never saved
        // reads 0.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.savedPref), 0);
        return prefs.getInt("level" + level, 0);
    }

    public int shown() {
        // The cast throws ClassCastException unless the holder's adapter is an
        // InterstitialAdapter.
        return ((InterstitialAdapter) activity.adHolder.adapter).shown;
    }

    public String status() {
        PlayScreen play = game.playScreen;
        // levelIndex is printed only while PLAY is open; otherwise "-" is printed.
        boolean playing = ScreenManager.openScreens.contains(ScreenManager.PLAY);
        StringBuilder saved = new StringBuilder();
        // Levels 0 through lastOpenLevel inclusive are listed. With lastOpenLevel 1 and three
        // stars on level one, this gives "3,0".
        for (int i = 0; i <= game.settings.lastOpenLevel; i++) {
            saved.append(i == 0 ? "" : ",").append(savedStars(i));
        }
        // Without a play screen every play field prints 0, and balls also prints 0 while ballQueue
        // is null.
        return "screens=" + String.join(",", screens())
                + " level=" + (playing ? String.valueOf(game.levelIndex) : "-")
                + " state=" + (play == null ? 0 : play.state)
                + " end=" + (play == null ? 0 : play.endState)
                + " launches=" + (play == null ? 0 : play.launchCount)
                + " boxes=" + (play == null ? 0 : play.blocks.size())
                + " balls=" + (play == null || play.ballQueue == null ? 0 : play.ballQueue.balls.size())
                + " stars=" + (play == null ? 0 : play.starCount)
                + " unlocked=" + game.settings.lastOpenLevel
                + " saved=" + saved
                + " sound=" + (game.settings.isSoundOn ? "on" : "off")
                + " music=" + (game.settings.isMusicOn ? "on" : "off")
                + " shown=" + shown()
                + " finished=" + (activity.isFinishing() ? "yes" : "no");
    }
}
