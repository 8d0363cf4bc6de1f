/* A plain stand-in for the AppLog analytics SDK's touch tracker, which no registry here serves: it logs each touch. */
package com.bytedance.applog.tracker;

import android.util.Log;
import android.view.MotionEvent;

public class Tracker {
    public static void dispatchTouchEvent(MotionEvent event) {
        Log.i("AppLog", "touch " + MotionEvent.actionToString(event.getAction()) + " " + event.getX() + "," + event.getY());
    }
}
