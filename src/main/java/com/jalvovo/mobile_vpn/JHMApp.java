package com.jalvovo.mobile_vpn;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps the preferences that every screen shares and one analytics tracker per
 * name.
 */
public class JHMApp extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Set only in onCreate. getContext and getSharedPreferences give nothing usable before the
     * application has been created.
     */
    private static JHMApp sInstance;

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static SharedPreferences getSharedPreferences() {
        // This is the default preferences file, so every caller reads and writes the same store.
        return PreferenceManager.getDefaultSharedPreferences(sInstance);
    }

    /**
     * Made on the first call for a name and kept.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The method is synchronized, so two threads can't both make a tracker for one name.
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID"));
        }
        return mTrackers.get(trackerId);
    }
}
