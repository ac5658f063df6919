/*
 * Runs the sign-up screen. Two text watchers recheck the email and password on every edit, update
 * the status icons and hint texts, and call updateButton so that the sign-up button is enabled
 * only when both checks pass. processSignUp can be reached from the button or from the keyboard's
 * send action. It repeats both checks with toast messages, then starts a CallRegistration task
 * with the email and password. The task shows a progress HUD, calls
 * JalvoVoSingleton.INSTANCE.processRegister off the main thread, and on a zero result resets the
 * HelpPresented preference and moves to IntroActivity; any other code is shown as a toast.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Screen for user registration.
 *
 */
public class RegistrationActivity extends Activity {

    /**
     * Sign-up button. It is disabled at creation and enabled only in updateButton, once both
     * fields pass validation.
     */
    private Button mButton;
    private ImageView mEmailStatus;
    /**
     * One validator is shared by the email watcher, updateButton and processSignUp, so all three
     * apply the same email rule.
     */
    private EmailValidator mEmailValidator;
    private TextView mEmailStatusText;

    private ImageView mPasswordStatus;
    private TextView mPasswordStatusText;

    private EditText emailText;
    private EditText passwordText;
    /**
     * The latest registration task, kept so that onDestroy can cancel it and close its HUD. It
     * stays null until a sign-up attempt passes both checks.
     */
    private CallRegistration registerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_registration);
        // The light typeface is loaded from assets once and shared by the labels, fields and
        // sign-up button; the FAQ button gets the medium weight below.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.light.ttf");
        TextView regTitle = (TextView) findViewById(R.id.regLabel);
        regTitle.setTypeface(tf);
        TextView agreeLabel = (TextView) findViewById(R.id.agreeLabel);
        agreeLabel.setTypeface(tf);
        TextView agreeLabel2 = (TextView) findViewById(R.id.agreeLabel2);
        agreeLabel2.setTypeface(tf);

        TextView goBack = (TextView) findViewById(R.id.goBackToSignIn);
        goBack.setTypeface(tf);

        mButton = (Button) findViewById(R.id.button);
        mButton.setTypeface(tf);
        // Starts disabled because both fields start empty and no watcher has run yet.
        mButton.setEnabled(false);

        Button faqButton = (Button) findViewById(R.id.faqButton);
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.medium.ttf");
        faqButton.setTypeface(tf2);

        mEmailStatus = (ImageView) findViewById(R.id.emailStatus);
        // Status icons and hint texts stay hidden until the user first edits the matching field;
        // the showErrorIn methods make them visible.
        mEmailStatus.setVisibility(View.GONE);
        mPasswordStatus = (ImageView) findViewById(R.id.passwordStatus);
        mPasswordStatus.setVisibility(View.GONE);

        mEmailStatusText = (TextView) findViewById(R.id.emailStatusTextView);
        mEmailStatusText.setVisibility(View.GONE);
        mPasswordStatusText = (TextView) findViewById(R.id.passwordStatusTextView);
        mPasswordStatusText.setVisibility(View.GONE);

        mEmailValidator = new EmailValidator();

        emailText = (EditText) findViewById(R.id.emailText);
        emailText.setTypeface(tf);
        emailText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after each edit, so the icon reflects the current text. The button state is
                // then recomputed from both fields, not from this one alone.
                boolean validated = mEmailValidator.validate(s.toString());
                showErrorInEmail(validated);

                updateButton();
            }
        });


        passwordText = (EditText) findViewById(R.id.passwordText);
        passwordText.setTypeface(tf);
        passwordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Compares the length with the shared minimum. If the minimum were 6, "abc12" (5
                // characters) would count as short and show the error, while "abc123" would pass.
                boolean isShort = (s.toString().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
                showErrorInPassword(isShort);

                updateButton();
            }
        });
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action triggers sign-up. Returning false leaves the event
                // unconsumed, so the system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // processSignUp does not read its view argument.
                    processSignUp(passwordText);
                }
                return false;
            }
        });

    }

    /**
     * A registration still running belongs to this window: its HUD closes with it and its result is
     * dropped, so nothing is applied to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerTask != null) {
            registerTask.cancel(false);
            registerTask.mProgressHUD.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Reports a screen view on every return to the foreground, not only on first creation.
        super.onResume();  // Always call the superclass method first

        // Get tracker.
        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Registration");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Enables the button only when the email validates and the password has at least the minimum
     * length. It reads the live field text rather than a watcher's argument, so either watcher can
     * call it.
     */
    private void updateButton() {
        if (!mEmailValidator.validate(emailText.getText().toString())) {
            mButton.setEnabled(false);
        } else {
            if (passwordText.getText().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
                mButton.setEnabled(false);
            } else {
                mButton.setEnabled(true);
            }
        }
    }

    /**
     * Always shows the password icon. A short password shows the hint with the minimum length
     * filled in; otherwise the hint is hidden and the check icon is shown.
     */
    private void showErrorInPassword(boolean isShort) {
        mPasswordStatus.setVisibility(View.VISIBLE);

        if (isShort == true) {
            mPasswordStatusText.setVisibility(View.VISIBLE);

            // The minimum is formatted into the string resource, so that resource needs a
            // placeholder that accepts an int.
            String message = String.format(getString(R.string.short_password_short), JalvoVoSingleton.INSTANCE.MinimumPasswordLength);

            mPasswordStatusText.setText(message);

            mPasswordStatus.setImageResource(R.drawable.error);
        } else {
            mPasswordStatus.setImageResource(R.drawable.right);
            mPasswordStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Works like showErrorInPassword for the email: true shows the check icon and hides the hint,
     * false shows the invalid-email hint and the error icon.
     */
    private void showErrorInEmail(boolean validated) {
        mEmailStatus.setVisibility(View.VISIBLE);
        if (validated == true) {
            mEmailStatus.setImageResource(R.drawable.right);
            mEmailStatusText.setVisibility(View.GONE);
        } else {
            mEmailStatusText.setVisibility(View.VISIBLE);
            mEmailStatusText.setText(R.string.invalid_email_short);
            mEmailStatus.setImageResource(R.drawable.error);

        }
    }

    /**
     * Logs the tap, then opens the FAQ on top of this screen, which stays on the back stack.
     */
    public void faqTapped(View view) {
        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("faq_registration_tapped")
                .build());

        Intent intent = new Intent(this, FAQActivity.class);
        startActivity(intent);
    }

    public void showTerms(View view) {
        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("show_terms")
                .build());

        Intent regIntent = new Intent(this, TextActivity.class);
        startActivity(regIntent);
    }

    public void showLogin(View view) {
        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("login_tapped")
                .build());

        // Unlike the FAQ and terms handlers, this one finishes the screen, so pressing back on
        // login does not return to registration.
        Intent regIntent = new Intent(this, LoginActivity.class);
        startActivity(regIntent);
        finish();
    }

    public void processSignUp(View view) {
        // Both checks run again here because the keyboard send action reaches this method even
        // while the button is disabled.
        if (!mEmailValidator.validate(emailText.getText().toString())) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
        } else if (passwordText.getText().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
            String message = String.format(getString(R.string.short_password), JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("user_action")
                    .setAction("send_registration")
                    .build());

            // A new task is made for each attempt, since an AsyncTask can be executed only once;
            // the field holds the latest one for onDestroy.
            registerTask = new CallRegistration();
            // Order matters: doInBackground reads the email from index 0 and the password from
            // index 1.
            String[] params = new String[2];
            params[0] = emailText.getText().toString();
            params[1] = passwordText.getText().toString();
            registerTask.execute(params);
        }
    }

    /**
     * Registers the user in the background.
     *
     */
    class CallRegistration extends AsyncTask<String, Void, Integer> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute or by the activity's onDestroy.
         */
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHUD.show(RegistrationActivity.this, getString(R.string.connecting), true,false, null);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressHUD.dismiss();
            super.onPostExecute(result);
            // Zero means success; any other code is turned into user text by getErrorString.
            if (result == 0) {
                SharedPreferences prefs = JHMApp.getSharedPreferences();

                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Sets HelpPresented to false before moving to the intro screen; commit writes the
                // change synchronously.
                prefsEditor.putBoolean("HelpPresented", false);
                prefsEditor.commit();

                Intent regIntent = new Intent(RegistrationActivity.this, IntroActivity.class);
                startActivity(regIntent);
                // Finished so that pressing back from the intro does not return to the sign-up
                // form.
                finish();
            } else {
                Toast.makeText(RegistrationActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(result), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Guards against a short argument array; -1 is then returned as the result code.
            if (params.length < 2) {
                Toast.makeText(RegistrationActivity.this, "Error",
                        Toast.LENGTH_SHORT).show();
                return -1;
            }

            String username = params[0];
            String password = params[1];

            // Blocking call on the worker thread; its integer result is handed to onPostExecute.
            return JalvoVoSingleton.INSTANCE.processRegister(username, password);
        }


    }

}
