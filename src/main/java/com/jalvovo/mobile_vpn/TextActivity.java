/*
 * Shows the terms text in a scrollable TextView. The text is read line by line as UTF-8 from the
 * terms.txt asset. A screen view is reported on each resume, and closeText ends the screen.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Screen to show ToS text.
 *
 */
public class TextActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/clear-sans.light.ttf");

        TextView tc = (TextView) findViewById(R.id.textContents);
        tc.setTypeface(tf);

        StringBuilder text = new StringBuilder();

        try {
            // Each line is joined back with a newline, because readLine strips line endings.
            InputStream is = this.getAssets().open("terms.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {

        }

        // If opening or reading fails, the view shows whatever was read up to that point, which
        // may be nothing.
        tc.setText(text);
        // This movement method lets the TextView scroll by itself, without an enclosing
        // ScrollView.
        tc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tc.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        tc.setVerticalScrollBarEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // Get tracker.
        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Terms");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Bound from the layout; finishing returns to the screen that opened the terms.
     */
    public void closeText(View view) {
        finish();
    }
}
