/*
 * Collects the reason for a negative rating. The user picks one of three radio choices, and the
 * third reveals a free-text field. sendTap turns the choice into a message and starts CallAPI,
 * which sends it with JalvoVoSingleton.sendSupportMessage behind a progress HUD. On success it
 * shows a toast and closes; on failure it shows the error string. A SoftKeyboard helper watches
 * the root layout, and when the keyboard opens the scroll view moves so the text field stays in
 * view.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NegativeFeedbackActivity extends Activity {

    private RadioButton mRadio1;
    private RadioButton mRadio2;
    private RadioButton mRadio3;
    private EditText mEditText;
    private Button mSendButton;
    private ScrollView mScrollView;
    /**
     * Built over the root layout and the input method service; of its callbacks, only the show
     * event does any work.
     */
    private SoftKeyboard softKeyboard;
    private CallAPI task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negative_feedback);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.light.ttf");

        TextView title = (TextView) findViewById(R.id.fbTitleTextView);
        title.setTypeface(tf);
        TextView text = (TextView) findViewById(R.id.fbTextView);
        text.setTypeface(tf);

        mRadio1 = (RadioButton)findViewById(R.id.radioButton1);
        mRadio1.setTypeface(tf);
        mRadio2 = (RadioButton)findViewById(R.id.radioButton2);
        mRadio2.setTypeface(tf);
        mRadio3 = (RadioButton)findViewById(R.id.radioButton3);
        mRadio3.setTypeface(tf);

        mEditText = (EditText)findViewById(R.id.editText);
        mEditText.setTypeface(tf);
        // Hidden until the third choice calls otherSelected, which makes it visible and animates
        // it in.
        mEditText.setVisibility(View.GONE);

        mSendButton = (Button) findViewById(R.id.sendButton);

        mScrollView  = (ScrollView)findViewById(R.id.scrollView);

        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.top_layout);
        InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyboard = new SoftKeyboard(mainLayout, im);

        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {

                Log.d("keyboard", "on hide");
            }

            @Override
            public void onSoftKeyboardShow() {
                Log.d("keyboard", "on show");

                  runOnUiThread(new Runnable() {
                    public void run() {
                        // Scrolls to the bottom edge of the text field so the whole field sits
                        // above the keyboard. The scroll is posted to the UI thread because it
                        // changes a view.
                        mScrollView.smoothScrollTo(0, mEditText.getBottom());
                    }
                });

            }
        });

    }

    public void closeFb(View view) {

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("negative_close")
                .build());

        finish();
    }

    /**
     * Left empty because the first two choices need no extra UI; sendTap reads their checked state
     * directly.
     */
    public void buttonSelected(View view) {
    }

    public void otherSelected(View view) {

        mEditText.setVisibility(View.VISIBLE);
        // Animates the vertical scale to 1 over 500 ms, growing the field as it appears.
        mEditText.animate().scaleY(1).setDuration(500).start();

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {
                NegativeFeedbackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        softKeyboard.openSoftKeyboard();
                        mEditText.requestFocusFromTouch();
                    }
                });
            }
        };
        // The 600 ms delay is longer than the 500 ms animation, so the keyboard opens and focus is
        // taken only once the field has finished growing.
        handler.postDelayed(r, 600);
    }

    /**
     * The checks run in order. If the first or second choice is checked, a canned message is sent.
     * Otherwise, the third choice needs typed text. If nothing is checked, a toast asks the user
     * to pick one.
     */
    public void sendTap(View view) {
        if (!mRadio1.isChecked() && !mRadio2.isChecked()) {
            if (mRadio3.isChecked()) {
                // Requires at least two characters: "a" (length 1) is rejected and "ok" (length 2)
                // is sent.
                if (mEditText.getText().toString().length() < 2) {
                    Toast.makeText(this, getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
                } else {
                    task = new CallAPI();
                    // The typed text gets the same prefix as the canned messages, so every
                    // submission reads alike.
                    task.execute("rate@support.example", "NEGATIVE FEEDBACK: "+mEditText.getText().toString());

                    Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("user_action")
                            .setAction("negative_send")
                            .build());
                }
            } else {
                Toast.makeText(this, getString(R.string.select_one), Toast.LENGTH_SHORT).show();
            }
        } else {
            task = new CallAPI();
            // The first choice takes priority; reaching the false branch means the second choice
            // is the checked one.
            task.execute("rate@support.example", mRadio1.isChecked() ? "NEGATIVE FEEDBACK: It is too slow" : "NEGATIVE FEEDBACK: It is unstable");

            Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("user_action")
                    .setAction("negative_send")
                    .build());


        }
    }

    /**
     * A message still being sent belongs to this window: its HUD closes with it and its result is
     * dropped, so nothing is applied to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(false);
            task.mProgressHUD.dismiss();
        }
    }

    /**
     * Uses the same result contract as the other screens: 0 means success, and any other code goes
     * to getErrorString.
     */
    class CallAPI extends AsyncTask<String, Void, Integer> {

        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {

            mProgressHUD = ProgressHUD.show(NegativeFeedbackActivity.this, NegativeFeedbackActivity.this.getString(R.string.connecting), true, false, null);

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {

            mProgressHUD.dismiss();

            super.onPostExecute(result);

            if (result==0) {
                Toast.makeText(NegativeFeedbackActivity.this, NegativeFeedbackActivity.this.getString(R.string.feedback_sent), Toast.LENGTH_LONG).show();

                // Finishes only on success, so after a failure the user stays here with the choice
                // intact and can try again.
                NegativeFeedbackActivity.this.finish();

            } else {
                Toast.makeText(NegativeFeedbackActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(result), Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected Integer doInBackground(String... params) {

            // Returns -1 without sending when the recipient or the message is missing.
            if (params.length<2) {
                Toast.makeText(NegativeFeedbackActivity.this, "Error", Toast.LENGTH_SHORT).show();
                return -1;
            }

            return JalvoVoSingleton.INSTANCE.sendSupportMessage(params[0], params[1]);
        }
    }
}
