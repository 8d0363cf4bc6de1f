/*
 * Drives UnityPlayerActivity under Robolectric from a script file, standing in for both the
 * Android system and the game's scripts. launch prepares the fake installed package and takes the
 * activity through setup. run then reads each non-blank line and dispatches it by its first word:
 * to a clock wait, a touch pair, a key pair, or a reflective call of a public method. After every
 * line it drains the main looper, so work posted by that line finishes before the next one is
 * read. The test class reuses launch and install to get an activity prepared the same way.
 */
package com.brinovo.carflygame;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: Android and the game's Unity scripts as hosts of UnityPlayerActivity. It launches the activity and
 * calls it as the scripts do, one line of the file named by the system property "commands" at a time:
 * "NAME [ARGUMENT]" calls the activity's public method NAME, "wait MS" lets MS milliseconds pass,
 * "touch X Y" and "key CODE" deliver a touch or a key press. The log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /**
     * Gives a controller whose activity has already gone through Robolectric's setup sequence of
     * create, start, postCreate, resume and visible, so callers get a running activity.
     */
    static ActivityController<UnityPlayerActivity> launch() {
        return install().setup();
    }

    /** Gives the process its id and the package its signing certificate, as Android does for an installed app. */
    static ActivityController<UnityPlayerActivity> install() {
        // Process.myPid() in Robolectric answers from ShadowProcess, so the activity sees the
        // JVM's own pid; the cast keeps only the low 32 bits of the long.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The launch test expects one KeyHash log, so the package gets exactly one signature here,
        // built from the bytes of this fixed text.
        shadowOf(pm).getInternalMutablePackageInfo("com.brinovo.carflygame").signatures =
                new Signature[] {new Signature("UnityHost signing certificate".getBytes())};
        // Only builds the controller and runs no lifecycle step, so launch can call setup while
        // the test's create-only case can stop after create.
        return Robolectric.buildActivity(UnityPlayerActivity.class);
    }

    @Test
    public void run() throws Exception {
        // Set before launching so that lines logged during onCreate reach standard output too.
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();
        // System.getProperty gives null when no commands property is passed, and then the run
        // stops here before any command.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            // Trimming and splitting on whitespace runs turn "touch  10 20" into [touch, 10, 20];
            // a blank line becomes a single empty word, which the next line skips.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            // Echoes each command ahead of the log lines it causes, so the output reads as
            // command, then effect.
            System.out.println("> " + line);
            // One timestamp serves as both down time and event time for both halves of a press, so
            // each pair looks instantaneous.
            long now = SystemClock.uptimeMillis();
            switch (words[0]) {
                case "wait":
                    // Moves Robolectric's clock forward by MS and runs every main-looper task that
                    // falls due on the way; for example, "wait 60000" lets a task delayed by a
                    // minute run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                    break;
                case "touch":
                    // A touch is a down followed by an up at the same point with no meta state; no
                    // move event is sent in between.
                    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                                Float.parseFloat(words[1]), Float.parseFloat(words[2]), 0));
                    }
                    break;
                case "key":
                    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        // The code is parsed as an int key code, for example 4, and the event has
                        // a repeat count of 0.
                        activity.dispatchKeyEvent(new KeyEvent(now, now, action, Integer.parseInt(words[1]), 0));
                    }
                    break;
                default:
                    // Any other first word is taken as a method name; words after the first
                    // argument are ignored.
                    call(activity, words);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the activity to its end so that onPause, onStop and onDestroy also run and log.
        controller.pause().stop().destroy();
    }

    /**
     * Looks up a public method by name: with one String parameter when an argument is given,
     * otherwise with none. So "vibrator 150" calls vibrator("150") and "showInter" calls
     * showInter(). An unknown name, or a method that throws, is printed and the script goes on;
     * only IllegalAccessException escapes and ends the run.
     */
    private static void call(UnityPlayerActivity activity, String[] words) throws IllegalAccessException {
        try {
            if (words.length > 1) {
                UnityPlayerActivity.class.getMethod(words[0], String.class).invoke(activity, words[1]);
            } else {
                UnityPlayerActivity.class.getMethod(words[0]).invoke(activity);
            }
        } catch (NoSuchMethodException e) {
            System.out.println("no such method: " + String.join(" ", words));
        } catch (InvocationTargetException e) {
            System.out.println(words[0] + " threw " + e.getCause());
        }
    }
}
