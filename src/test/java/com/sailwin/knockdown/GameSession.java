package com.sailwin.knockdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game and plays the session file given by -Dsession=FILE, printing the game's status
 * after each line: mvn -B -q test -Dtest=GameSession -Dsession=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
    @Test
    public void play() throws Exception {
        GameDriver driver = new GameDriver().start();
        System.out.println("start | " + driver.status());
        // A missing -Dsession makes Paths.get fail on null. Each printed line is the command, then
        // the status after it.
        for (String command : GameDriver.commands(System.getProperty("session"))) {
            driver.run(command);
            System.out.println(command + " | " + driver.status());
        }
    }
}
