/*
 * Stand-in for the Appnext ad SDK, which no registry serves: an interstitial that loads and
 * shows nothing, with only the calls that AccountActivity makes.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
    private final String placementId;

    public Interstitial(Context context, String placementId, InterstitialConfig config) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.d("Appnext", "loadAd " + placementId);
    }

    public void showAd() {
        Log.d("Appnext", "showAd " + placementId);
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }
}
