/* Part of the plain stand-in for the ad service's SDK (see HwAdsInterface). */
package com.hw.hwadssdk;

public interface HwAdsRewardVideoListener {
    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure();

    void onRewardedVideoStarted();

    void onRewardedVideoPlaybackError();

    void onRewardedVideoClicked();

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
