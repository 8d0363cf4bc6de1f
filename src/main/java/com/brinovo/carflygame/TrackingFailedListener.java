/*
 * Receives Adjust reports of failed event tracking and logs each one at info level under the TAG
 * of the activity passed in; initAdjustSdk registers it when configuring Adjust.
 */
package com.brinovo.carflygame;

import android.util.Log;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnEventTrackingFailedListener;

class TrackingFailedListener implements OnEventTrackingFailedListener {

    final UnityPlayerActivity activity ;

    TrackingFailedListener(final UnityPlayerActivity unityActivity) {
        this.activity = unityActivity;
    }

    @Override
    public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
        Log.i(activity.TAG, "onFinishedEventTrackingFailed: " + eventFailureResponseData.toString());
    }
}
