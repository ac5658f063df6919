/*
 * Styles the about screen and routes its three actions. On create, one light font from the app
 * assets is applied to the title, body, intro button, terms text and URL text, and the terms text
 * is underlined. The intro and terms handlers each send a "user_action" analytics event through
 * the app tracker, start their screen and finish this one. The close handler only finishes.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Loaded once and shared by all five views; createFromAsset throws if the asset path
        // cannot be found.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/clear-sans.light.ttf");

        TextView title = (TextView)findViewById(R.id.titleTextView);
        title.setTypeface(tf);

        TextView text = (TextView)findViewById(R.id.aboutTextView);
        text.setTypeface(tf);

        Button button = (Button)findViewById(R.id.introButton);
        button.setTypeface(tf);

        TextView termsTextView = (TextView)findViewById(R.id.termsTextView);
        termsTextView.setTypeface(tf);
        // OR-ing keeps the flags already set and adds only the underline.
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView urlTextView = (TextView)findViewById(R.id.urlTextView);
        urlTextView.setTypeface(tf);

    }

    public void showIntro(View view) {
        Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("show_intro").build());
        Intent regIntent = new Intent(this, IntroActivity.class);
        startActivity(regIntent);
        // Finishing removes this screen from the stack, so going back from the intro does not
        // return here.
        finish();
    }

    public void showTerms(View view) {
        Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("show_terms").build());
        Intent regIntent = new Intent(this, TextActivity.class);
        startActivity(regIntent);
        finish();
    }

    public void closeAbout(View view) {
        finish();
    }
}
