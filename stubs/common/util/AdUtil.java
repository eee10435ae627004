// Stand-in for the ad SDK's utility helpers: only the members ads.render calls.
package common.util;

import android.util.Log;

public final class AdUtil {
    private static final String TAG = "Ads";

    private AdUtil() {}

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /** Refuses a builder module that was never set. */
    public static <T> void checkBuilderRequirement(T reference, Class<T> type) {
        if (reference == null) {
            throw new IllegalStateException(type.getSimpleName() + " must be set");
        }
    }
}
