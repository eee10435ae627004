/*
 * Tests level selection and play by feeding taps, drags and frame counts through GameDriver. Each
 * test then checks fields of the game, its play screen, the transition popup and the saved
 * preferences. playLevelOne and shoot are shared input sequences that the win and loss tests build
 * on. All coordinates are in the 800x480 surface that start sets.
 */
package com.sailwin.knockdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level select and play, driven through the activity as the session runner drives them. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /**
     * JUnit makes a new instance for each test method, so this initializer gives every test its
     * own activity and game.
     */
    final GameDriver driver = new GameDriver().start();

    /** Plays level 1 from the start screen, closing the help popup of the first play. */
    void playLevelOne() {
        // "tap 600 250" starts play from the start screen. After 10 frames, "tap 545 340" closes
        // the help popup that the first play opens, and 80 more frames pass before any shot.
        driver.play("tap 600 250", "frames 10", "tap 545 340", "frames 80");
    }

    /** Taps the control into place, pulls it to (x, y) and lets go. */
    void shoot(int x, int y, int framesAfter) {
        // The first tap places the aim control at (200, 300), as the pause test checks. The drag
        // then starts on the control. The frames between steps give each touch a frame to be
        // handled, and framesAfter lets the shot play out.
        driver.play("tap 200 300", "frames 2", "down 200 300", "frames 2", "move " + x + " " + y, "frames 5",
                "up " + x + " " + y, "frames " + framesAfter);
    }

    @Test
    public void winningLevelOneSavesStarsUnlocksTheNextAndShowsAnInterstitial() {
        playLevelOne();
        // One shot must count one launch and leave fewer than three blocks; the second shot ends
        // the level.
        shoot(150, 312, 300);
        assertEquals(1, driver.game.playScreen.launchCount);
        assertTrue(driver.game.playScreen.blocks.size() < 3);
        shoot(150, 312, 400);
        // In these tests, popup mode 1 follows a win, 2 follows a loss and 3 follows pause.
        assertEquals(1, driver.game.transitionPopup.mode);
        assertEquals(3, driver.game.playScreen.starCount);
        // Stars are saved under index 0, and lastOpenLevel 1 opens the second level.
        assertEquals(3, driver.savedStars(0));
        assertEquals(1, driver.game.settings.lastOpenLevel);
        assertEquals(1, driver.shown());
        // This tap on the win popup starts index 1 with as many blocks as that level's definition
        // has boxes.
        driver.play("tap 549 342", "frames 2");
        assertEquals(1, driver.game.levelIndex);
        assertArrayEquals(new Object[] {"PLAY"}, driver.screens().toArray());
        assertEquals(driver.game.settings.levels.get(1).boxes.size(), driver.game.playScreen.blocks.size());
    }

    @Test
    public void spendingEveryBallLosesTheLevel() {
        playLevelOne();
        // Five shots at (180, 300) are expected to miss and use up the balls.
        for (int i = 0; i < 5; i++) {
            shoot(180, 300, 320);
        }
        assertEquals(2, driver.game.playScreen.state);
        assertEquals(2, driver.game.transitionPopup.mode);
        assertEquals(0, driver.game.settings.lastOpenLevel);
        assertEquals(1, driver.shown());
        // The 484 342 button replays the same level. The +1 makes the expected count five, so the
        // queue holds four balls after the replay.
        driver.play("tap 484 342", "frames 2");
        assertEquals(0, driver.game.playScreen.state);
        assertEquals(5, driver.game.playScreen.ballQueue.balls.size() + 1);
    }

    @Test
    public void firstPlayShowsHelpOnceThenPauseOpensThePopupAndPlayResumes() {
        driver.play("tap 600 250", "frames 10");
        // The help popup opens over PLAY, and isFirstTime is already false, so the next play skips
        // it.
        assertArrayEquals(new Object[] {"PLAY", "HELP_POPUP"}, driver.screens().toArray());
        assertFalse(driver.game.settings.isFirstTime);
        driver.play("tap 545 340", "frames 80");
        // The button at 756 48 pauses: state becomes 1, the popup opens in mode 3 and the play
        // screen is hidden. 549 342 then resumes and clears transitionPopup.
        driver.play("tap 756 48", "frames 2");
        assertEquals(1, driver.game.playScreen.state);
        assertEquals(3, driver.game.transitionPopup.mode);
        assertFalse(driver.game.playScreen.visible);
        driver.play("tap 549 342", "frames 2");
        assertEquals(0, driver.game.playScreen.state);
        assertNull(driver.game.transitionPopup);
        assertArrayEquals(new Object[] {"PLAY"}, driver.screens().toArray());
        driver.play("tap 200 300", "frames 2"); // the aim control opens where the tap lifts
        assertEquals(200, driver.game.playScreen.slingShot.parentSprite.x, 0);
        assertEquals(300, driver.game.playScreen.slingShot.parentSprite.y, 0);
    }

    @Test
    public void aLockedThumbRefusesAndAnUnlockedOnePlays() {
        // "tap 600 180" opens the level screen. The thumb at 274 84 is the second level, which is
        // locked on a fresh start, so only LEVEL_SCREEN stays open.
        driver.play("tap 600 180", "frames 2", "tap 274 84", "frames 2");
        assertArrayEquals(new Object[] {"LEVEL_SCREEN"}, driver.screens().toArray());
        // The first thumb, at 144 84, plays index 0.
        driver.play("tap 144 84", "frames 2");
        assertEquals(0, driver.game.levelIndex);
        assertEquals("PLAY", driver.screens().get(0));
    }

    @Test
    public void aSidewaysDragMovesOnePageAndStopsAtTheLast() {
        driver.play("tap 600 180", "frames 2");
        // Each drag moves 200 px left in two steps, then gets 30 frames to settle.
        String[] dragLeft = {"down 600 240", "move 500 240", "move 400 240", "up 400 240", "frames 30"};
        driver.play(dragLeft);
        assertEquals(1, driver.game.levelScreen.currentPage);
        // Page 1 rests at x = 80 - 800 = -720. A second drag leaves both the page and the position
        // unchanged, so page 1 is the last page.
        assertEquals(80 - 800, driver.game.levelScreen.scrollPosition.x, 0.01f);
        driver.play(dragLeft);
        assertEquals(1, driver.game.levelScreen.currentPage);
        assertEquals(80 - 800, driver.game.levelScreen.scrollPosition.x, 0.01f);
    }

    @Test
    public void progressIsReadBackAfterARestart() {
        // Progress is written straight into the preferences under the game's own keys and
        // committed before restart. isPlayingFirstTime false keeps the help popup closed, so PLAY
        // is the only screen afterwards.
        driver.game.settings.getPreferencesEditor().putInt("lastOpenLevelIndex", 1).putInt("level0", 2)
                .putBoolean("isPlayingFirstTime", false).commit();
        driver.restart();
        assertEquals(2, driver.game.settings.levels.get(0).stars);
        // With lastOpenLevelIndex 1, the second thumb, which the locked test refuses, now plays
        // index 1.
        driver.play("tap 600 180", "frames 2", "tap 274 84", "frames 2");
        assertEquals(1, driver.game.levelIndex);
        assertArrayEquals(new Object[] {"PLAY"}, driver.screens().toArray());
    }

    @Test
    public void everyLevelCanBeWonInTurnAsTheExampleSessionPlaysThem() throws Exception {
        // The file path is relative to the working directory. Afterwards the last index is 15,
        // endState is 2, and each of the 16 levels has stars saved.
        driver.play(GameDriver.commands("sessions/all-levels.session").toArray(new String[0]));
        assertEquals(15, driver.game.levelIndex);
        assertEquals(2, driver.game.playScreen.endState);
        assertEquals(15, driver.game.settings.lastOpenLevel);
        for (int i = 0; i < 16; i++) {
            assertTrue("level " + (i + 1), driver.savedStars(i) > 0);
        }
    }
}
