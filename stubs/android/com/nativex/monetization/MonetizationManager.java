/*
 * Stand-in for the NativeX ad SDK, which no registry serves: the calls that AccountActivity makes. No session
 * ever completes, so no ad is fetched, shown or rewarded.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

public class MonetizationManager {
    public static void createSession(Context context, String appId, SessionListener listener) {
        Log.d("NativeX", "createSession " + appId);
    }

    public static void setRewardListener(RewardListener listener) {
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return false;
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
    }
}
