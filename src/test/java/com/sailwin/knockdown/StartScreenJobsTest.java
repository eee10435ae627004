/*
 * Tests the start screen's buttons and popups (settings, help, credits and quit) by tapping
 * through GameDriver and counting frames. It checks the open screen names, the settings flags, the
 * music stream, the help sprite's frame and the credits' scroll position. The settings test also
 * restarts the activity to see what the preferences keep and when they reset.
 */
package com.sailwin.knockdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.game.core.Game;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen and its popups, played through the activity as the session runner plays them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenJobsTest {
    /**
     * JUnit creates a new instance per test, so each test starts on its own fresh activity.
     */
    final GameDriver driver = new GameDriver().start();

    @Test
    public void launchOpensTheStartScreenWithEveryLevel() {
        driver.play("frames 2");
        // Two frames with no input leave only START_SCREEN open. All 16 levels are loaded, and
        // only the first is unlocked.
        assertArrayEquals(new Object[] {"START_SCREEN"}, driver.screens().toArray());
        assertEquals(16, driver.game.settings.levels.size());
        assertFalse(driver.game.settings.levels.get(0).locked);
        assertTrue(driver.game.settings.levels.get(1).locked);
    }

    @Test
    public void settingsAreSavedAtOnceKeptOnRestartAndResetAfterFiveIdleDays() {
        // "tap 50 60" opens settings, where music is already playing with a nonzero stream.
        driver.play("frames 2", "tap 50 60", "frames 2");
        assertNotEquals(0, driver.game.sound.musicStream);
        // These two toggles turn sound and music off, and the music stream drops to 0. "tap 610
        // 150" then closes settings.
        driver.play("tap 490 250", "frames 2", "tap 490 205", "frames 2");
        assertFalse(driver.game.settings.isSoundOn);
        assertFalse(driver.game.settings.isMusicOn);
        assertEquals(0, driver.game.sound.musicStream);
        driver.play("tap 610 150", "frames 2");
        assertArrayEquals(new Object[] {"START_SCREEN"}, driver.screens().toArray());

        driver.restart();
        assertFalse(driver.game.settings.isSoundOn);
        assertFalse(driver.game.settings.isMusicOn);

        SharedPreferences.Editor editor = driver.game.settings.getPreferencesEditor();
        // 6 * 24 * 3600 is the int 518,400, and multiplying by 1000L gives 518,400,000 ms, six
        // days back. After the restart, both settings are expected to read on again.
        editor.putLong("lastPlayedTime", new Date().getTime() - 6 * 24 * 3600 * 1000L).commit();
        driver.restart();
        assertTrue(driver.game.settings.isSoundOn);
        assertTrue(driver.game.settings.isMusicOn);
    }

    @Test
    public void helpPlaysItsFramesInTurnAndCloses() {
        driver.play("tap 280 60", "frames 2");
        assertEquals(0, driver.game.helpPopup.helpSprite.frame);
        // HELP_FRAME_TIME * 60 frames span one help frame, so twice that plus two spare frames
        // should reach frame 2. The cast truncates; a 2 s frame time, for example, gives 242
        // frames.
        driver.play("frames " + (int) (Game.HELP_FRAME_TIME * 60 * 2 + 2));
        assertEquals(2, driver.game.helpPopup.helpSprite.frame);
        driver.play("tap 545 340", "frames 2");
        assertArrayEquals(new Object[] {"START_SCREEN"}, driver.screens().toArray());
    }

    @Test
    public void creditsScrollByThemselvesCanBeDraggedAndGoBack() {
        driver.play("tap 160 60", "frames 2");
        float start = driver.game.creditScreen.title.position.y;
        driver.play("frames 60");
        // 60 frames is one simulated second, 40 ns short, so the title should rise by CREDIT_SPEED
        // within 1 px.
        assertEquals(start - Game.CREDIT_SPEED, driver.game.creditScreen.title.position.y, 1f);
        float before = driver.game.creditScreen.title.position.y;
        // A 50 px downward drag, with one frame between move and up, should move the title down 50
        // px.
        driver.play("down 400 300", "move 400 350", "frames 1", "up 400 350", "frames 1");
        assertEquals(before + 50, driver.game.creditScreen.title.position.y, 1f);
        // The button at 58 438 returns to the start screen.
        driver.play("tap 58 438", "frames 2");
        assertArrayEquals(new Object[] {"START_SCREEN"}, driver.screens().toArray());
    }

    @Test
    public void quitClosesOnNoAndFinishesOnYes() {
        // "tap 600 120" opens the quit dialog, and 440 300 answers no. Repeating the open and then
        // tapping 340 300 answers yes and finishes the activity.
        driver.play("tap 600 120", "frames 2", "tap 440 300", "frames 2");
        assertArrayEquals(new Object[] {"START_SCREEN"}, driver.screens().toArray());
        assertFalse(driver.activity.isFinishing());
        driver.play("tap 600 120", "frames 2", "tap 340 300", "frames 2");
        assertTrue(driver.activity.isFinishing());
    }
}
