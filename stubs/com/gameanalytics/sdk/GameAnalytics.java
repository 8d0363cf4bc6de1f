/* A plain stand-in for the GameAnalytics SDK, which no registry here serves and whose service can't be had. */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static String build;

    public static void configureBuild(String build) { GameAnalytics.build = build; }

    /**
     * The secret key goes unused in this stub, whereas the GameAnalytics SDK needs it to
     * authenticate with its service.
     */
    public static void initialize(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initialize build " + build + " with game key " + gameKey);
    }
}
