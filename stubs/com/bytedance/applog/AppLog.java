/*
 * A plain stand-in for the AppLog analytics SDK, which no registry here serves and whose service can't be had:
 * it writes what it would send to the log (tag "AppLog").
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config.appId + " channel=" + config.channel + " uriConfig=" + config.uriConfig
                + " autoStart=" + config.autoStart);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}
