/* Part of the plain stand-in for the ad service's SDK (see HwAdsInterface). */
package com.hw.hwadssdk;

public interface HwAdsBannerListener {
    void onBannerLoadSuccess();
}
