package app.game.core;

import java.util.ArrayList;

/**
 * Keeps which screens and popups are open, bottom to top. Each screen opens itself when built
 * and closes itself in close(); the play screen replaces all others with setScreen.
 */
public final class ScreenManager {
    public static final int START_SCREEN = 0;
    public static final int LEVEL_SCREEN = 1;
    public static final int PLAY = 2;
    public static final int CREDIT_SCREEN = 3;
    public static final int SETTINGS_POPUP = 4;
    public static final int HELP_POPUP = 5;
    public static final int QUIT_POPUP = 6;
    public static final int LEVEL_TRANSITION_POPUP = 7;

    /**
     * Open screen ids, bottom to top. Static, so they are shared by every Game and outlive one.
     */
    public static final ArrayList<Integer> openScreens = new ArrayList<Integer>();

    public static void open(int screen) {
        openScreens.add(screen);
    }

    public static void close(int screen) {
        // Boxed, so the value is removed rather than the entry at that index. Only its first entry
        // goes.
        openScreens.remove(Integer.valueOf(screen));
    }

    public static void setScreen(int screen) {
        openScreens.clear();
        openScreens.add(screen);
    }

    /**
     * The topmost open screen, or -1 when none is open.
     */
    public static int top() {
        return openScreens.isEmpty() ? -1 : openScreens.get(openScreens.size() - 1);
    }
}
