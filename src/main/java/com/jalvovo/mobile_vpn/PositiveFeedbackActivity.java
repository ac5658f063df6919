/*
 * Thanks the user after a positive rating and offers three actions, each of which logs an
 * analytics event and closes the screen. showRate opens this app's Play Store listing and clears
 * three rating flags in the shared preferences. remindLater and closeAbout only log and close,
 * leaving those flags unchanged.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PositiveFeedbackActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positive_feedback);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.light.ttf");

        TextView title = (TextView) findViewById(R.id.titleTextView);
        title.setTypeface(tf);

        TextView text = (TextView) findViewById(R.id.aboutTextView);
        text.setTypeface(tf);

        Button button = (Button) findViewById(R.id.rateButton);
        button.setTypeface(tf);

        TextView termsTextView = (TextView) findViewById(R.id.termsTextView);
        termsTextView.setTypeface(tf);
        // ORs the underline flag into the current paint flags, so the view's other flags are kept.
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView urlTextView = (TextView) findViewById(R.id.urlTextView);
        urlTextView.setTypeface(tf);
    }

    public void showRate(View view) {

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("positive_rate")
                .build());

        String appPackage = getPackageName();
        // Builds the listing address from getPackageName, so it always matches the package id of
        // the running app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
        startActivity(intent);

        // Sets all three rating flags to false. commit writes them synchronously, so they are
        // saved before finish closes the screen.
        SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
        prefsEditor.putBoolean("showFirstRate", false);
        prefsEditor.putBoolean("showRate", false);
        prefsEditor.putBoolean("showRate2", false);
        prefsEditor.commit();

        finish();
    }

    public void remindLater(View view) {

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("positive_later")
                .build());


        // Unlike showRate, this leaves the rating flags in the shared preferences as they are.
        finish();
    }



    public void closeAbout(View view) {

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("positive_close")
                .build());

        finish();
    }

}
