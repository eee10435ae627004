package com.sailwin.knockdown;

import java.nio.file.Files;
import java.nio.file.Paths;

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
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
            String command = line.replaceAll("#.*", "").trim();
            if (command.isEmpty()) {
                continue;
            }
            driver.run(command);
            System.out.println(command + " | " + driver.status());
        }
    }
}
