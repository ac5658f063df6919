/*
 * Runs the password-restore request for one email field. A watcher re-checks the email on every
 * edit, updating the status icon and message and enabling the button only for a valid address. The
 * button or the keyboard send action calls retrievePassword, which checks again, logs an analytics
 * event, and starts CallAPI with the email. CallAPI calls JalvoVoSingleton.retrievePassword on a
 * worker thread behind a HUD. On code 0 it shows a confirmation toast that includes the address
 * and closes the screen; otherwise it shows the error string.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PasswordRetrievalActivity extends Activity {

    private Button mButton;
    private ImageView mEmailStatus;

    private TextView mEmailStatusText;


    private EmailValidator mEmailValidator;
    private EditText emailText;
    /**
     * The latest request, replaced on each accepted submit and used by onDestroy to cancel the
     * request and close its HUD.
     */
    private CallAPI task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_retrieval);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.light.ttf");
        TextView regTitle = (TextView) findViewById(R.id.regLabel);
        regTitle.setTypeface(tf);

        mButton = (Button)findViewById(R.id.button);
        mButton.setTypeface(tf);
        // Starts disabled because the watcher first runs only after an edit, and an empty field is
        // not a valid address.
        mButton.setEnabled(false);

        mEmailStatus = (ImageView)findViewById(R.id.emailStatus);
        mEmailStatus.setVisibility(View.GONE);

        mEmailStatusText = (TextView)findViewById(R.id.emailStatusTextView);
        mEmailStatusText.setVisibility(View.GONE);

        mEmailValidator = new EmailValidator();
        emailText = (EditText)findViewById(R.id.emailText);
        emailText.setTypeface(tf);
        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showErrorInEmail(mEmailValidator.validate(editable.toString()));
                updateButton();
            }
        });

        emailText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The keyboard send action skips the button's enabled state, which is why
                    // retrievePassword checks the email itself.
                    retrievePassword(emailText);
                }
                return false;
            }
        });

    }

    /**
     * A request still running belongs to this window: its HUD closes with it and its result is
     * dropped, so nothing is applied to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(false);
            // mProgressHUD is already set, because onPreExecute runs on the main thread inside
            // execute, before task can be seen here.
            task.mProgressHUD.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.setScreenName("PasswordRetrieve");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * The button is enabled exactly when the current email text passes validation; no other field
     * counts.
     */
    private void updateButton() {

        if (!mEmailValidator.validate(emailText.getText().toString())) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
        }
    }

    private void showErrorInEmail(boolean validated) {

        mEmailStatus.setVisibility(View.VISIBLE);

        if (validated) {
            mEmailStatus.setImageResource(R.drawable.right);
            mEmailStatusText.setVisibility(View.GONE);
        } else {
            mEmailStatusText.setVisibility(View.VISIBLE);
            mEmailStatusText.setText(R.string.invalid_email_short);
            mEmailStatus.setImageResource(R.drawable.error);
        }
    }

    public void retrievePassword(View view) {
        if (!mEmailValidator.validate(emailText.getText().toString())) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
        } else {

            Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("user_action")
                    .setAction("send_forgot_password")
                    .build());

            task =  new CallAPI();
            // Passes only the email; doInBackground needs at least one argument and reads
            // params[0].
            task.execute(emailText.getText().toString());
        }
    }

    class CallAPI extends AsyncTask<String, Void, Integer> {

        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {

            mProgressHUD = ProgressHUD.show(PasswordRetrievalActivity.this, PasswordRetrievalActivity.this.getString(R.string.connecting), true, false, null);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {

            mProgressHUD.dismiss();

            super.onPostExecute(result);

            if (result==0) {

                // The email argument of the success message comes from the field's text when the
                // request finishes, not from the argument the task was started with.
                String message = String.format(PasswordRetrievalActivity.this.getString(R.string.password_retrieve_success),emailText.getText().toString());
                Toast.makeText(PasswordRetrievalActivity.this, message, Toast.LENGTH_LONG).show();

                // Finishes only on success; after a failure the screen stays open so the user can
                // edit the address and retry.
                PasswordRetrievalActivity.this.finish();

            } else {
                Toast.makeText(PasswordRetrievalActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(result), Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected Integer doInBackground(String... params) {

            // Returns -1 without a network call when no email was passed.
            if (params.length<1) {
                Toast.makeText(PasswordRetrievalActivity.this, "Error", Toast.LENGTH_SHORT).show();
                return -1;
            }

            return JalvoVoSingleton.INSTANCE.retrievePassword(params[0]);

        }

    }
}
