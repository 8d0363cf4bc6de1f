/*
 * A plain stand-in for the Unity engine's player view, which is not rebuilt here: a view for the activity
 * to show, and one log line (tag "Unity") for each call that reaches the engine and each message sent to the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /**
     * Only logs the call, unlike Unity, which delivers the message to the named game object's
     * method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /**
     * Only logs, unlike Unity, which pauses the running engine here.
     */
    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void start() { Log.i(TAG, "start"); }

    public void stop() { Log.i(TAG, "stop"); }

    public void destroy() { Log.i(TAG, "destroy"); }

    public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public void lowMemory() { Log.i(TAG, "lowMemory"); }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
