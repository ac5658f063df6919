/*
 * Stand-in for the Chartboost ad SDK, which no registry serves: it holds only the calls that
 * AccountActivity makes, shows no ad and never reports an install.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final String TAG = "Chartboost";

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "start " + appId);
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean shouldRequest) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** No interstitial is ever on screen, so Back is never taken. */
    public static boolean onBackPressed() {
        return false;
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static void cacheInterstitial(String location) {
        Log.d(TAG, "cacheInterstitial " + location);
    }

    public static void showInterstitial(String location) {
        Log.d(TAG, "showInterstitial " + location);
    }
}
