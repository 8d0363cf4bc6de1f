/*
 * Hosts the Unity player and bridges it to native services: crash reporting, Adjust attribution,
 * the HwAds ad SDK, GameAnalytics, AppLog events and BillingEasy in-app purchases. onCreate builds
 * the player first, then initializes each service, then queries purchase history and starts the
 * first-launch banner delay. Public methods such as payMoney, showReward, showBanner and vibrator
 * take calls from the game. Results go back through UnityPlayer.UnitySendMessage to the "adObject"
 * target as payCb, payfail, recoveryMoney or adRewardCb. Ad and reward state lives in static
 * fields shared by these methods and the SDK listeners, so the order of show calls and callbacks
 * matters.
 */
package com.brinovo.carflygame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.tracker.Tracker;
import com.gameanalytics.sdk.GameAnalytics;
import com.hw.hwadssdk.HwAdsBannerListener;
import com.hw.hwadssdk.HwAdsInterface;
import com.hw.hwadssdk.HwAdsRewardVideoListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tjhello.easy.billing.java.BillingEasy;
import com.tjhello.lib.billing.base.info.BillingEasyResult;
import com.tjhello.lib.billing.base.info.ProductConfig;
import com.tjhello.lib.billing.base.info.ProductInfo;
import com.tjhello.lib.billing.base.info.PurchaseHistoryInfo;
import com.tjhello.lib.billing.base.info.PurchaseInfo;
import com.tjhello.lib.billing.base.listener.BillingEasyListener;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;
    public String Tag = "UnityPlayerActivity";
    /**
     * Log tag read by the Adjust listeners, including TrackingFailedListener through its activity
     * reference.
     */
    public String TAG = "UnityPlayerActivity";
    public BillingEasy mBillingEasy = null;
    /**
     * A single listener instance, so onDestroy removes the same object that onCreate added.
     */
    private final MyBillingEasyListener listener = new MyBillingEasyListener();
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public Vibrator vibrator = null;

    public String BytePlusAnalyze = "YOUR_APPLOG_APP_ID";

    /**
     * Set by onRewardedVideoCompleted and read by onRewardedVideoClosed; showReward and showInter
     * clear it so an earlier ad's completion cannot grant a later reward.
     */
    public static Boolean isAward = false;
    /**
     * Product name passed to showReward, echoed back to Unity in adRewardCb only when the reward
     * was earned.
     */
    public static String awardTarget = "";

    public static UnityPlayerActivity currentActivity = null;

    public static String ADType = "";
    /**
     * True while the game wants a banner: showBanner sets it, hideBanner clears it, and
     * onBannerLoadSuccess shows a newly loaded banner only while it is true.
     */
    public static boolean isloadbraner = false;
    /**
     * Gate for showBanner; isfirstRun sets it at once on later launches and only after 60 seconds
     * on the first launch.
     */
    public static boolean isbranerCanLoadad = false;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        super.onCreate(savedInstanceState);
        //震动器
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //布局文件
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // The possibly rewritten argument string is stored back in the intent before the player is
        // constructed.
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Static reference to the live instance, replaced each time onCreate runs.
        currentActivity = this;

        CrashReport.initCrashReport(getApplicationContext());

        //android adjust 初始化
        initAdjustSdk();
        //广告 SDK 初始化
        initSDK();
        //广告监听事件
        setBannerListener();
        //初始化内购信息
        initBuyConfigMap();

        // 初始化GameAnalytics
        GameAnalytics.configureBuild("1.0.0");
        GameAnalytics.initialize(this, "YOUR_GAMEANALYTICS_GAME_KEY", "YOUR_GAMEANALYTICS_SECRET_KEY");


        //初始化内购服务
        mBillingEasy = BillingEasy.newInstance(this);
        // The billing instance must exist before queryRecord runs at the end of onCreate, which
        // calls into it.
        mBillingEasy.onCreate();
        //开启日志
        BillingEasy.setDebug(true);
        //添加商品
        BillingEasy.addProductConfig("inapp-consumable", INAPP_CONSUMABLE_CODE_ARRAY);
        // These type strings are the ones utilPurchase switches on to choose between consume and
        // acknowledge.
        BillingEasy.addProductConfig("inapp-non-consumable", INAPP_NON_CONSUMABLE_CODE_ARRAY);
        //添加监听
        mBillingEasy.addListener(listener);

        initAppLog();

        // 使用 Log 输出签名哈希
        try {
            // Computes a SHA digest of each signing certificate and logs it in Base64; lookup or
            // digest failures are swallowed so startup continues.
            PackageInfo info = getPackageManager().getPackageInfo("com.brinovo.carflygame", PackageManager.GET_SIGNATURES);
            for (android.content.pm.Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line break, so each logged hash ends with a newline.
                final String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {}

        // queryRecord only logs purchase history; isfirstRun then sets up the banner gate.
        queryRecord();
        isfirstRun();
    }
    /**
     * Uses a private preference flag to tell the first launch from later ones and delays banner
     * ads on the first launch only.
     */
    private void isfirstRun() {
        //SharedPreferences的名字为firstrun,存储模式为私有
        SharedPreferences preferences = getSharedPreferences("firstrun", MODE_PRIVATE);
        //取出数据
        Boolean first = preferences.getBoolean("first",true);
        if(first){
            Log.d(TAG, "\u7b2c\u4e00\u6b21\u52a0\u8f7d");
            //存入数据
            preferences.edit().putBoolean("first",false).commit();
            // The Handler is bound to the thread running onCreate, so the runnable runs there
            // after 60000 ms; until then showBanner only logs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isbranerCanLoadad = true;
                }
            }, 60000);
        }else {
            isbranerCanLoadad = true;
        }
    }
    //**************************************** 分析 start **********************************************//


    /**
     * APPLog 初始化
     */
    public void initAppLog() {
        final InitConfig config = new InitConfig(BytePlusAnalyze, "Google Play");
        config.setUriConfig(1);
        config.setAutoStart(true);
        // The config is fully set before AppLog.init receives it.
        AppLog.init(this, config);
    }


    /**
     * Last event object parsed by sendEventLog; the reward callbacks add an op key to this same
     * object and resend it, so it stays null until sendEventLog has run once.
     */
    public static JSONObject rewardAdEventLog =  null;
    /**
     * Parses JSON from the game, keeps the object for the reward callbacks and sends it under its
     * evt_name value; for example {"evt_name":"x"} is sent as event x with the whole object as
     * parameters. Bad JSON leaves rewardAdEventLog unchanged, while a missing evt_name still
     * replaces it; both cases are caught and printed.
     */
    public void sendEventLog(String logJson) {
        try {
             rewardAdEventLog = new JSONObject(logJson);
            Log.e("sendEventLog",logJson);
            AppLog.onEventV3(rewardAdEventLog.getString("evt_name"), rewardAdEventLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //**************************************** 分析 end **********************************************//
    //**************************************** 订单支付 start **********************************************//
    private final static String[] INAPP_CONSUMABLE_CODE_ARRAY = {"com.brinovo.carflygame.002"
            , "com.brinovo.carflygame.003", "com.brinovo.carflygame.004", "com.brinovo.carflygame.005"
            , "com.brinovo.carflygame.006", "com.brinovo.carflygame.007", "com.brinovo.carflygame.008"};

    /**
     * Together with the consumable array, these codes are the keys pricemap holds, so onPurchases
     * can look up a price for each.
     */
    private final static String[] INAPP_NON_CONSUMABLE_CODE_ARRAY = {"com.brinovo.carflygame.001"
            , "com.brinovo.carflygame.009", "com.brinovo.carflygame.010", "com.brinovo.carflygame.011"};



    /**
     * Fixed prices per product code, read only when reporting purchases in onPurchases; a code not
     * in the map yields null.
     */
    private static Map<String, String> pricemap = new HashMap<String, String>();
    /**
     * SKU list strings of acknowledged purchases, filled by onQueryOrder and read by
     * recoveryMoney; it starts as four nulls, which recoveryMoney skips.
     */
    private static String[] restorableSkuLists = new String[4];

    private void initBuyConfigMap(){

        pricemap.put("com.brinovo.carflygame.001", "2.99");
        pricemap.put("com.brinovo.carflygame.002", "2.99");
        pricemap.put("com.brinovo.carflygame.003", "4.99");
        pricemap.put("com.brinovo.carflygame.004", "9.99");
        pricemap.put("com.brinovo.carflygame.005", "2.99");
        pricemap.put("com.brinovo.carflygame.006", "6.99");
        pricemap.put("com.brinovo.carflygame.007", "29.99");
        pricemap.put("com.brinovo.carflygame.008", "0.99");
        pricemap.put("com.brinovo.carflygame.009", "39.99");
        pricemap.put("com.brinovo.carflygame.010", "19.99");
        pricemap.put("com.brinovo.carflygame.011", "4.99");

    }
    /**
     * Starts a purchase flow; this lambda only logs, and the Unity callbacks payCb or payfail are
     * sent from onPurchases.
     */
    public void payMoney(String productId) {
        mBillingEasy.purchase(productId, (billingEasyResult, list) -> Log.d("BillingEasy", "payMoney: "));

    }
    /**
     * Requests purchase history and logs each returned record; called once at the end of onCreate.
     */
    public void queryRecord() {

        mBillingEasy.queryOrderHistory((billingEasyResult, list) -> {

            for (PurchaseHistoryInfo info : list) {
                Log.d("PurchaseHistoryInfo", info.toString());

            }
        });
    }
    /**
     * Sends one recoveryMoney message to the game for each filled slot, reading whatever
     * onQueryOrder last stored.
     */
    public void recoveryMoney() {
        Log.d("BillingEasy", "recoveryMoney: ");

        for ( String skus : restorableSkuLists ) {
            // 未填充的位置跳过
            if (skus == null) {
                continue;
            }
            // 去掉 SKU 列表字符串两端的括号
            skus = skus.substring(1,skus.length());
            skus = skus.substring(0,skus.length()-1);
            Log.d("BillingEasy", skus);
            UnityPlayer.UnitySendMessage("adObject", "recoveryMoney", skus);
        }


    }
    /**
     * Queries current orders with queryOrderAsync, not purchase history, and logs each one.
     */
    public void queryOrderHistory() {
        Log.d("BillingEasy", "\u67e5\u8be2\u5386\u53f2\u8ba2\u5355 ");

        mBillingEasy.queryOrderAsync((billingEasyResult, list) -> {

            for (PurchaseInfo info : list) {
                Log.d("BillingEasy", info.toString());

            }
        });
    }

    /**
     * Receives BillingEasy events for the activity; purchase and order results pass through
     * utilPurchase before they are logged or reported.
     */
    private class MyBillingEasyListener implements BillingEasyListener {

        @Override
        public void onConnection(BillingEasyResult billingEasyResult) {
            Log.d("BillingEasy", "\u5185\u8d2d\u670d\u52a1\u5df2\u8fde\u63a5:" + billingEasyResult.isSuccess + ":responseCode=" + billingEasyResult.responseCode + ",responseMsg=" + billingEasyResult.responseMsg);
        }

        @Override
        public void onDisconnected() {
            Log.d("BillingEasy", "\u5185\u8d2d\u670d\u52a1\u5df2\u65ad\u5f00");
        }

        @Override
        public void onQueryProduct(BillingEasyResult billingEasyResult, List<ProductInfo> list) {
            Log.d("BillingEasy", "\u67e5\u8be2\u5546\u54c1\u4fe1\u606f:" + billingEasyResult.isSuccess);
            StringBuilder result = new StringBuilder();
            // One "code , price" line per product; nothing is logged when the list is empty.
            for (ProductInfo info : list) {
                result.append(String.format(Locale.getDefault(), "%s , %s\n", info.getCode(), info.getPrice()));
            }
            if (!result.toString().isEmpty()) {
                Log.d("BillingEasy", result.toString());
            }
        }

        /**
         * On success, finishes each purchase, reports each product for verification and tells
         * Unity which products were bought; a failed result sends payfail with "no".
         */
        @Override public void onPurchases(BillingEasyResult billingEasyResult, List<PurchaseInfo> list) {

            // Runs before reporting, so each purchase is consumed or acknowledged with the store
            // first.
            utilPurchase(billingEasyResult, list);
            Log.d("BillingEasy", "\u8d2d\u4e70\u5546\u54c1:" + billingEasyResult.isSuccess);
            if (billingEasyResult.isSuccess) {
                StringBuilder result = new StringBuilder();
                for (PurchaseInfo info : list) {
                    for (ProductConfig config : info.getProductList()) {
                        String orderId = info.getOrderId();
                        String purchaseToken = info.getPurchaseToken();
                        String productId = config.getCode();
                        // The price comes from the local table, not from the store's product info.
                        String price = pricemap.get(productId);
                        Log.d("productId", productId);
                        Log.d("price", price);
                        Log.d("purchaseToken", purchaseToken);
                        Log.d("orderId", orderId);

                        // One verification report per product in each purchase, with activation
                        // delay 0 and empty trade info.
                        paycallback("HwPurchase", price, purchaseToken, productId, 0, orderId, "");

                        if (result.length() > 0) {
                            result.append(", ");
                        }
                        // Builds a comma-separated list; for example, two products give
                        // "com.brinovo.carflygame.002, com.brinovo.carflygame.005".
                        result.append(productId);

                    }
                }
                if (!result.toString().isEmpty()) {
                    Log.d("BillingEasy", result.toString());

                }

                Log.d("BillingEasy payCb", result.toString());
                // Sent even when the list is empty, so a successful result with no purchases sends
                // an empty payCb.
                UnityPlayer.UnitySendMessage("adObject", "payCb", result.toString());
                Log.d("BillingEasy", "\u8d2d\u4e70\u6210\u529f\uff01");
            } else {
                UnityPlayer.UnitySendMessage("adObject", "payfail", "no");
                Log.d("BillingEasy", "\u8d2d\u4e70\u5931\u8d25\uff01");
            }

        }



        /**
         * Logs the key fields and passes all arguments unchanged to
         * HwAdsInterface.HwAnalyticsPurchaseSecondVerify.
         */
        public void paycallback(String providerName, String productPrice, String purchaseToken, String productId, int activateDelayDay, String orderId, String tradeinfo){

            Log.d("number", productPrice);
            Log.d("purchaseToken", purchaseToken);
            Log.d("productId", productId);

            HwAdsInterface.HwAnalyticsPurchaseSecondVerify(providerName, productPrice, purchaseToken, productId, activateDelayDay, orderId, tradeinfo);

        }

        @Override
        public void onQueryOrder(BillingEasyResult billingEasyResult, List<PurchaseInfo> list) {

            // Finalizes the returned orders first, then rebuilds restorableSkuLists from the
            // acknowledged ones for recoveryMoney.
            utilPurchase(billingEasyResult, list);
            Log.d("BillingEasy", "\u67e5\u8be2\u6709\u6548\u8ba2\u5355:" + billingEasyResult.isSuccess);
            StringBuilder result = new StringBuilder();
            int i = 0;
            // Replacing the array drops entries from earlier queries; because i advances only for
            // acknowledged purchases, those fill the front, so three orders with two acknowledged
            // give [a, b, null].
            restorableSkuLists = new String[list.size()];
            for (PurchaseInfo info : list) {
                if(info.isAcknowledged()){
                    Log.d("BillingEasy", "\u67e5\u8be2\u6709\u6548\u8ba2\u5355ID:" + info.getOrderId());
                    Log.d("BillingEasy", "\u67e5\u8be2\u6709\u6548\u8ba2\u5355SKU:" + info.getGoogleBillingPurchase().getSkus());
                    restorableSkuLists[i++] = info.getGoogleBillingPurchase().getSkus().toString();
                }

                for (ProductConfig config : info.getProductList()) {
                    // Every order, acknowledged or not, is logged as "code:orderId".
                    result.append(String.format(Locale.getDefault(), "%s:%s\n", config.getCode(), info.getOrderId()));
                }
            }
            if (!result.toString().isEmpty()) {

                Log.d("BillingEasy", result.toString());

            }
        }

        @Override
        public void onQueryOrderHistory(BillingEasyResult billingEasyResult, List<PurchaseHistoryInfo> list) {
            Log.d("BillingEasy", "\u67e5\u8be2\u5386\u53f2\u8ba2\u5355:" + billingEasyResult.isSuccess);
            StringBuilder result = new StringBuilder();
            for (PurchaseHistoryInfo info : list) {
                for (ProductConfig config : info.getProductList()) {
                    // Lines are "code:purchaseToken" for every product of every history record.
                    result.append(String.format(Locale.getDefault(), "%s:%s\n", config.getCode(), info.getPurchaseToken()));
                }
            }
            if (!result.toString().isEmpty()) {
                Log.d("BillingEasy", result.toString());
            }
        }


        /**
         * Acts only on successful results and valid purchases: inapp-consumable products are
         * consumed, inapp-non-consumable and subs are acknowledged once, and products with no type
         * or any other type are left alone.
         */
        private void utilPurchase(BillingEasyResult billingEasyResult, List<PurchaseInfo> list) {
            //消耗或确认已购买的商品
            if (billingEasyResult.isSuccess) {
                for (PurchaseInfo info : list) {
                    if (info.isValid()) {
                        for (ProductConfig config : info.getProductList()) {
                            String type = config.getType();
                            if (type == null) {
                                continue;
                            }
                            switch (type) {
                                case "inapp-consumable":
                                    mBillingEasy.consume(info.getPurchaseToken());
                                    break;
                                case "inapp-non-consumable":
                                case "subs":
                                    // Skipping purchases that are already acknowledged keeps
                                    // repeated queries from acknowledging them again.
                                    if (!info.isAcknowledged()) {
                                        mBillingEasy.acknowledge(info.getPurchaseToken());
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
    //**************************************** 订单支付 end **********************************************//


    //**************************************** 广告 start **********************************************//

    public void showReward(String goodName){
        // Clears the previous reward state before showing, so adRewardCb later reports this
        // goodName only if onRewardedVideoCompleted fires for this ad.
        Log.d("showReward", "showReward: "+goodName );
        isAward = false;
        awardTarget = "";
        ADType = "Reward";
        awardTarget = goodName;
        HwAdsInterface.showReward(goodName);
    }

    /**
     * Marks the banner as wanted and shows it on the UI thread if it is already loaded; if not,
     * onBannerLoadSuccess shows it later because isloadbraner is now true. Until the first-launch
     * delay ends, a call only logs.
     */
    public void showBanner(){
        //控制banner 加载时间60秒之后显示
        if (isbranerCanLoadad) {
            Log.d(TAG, "\u4e0d\u662f\u7b2c\u4e00\u6b21\u52a0\u8f7d \u5e7f\u544a\u65f6\u95f4\u5ef6\u540e60\u79d2");
            ADType = "Banner";
            isloadbraner = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isload = HwAdsInterface.isBannerLoad();
                    if(isload){
                        //显示逻辑
                        HwAdsInterface.showBanner();
                    }
                }
            });
        }else {
            Log.d(TAG, "\u7b2c\u4e00\u6b21\u52a0\u8f7d \u5e7f\u544a\u65f6\u95f4\u5ef6\u540e60\u79d2");
        }
    }

    private void setBannerListener(){
        // A load that completes after hideBanner is not shown, since isloadbraner is false by
        // then.
        HwAdsInterface.setHwAdsBannerListener(new HwAdsBannerListener() {
            @Override
            public void onBannerLoadSuccess() {
                Log.d("showBanner", "\u663e\u793aB\u5e7f\u544a: "+isloadbraner);
                if (isloadbraner) {
                    boolean isload = HwAdsInterface.isBannerLoad();
                    if(isload){
                        Log.d("showBanner", "\u52a0\u8f7d\u5b8c\u6210 \u663e\u793a\u5e7f\u544a: ");
                        //显示逻辑
                        HwAdsInterface.showBanner();
                    }
                }else {
                    Log.d("showBanner", "\u5173\u95ed\u5e7f\u544a: ");
                }
            }
        });
    }
    public void hideBanner(){
        Log.d("showBanner", "unity \u5173\u95edB\u5e7f\u544a");
        // Cleared before the hide is posted, so a banner that finishes loading in between stays
        // hidden.
        isloadbraner = false;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                HwAdsInterface.hideBanner();
            }
        });
    }

    public void showInter(){
        Log.d("BillingEasy", "showInter: ");
        // Resets the reward fields as showReward does, so a stale isAward is not carried into the
        // next reward close.
        isAward = false;
        awardTarget = "";
        ADType = "Inter";
        HwAdsInterface.showInter();
    }
    //**************************************** 广告 end **********************************************//

    //**************************************** 震动 start **********************************************//
    public void vibrator(String milliseconds){
        Log.d("BillingEasy", "vibrator: "+milliseconds );
        // milliseconds must be a decimal integer string; any other input makes parseInt throw
        // NumberFormatException to the caller.
        int duration = Integer.parseInt(milliseconds);
        vibrator.vibrate(duration);
    }
    //**************************************** 震动 end **********************************************//

    //**************************************** 广告 start **********************************************//

    private void initSDK() {
        //广告 SDK 初始化
        HwAdsInterface.initSDK(this,"YOUR_HW_APP_ID","YOUR_ADJUST_APP_TOKEN","com.brinovo.carflygame","no",0xffffff);
        //设置激励广告监听
        setRewardListener();
    }
    //设置激励广告监听
    private void setRewardListener() {
        // One listener serves all rewarded ads: Completed sets isAward and Closed reports it, so
        // Closed must come after Completed for the reward to be granted.
        HwAdsInterface.setHwAdsRewardedVideoListener(new HwAdsRewardVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess() {
                //广告加载成功
                Log.d(TAG, "\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff01: ");
            }
            @Override
            public void onRewardedVideoLoadFailure() {
                //广告加载失败
                Log.d(TAG, "\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25\uff01: ");
            }
            @Override
            public void onRewardedVideoStarted() {
                //广告开始播放
                Log.d(TAG, "\u5e7f\u544a\u5f00\u59cb\u64ad\u653e\uff01: ");

                try {
                    // Adds op=done to the object from sendEventLog and resends it as
                    // gtc_reward_ad; if sendEventLog has never run, the null object throws and the
                    // catch prints it.
                    rewardAdEventLog.put("op", "done");
                    AppLog.onEventV3("gtc_reward_ad", rewardAdEventLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onRewardedVideoPlaybackError() {
                //广告播放失败
                Log.d(TAG, "\u5e7f\u544a\u64ad\u653e\u5931\u8d25\uff01: ");
            }
            @Override
            public void onRewardedVideoClicked() {

                try {
                    // op is overwritten to click_ad on the same object, so the last op set is what
                    // the next resend carries.
                    rewardAdEventLog.put("op","click_ad");
                    AppLog.onEventV3("gtc_reward_ad",rewardAdEventLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onRewardedVideoClosed() {
                // Sends the stored target when the ad ran to completion and "no" otherwise, so the
                // game gets exactly one adRewardCb per close.
                if(isAward){
                    //广告播放完成 发放奖励
                    Log.d(TAG, "onRewardedVideoClosed: adObject ok");
                    UnityPlayer.UnitySendMessage("adObject", "adRewardCb", awardTarget);
                }else {
                    Log.d(TAG, "onRewardedVideoClosed: adObject no");
                    UnityPlayer.UnitySendMessage("adObject", "adRewardCb", "no");
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                //广告播放完成 可以发放奖励
                isAward = true ;
            }
        });
    }

    //**************************************** 广告 end ***********************************************//
    //**************************************** android adjust Event 打点 start **********************************************//

    public void initAdjustSdk(){
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        // Production environment with verbose logging; the three listeners set below only log.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new AttributionChangedListener());
        config.setOnEventTrackingSucceededListener(new TrackingSucceededListener());
        config.setOnEventTrackingFailedListener(new TrackingFailedListener(this));
        // Runs in onCreate, before the Adjust.onResume call in onResume.
        Adjust.onCreate(config);

    }

    private class AttributionChangedListener
            implements OnAttributionChangedListener {
        @Override
        public void onAttributionChanged(AdjustAttribution attribution) {
            Log.i(TAG, "onAttributionChanged: " + attribution.toString());
        }
    }

    // event tracking success listener
    private class TrackingSucceededListener
            implements OnEventTrackingSucceededListener {
        @Override
        public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
            Log.i(TAG, "onFinishedEventTrackingSucceeded: " + eventSuccessResponseData.toString());
        }
    }

    //**************************************** android adjust Event 打点 end **********************************************//
    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent available to the client.
        setIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy()
    {
        mUnityPlayer.destroy();
        // Removing the listener stops billing callbacks from reaching this destroyed activity.
        mBillingEasy.removeListener(listener);
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        //android adjust Event 打点
        Adjust.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        //android adjust Event 打点
        Adjust.onResume();
        mUnityPlayer.resume();
    }

    // Forward configuration changes to Unity.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }
    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is passed on as low memory; all other levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // Forward input events to Unity.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player; other key events take normal dispatch
        // and reach onKeyDown or onKeyUp, which also forward them to the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)              { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)      { return mUnityPlayer.injectEvent(event); }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker sees every touch first; normal dispatch then reaches onTouchEvent, which
        // passes it to the player.
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }



    /**
     * Returns the arguments unchanged; a subclass can override it to rewrite the "unity" intent
     * extra before the player is created.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

}
