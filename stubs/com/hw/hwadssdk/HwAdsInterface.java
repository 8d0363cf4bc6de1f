/*
 * A plain stand-in for the ad service's SDK, which no registry here serves; an ad service is not rebuilt.
 * After initSDK it has a rewarded video and a banner loaded; it plays each video to its end and logs
 * (tag "HwAds") what it shows and the purchases handed to it for verification.
 */
package com.hw.hwadssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HwAdsInterface {
    private static final String TAG = "HwAds";
    private static HwAdsRewardVideoListener rewardListener;
    private static HwAdsBannerListener bannerListener;
    private static boolean bannerLoaded;

    public static void initSDK(Activity activity, String appId, String adjustToken, String packageName,
                               String channel, int color) {
        Log.i(TAG, "initSDK " + appId + " for " + packageName);
        bannerLoaded = false;
        loadReward();
        post(() -> {
            bannerLoaded = true;
            if (bannerListener != null) bannerListener.onBannerLoadSuccess();
        });
    }

    public static void setHwAdsRewardedVideoListener(HwAdsRewardVideoListener listener) { rewardListener = listener; }

    public static void setHwAdsBannerListener(HwAdsBannerListener listener) { bannerListener = listener; }

    public static void showReward(String placement) {
        Log.i(TAG, "showReward " + placement);
        post(() -> {
            rewardListener.onRewardedVideoStarted();
            rewardListener.onRewardedVideoCompleted();
            rewardListener.onRewardedVideoClosed();
        });
        loadReward();
    }

    public static boolean isBannerLoad() { return bannerLoaded; }

    public static void showBanner() { Log.i(TAG, "showBanner: banner shown"); }

    public static void hideBanner() { Log.i(TAG, "hideBanner: banner hidden"); }

    public static void showInter() { Log.i(TAG, "showInter: interstitial shown"); }

    public static void HwAnalyticsPurchaseSecondVerify(String providerName, String price, String purchaseToken,
                                                       String productId, int activateDelayDay, String orderId,
                                                       String tradeInfo) {
        Log.i(TAG, "verify " + providerName + " " + productId + " price=" + price + " token=" + purchaseToken
                + " order=" + orderId);
    }

    private static void loadReward() {
        post(() -> {
            if (rewardListener != null) rewardListener.onRewardedVideoLoadSuccess();
        });
    }

    private static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
