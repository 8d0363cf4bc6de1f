package com.brinovo.carflygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hw.hwadssdk.HwAdsBannerListener;
import com.hw.hwadssdk.HwAdsInterface;
import com.hw.hwadssdk.HwAdsRewardVideoListener;
import com.tjhello.easy.billing.java.BillingEasy;
import com.tjhello.lib.billing.base.listener.BillingEasyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The first code is expected to be handled as consumable and the second as non-consumable,
     * with verify lines showing the prices 4.99 and 19.99.
     */
    private static final String CONSUMABLE = "com.brinovo.carflygame.003";
    private static final String NON_CONSUMABLE = "com.brinovo.carflygame.010";
    /**
     * The prefix of a Unity log line for a message to the game object adObject; sentToUnity strips
     * it, leaving for example "payCb com.brinovo.carflygame.003".
     */
    private static final String TO_GAME = "UnitySendMessage adObject ";

    /**
     * The activity's statics outlive a single test, so each one is set back before the next
     * launch.
     */
    @Before
    public void resetStatics() {
        UnityPlayerActivity.isAward = false;
        UnityPlayerActivity.awardTarget = "";
        UnityPlayerActivity.currentActivity = null;
        UnityPlayerActivity.ADType = "";
        UnityPlayerActivity.isloadbraner = false;
        UnityPlayerActivity.isbranerCanLoadad = false;
        UnityPlayerActivity.rewardAdEventLog = null;
        // A fresh four-slot array, set by reflection rather than by plain field access.
        ReflectionHelpers.setStaticField(UnityPlayerActivity.class, "restorableSkuLists", new String[4]);
        BillingEasy.setPaymentsAccepted(false);
    }

    private static UnityPlayerActivity launch() {
        return UnityHost.launch().get();
    }

    /** A run after the first: the first run's launch is over. */
    private static UnityPlayerActivity launchLaterRun() {
        // A full first launch and teardown comes first, so the activity should treat the next
        // launch as a later run and skip the first-run banner wait. isbranerCanLoadad is cleared
        // again because the first launch may have set it.
        UnityHost.launch().pause().stop().destroy();
        UnityPlayerActivity.isbranerCanLoadad = false;
        return launch();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns messages logged under the tag that start with the prefix, in log order; an empty
     * prefix takes them all.
     */
    private static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).filter(msg -> msg.startsWith(prefix))
                .collect(Collectors.toList());
    }

    /** What the activity sent to the game's "adObject", as "method message". */
    private static List<String> sentToUnity() {
        return logs("Unity", TO_GAME).stream().map(msg -> msg.substring(TO_GAME.length()))
                .collect(Collectors.toList());
    }

    @Test
    public void createShowsUnityAndSetsUpTheServices() {
        // Only create runs, with no start or resume, so every check below must be met by onCreate
        // alone.
        UnityPlayerActivity activity = UnityHost.install().create().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player is expected to be the first child of the content view and to hold
        // focus.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertSame(activity, UnityPlayerActivity.currentActivity);
        // Each count of one shows that a setup call was made exactly once.
        assertEquals(1, logs("KeyHash:", "").size());
        assertEquals(1, logs("HwAds", "initSDK YOUR_HW_APP_ID").size());
        assertEquals(1, logs("GameAnalytics", "initialize build 1.0.0").size());
        assertEquals(1, logs("AppLog", "init YOUR_APPLOG_APP_ID").size());
        assertEquals(2, logs("BillingEasy", "addProductConfig").size());
        assertEquals(1, logs("BillingEasy", "queryOrderHistory").size());
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        ActivityController<UnityPlayerActivity> controller = UnityHost.launch();
        UnityPlayerActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Intent intent = new Intent("again");
        // A second pause and resume, a focus gain, a landscape configuration change and a new
        // intent, each of which the player is expected to hear.
        controller.pause().resume().windowFocusChanged(true).configurationChange(landscape).newIntent(intent);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor makes an ACTION_MULTIPLE event that carries the characters "ab".
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 10, 20, 0));
        controller.stop().destroy();

        // newIntent is expected to replace the activity's intent while keeping the same instance.
        assertSame(activity, controller.get());
        assertSame(intent, activity.getIntent());
        List<String> unity = logs("Unity", "");
        // The first five Unity lines fix the order: start and resume from setup, then pause,
        // resume and the focus gain.
        assertEquals(List.of("start", "resume", "pause", "resume", "windowFocusChanged true"), unity.subList(0, 5));
        assertEquals(1, logs("Unity", "configurationChanged").size());
        // onLowMemory and a RUNNING_CRITICAL trim are expected to reach the player as lowMemory,
        // while UI_HIDDEN adds nothing, which gives 2.
        assertEquals(2, logs("Unity", "lowMemory").size());
        assertEquals(1, logs("Unity", "injectEvent KeyEvent { action=ACTION_DOWN").size());
        assertEquals(1, logs("Unity", "injectEvent KeyEvent { action=ACTION_UP").size());
        assertEquals(1, logs("Unity", "injectEvent KeyEvent { action=ACTION_MULTIPLE").size());
        assertEquals(1, logs("Unity", "injectEvent MotionEvent { action=ACTION_DOWN").size());
        assertEquals(1, logs("Unity", "injectEvent MotionEvent { action=ACTION_HOVER_MOVE").size());
        // Only the touch goes to the AppLog tracker; its ACTION_DOWN at (10, 20) prints as
        // 10.0,20.0.
        assertEquals(List.of("touch ACTION_DOWN 10.0,20.0"), logs("AppLog", "touch"));
        assertEquals(List.of("stop", "destroy"), unity.subList(unity.size() - 2, unity.size()));

        // The query itself logs one queryOrderHistory line. Any report from a listener still
        // registered after destroy would push the count past reports + 1. The callback passed here
        // does nothing.
        int reports = ShadowLog.getLogsForTag("BillingEasy").size();
        activity.mBillingEasy.queryOrderHistory((result, list) -> { });
        idle();
        assertEquals("the destroyed activity's listener hears nothing", reports + 1,
                ShadowLog.getLogsForTag("BillingEasy").size());
    }

    @Test
    public void paidPurchasesAreConsumedOrAcknowledgedVerifiedAndReported() {
        // With payments on, each purchase should come back to the game as payCb with its code, in
        // call order. Each is then verified through the ad SDK with its price and token, and the
        // consumable is consumed once while the non-consumable is acknowledged once.
        BillingEasy.setPaymentsAccepted(true);
        UnityPlayerActivity activity = launch();
        activity.payMoney(CONSUMABLE);
        activity.payMoney(NON_CONSUMABLE);
        idle();
        assertEquals(List.of("payCb " + CONSUMABLE, "payCb " + NON_CONSUMABLE), sentToUnity());
        List<String> verified = logs("HwAds", "verify HwPurchase ");
        assertTrue(verified.get(0).startsWith("verify HwPurchase " + CONSUMABLE + " price=4.99 token="));
        assertTrue(verified.get(1).startsWith("verify HwPurchase " + NON_CONSUMABLE + " price=19.99 token="));
        assertEquals(1, logs("BillingEasy", "consumed ").size());
        assertEquals(1, logs("BillingEasy", "acknowledged ").size());
    }

    @Test
    public void unpaidAndUnknownPurchasesFail() {
        UnityPlayerActivity activity = launch();
        activity.payMoney(CONSUMABLE);
        activity.payMoney("com.brinovo.carflygame.999");
        idle();
        assertEquals(List.of("payfail no", "payfail no"), sentToUnity());
        assertTrue(logs("HwAds", "verify").isEmpty());
    }

    @Test
    public void acknowledgedOrdersAreRestoredWithoutBrackets() {
        BillingEasy.setPaymentsAccepted(true);
        UnityPlayerActivity activity = launch();
        // Three paid purchases produce three payCb messages, which subList(3, ...) skips further
        // down.
        activity.payMoney(NON_CONSUMABLE);
        activity.payMoney("com.brinovo.carflygame.011");
        activity.payMoney(CONSUMABLE);
        idle();
        // The history query runs after the purchases' answers have arrived. Its answer arrives at
        // the next idle, before recoveryMoney.
        activity.queryOrderHistory();
        idle();
        activity.recoveryMoney();
        // Only the two acknowledged non-consumables are expected back. Each comes as its bare code
        // rather than a list's "[...]" form, and the consumed .003 is not among them.
        assertEquals(List.of("recoveryMoney " + NON_CONSUMABLE, "recoveryMoney com.brinovo.carflygame.011"),
                sentToUnity().subList(3, sentToUnity().size()));
    }

    @Test
    public void queryRecordLogsThePurchaseHistory() {
        BillingEasy.setPaymentsAccepted(true);
        UnityPlayerActivity activity = launch();
        activity.payMoney(CONSUMABLE);
        idle();
        activity.queryRecord();
        idle();
        // One paid purchase leaves one history entry, expected to be logged under the tag
        // PurchaseHistoryInfo in its toString form, which includes the code.
        List<String> history = logs("PurchaseHistoryInfo", "");
        assertEquals(1, history.size());
        assertTrue(history.get(0).contains(CONSUMABLE));
    }

    @Test
    public void completedRewardedAdRewardsTheGood() {
        UnityPlayerActivity activity = launch();
        activity.sendEventLog("{\"evt_name\":\"level_end\"}");
        activity.showReward("coins");
        idle();
        assertEquals(List.of("onEventV3 gtc_reward_ad {\"evt_name\":\"level_end\",\"op\":\"done\"}"),
                logs("AppLog", "onEventV3 gtc_reward_ad"));
        assertEquals(List.of("adRewardCb coins"), sentToUnity());
    }

    @Test
    public void rewardedAdClickedAndClosedBeforeCompletionRewardsNothing() {
        UnityPlayerActivity activity = launch();
        activity.sendEventLog("{\"evt_name\":\"level_end\"}");
        activity.showReward("coins");
        HwAdsRewardVideoListener video = ReflectionHelpers.getStaticField(HwAdsInterface.class, "rewardListener");
        video.onRewardedVideoClicked();
        video.onRewardedVideoClosed();
        assertEquals(List.of("onEventV3 gtc_reward_ad {\"evt_name\":\"level_end\",\"op\":\"click_ad\"}"),
                logs("AppLog", "onEventV3 gtc_reward_ad"));
        // A video closed before it completes should give "adRewardCb no", with the click logged as
        // op click_ad.
        assertEquals(List.of("adRewardCb no"), sentToUnity());
    }

    @Test
    public void firstRunRefusesBannersForSixtySeconds() {
        // On a first run, banner requests stay refused until sixty seconds have passed. At 59 s
        // nothing is shown; one more second later a call shows the banner once.
        UnityPlayerActivity activity = launch();
        activity.showBanner();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        activity.showBanner();
        idle();
        assertTrue(logs("HwAds", "showBanner").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.showBanner();
        idle();
        assertEquals(1, logs("HwAds", "showBanner").size());
    }

    @Test
    public void bannerIsShownWhileWantedAndHiddenOnRequest() {
        UnityPlayerActivity activity = launchLaterRun();
        // The banner listener registered during launch; calling onBannerLoadSuccess stands for a
        // reload that has finished.
        HwAdsBannerListener banner = ReflectionHelpers.getStaticField(HwAdsInterface.class, "bannerListener");
        activity.showBanner();
        idle();
        assertEquals(1, logs("HwAds", "showBanner").size());
        // While the banner is wanted, a load success is expected to show it again, which gives a
        // count of two.
        banner.onBannerLoadSuccess();
        assertEquals(2, logs("HwAds", "showBanner").size());
        activity.hideBanner();
        idle();
        assertEquals(1, logs("HwAds", "hideBanner").size());
        // After hideBanner the same event should show nothing, so the count stays at two.
        banner.onBannerLoadSuccess();
        assertEquals(2, logs("HwAds", "showBanner").size());
    }

    @Test
    public void showInterShowsAnInterstitial() {
        launch().showInter();
        assertEquals(1, logs("HwAds", "showInter").size());
    }

    @Test
    public void vibratorVibratesThatLong() {
        UnityPlayerActivity activity = launch();
        // "150" should reach the system vibrator as 150 ms, which the shadow of the activity's
        // vibrator field records.
        activity.vibrator("150");
        assertEquals(150, shadowOf(activity.vibrator).getMilliseconds());
    }

    @Test
    public void sendEventLogSendsTheEventAndCatchesBadJson() {
        UnityPlayerActivity activity = launch();
        activity.sendEventLog("{\"evt_name\":\"level_end\",\"level\":3}");
        // Text that is not JSON must be caught inside sendEventLog, since an exception would fail
        // the test; only the valid event should give an onEventV3 line, named by its evt_name.
        activity.sendEventLog("not json");
        assertEquals(List.of("onEventV3 level_end {\"evt_name\":\"level_end\",\"level\":3}"),
                logs("AppLog", "onEventV3"));
    }

    @Test
    public void billingListenerLogsTheStoreReports() {
        // The activity's billing listener is expected to log the connection result and each
        // queried product, for example .002 followed by its empty price after a newline.
        UnityPlayerActivity activity = launch();
        List<String> reports = logs("BillingEasy", "");
        assertTrue(reports.stream().anyMatch(msg -> msg.endsWith(":true:responseCode=0,responseMsg=OK")));
        assertTrue(reports.stream().anyMatch(msg -> msg.startsWith("com.brinovo.carflygame.002 , \n")));
        // The disconnect is fired through the activity's listener field and should add exactly one
        // log line.
        BillingEasyListener listener = ReflectionHelpers.getField(activity, "listener");
        listener.onDisconnected();
        assertEquals(reports.size() + 1, logs("BillingEasy", "").size());
    }
}
