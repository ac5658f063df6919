/*
 * Runs the sign-in screen. A text watcher on each field re-checks that field on every edit,
 * updates its status icon and message, then recomputes the button's enabled state from both fields
 * together. Sign-in starts from the button or from the keyboard's send action on the password
 * field. processSignIn checks the fields again, logs an analytics event, and starts CallSignIn
 * with the email and password. CallSignIn shows a progress HUD, calls
 * JalvoVoSingleton.processLogin on a worker thread, and then opens AccountActivity or shows a
 * toast with the error. The task is kept in a field so onDestroy can cancel it.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Sign-in screen: the button stays disabled until the email passes EmailValidator and the password
 * is at least JalvoVoSingleton.INSTANCE.MinimumPasswordLength characters long.
 */
public class LoginActivity extends Activity {



    /**
     * Enabled only while both fields pass their checks; updateButton keeps it in sync after every
     * edit to either field.
     */
    private Button mButton;
    private ImageView mEmailStatus;
    private ImageView mPasswordStatus;
    private TextView mEmailStatusText;
    private TextView mPasswordStatusText;


    private EmailValidator mEmailValidator;
    private EditText emailText;
    private EditText passwordText;
    /**
     * The latest sign-in task, replaced on each accepted submit; onDestroy uses it to cancel the
     * request and close its HUD.
     */
    private CallSignIn task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.light.ttf");

        TextView regTitle = (TextView)findViewById(R.id.regLabel);
        regTitle.setTypeface(tf);
        TextView agreeLabel2 = (TextView)findViewById(R.id.agreeLabel2);
        agreeLabel2.setTypeface(tf);
        TextView goBack = (TextView)findViewById(R.id.goBackToSignIn);
        goBack.setTypeface(tf);


        mButton = (Button)findViewById(R.id.button);
        mButton.setTypeface(tf);
        // Starts disabled because the watchers only run after the first edit, so untouched empty
        // fields must not count as valid.
        mButton.setEnabled(false);

        mEmailStatus = (ImageView)findViewById(R.id.emailStatus);
        // The status icons and messages stay hidden until the user first edits the matching field;
        // the showErrorIn methods then make the icons visible.
        mEmailStatus.setVisibility(View.GONE);

        mPasswordStatus = (ImageView)findViewById(R.id.passwordStatus);
        mPasswordStatus.setVisibility(View.GONE);

        mEmailStatusText = (TextView)findViewById(R.id.emailStatusTextView);
        mEmailStatusText.setVisibility(View.GONE);

        mPasswordStatusText = (TextView)findViewById(R.id.passwordStatusTextView);
        mPasswordStatusText.setVisibility(View.GONE);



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
                // A true result from validate means the email is valid, and showErrorInEmail takes
                // it in that sense.
                showErrorInEmail(mEmailValidator.validate(editable.toString()));
                updateButton();
            }
        });

        passwordText = (EditText)findViewById(R.id.passwordText);
        passwordText.setTypeface(tf);
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Passes true when the password is too short. If the minimum were 6, "abc" has
                // length 3, which is under 6, so the error icon and the formatted message appear.
                showErrorInPassword(editable.toString().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
                updateButton();
            }
        });


        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME send action submits. passwordText is passed just to fill the View
                // parameter. Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    processSignIn(passwordText);
                }
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // A screen-view hit is sent on every resume, so coming back from another screen counts as
        // a new view.
        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.setScreenName("Login");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * A sign-in still running belongs to this window: its HUD closes with it and its result is
     * dropped, so nothing is applied to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(false);
            // mProgressHUD is never null here. execute runs onPreExecute on the main thread before
            // processSignIn returns, and onDestroy also runs on the main thread.
            task.mProgressHUD.dismiss();
        }
    }

    /**
     * Reads the current text of both fields, so the result is the same whichever watcher calls it.
     * The email is checked first, and the password is checked only when the email is valid.
     */
    private void updateButton() {

        if (!mEmailValidator.validate(emailText.getText().toString())) {
            mButton.setEnabled(false);
        } else if (passwordText.getText().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
        }
    }

    /**
     * A true isShort shows the error icon and the length message. A false value shows the right
     * icon and hides the message. The icon stays visible after the first call either way.
     */
    private void showErrorInPassword(boolean isShort) {
        mPasswordStatus.setVisibility(View.VISIBLE);

        if (isShort) {
            mPasswordStatusText.setVisibility(View.VISIBLE);

            // The minimum length is the only format argument, so the message always states the
            // limit currently held by JalvoVoSingleton.
            String message = String.format(getString(R.string.short_password_short), JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
            mPasswordStatusText.setText(message);
            mPasswordStatus.setImageResource(R.drawable.error);

        } else {
            mPasswordStatus.setImageResource(R.drawable.right);
            mPasswordStatusText.setVisibility(View.GONE);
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

    /**
     * Finishes after starting registration, so pressing back there does not return to this screen.
     */
    public void showRegister(View view) {

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("register_tapped")
                .build());

        Intent regIntent = new Intent(this, RegistrationActivity.class);
        startActivity(regIntent);

        finish();
    }

    /**
     * Does not finish, so pressing back on the restore screen returns here with both fields still
     * filled in.
     */
    public void showPasswordRestore(View view) {

        Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction("forgot_password")
                .build());

        Intent regIntent = new Intent(this, PasswordRetrievalActivity.class);
        startActivity(regIntent);
    }

    /**
     * Checks again because the keyboard send action skips the button's enabled state. Only the
     * first failing field gets a toast: the email, then the password.
     */
    public void processSignIn(View view) {

        if (!mEmailValidator.validate(emailText.getText().toString())) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
        } else if (passwordText.getText().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
            String message = String.format(getString(R.string.short_password), JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {

            Tracker t = ((JHMApp)getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("user_action")
                    .setAction("send_login")
                    .build());

            task = new CallSignIn();
            // The order matters: doInBackground reads the email from params[0] and the password
            // from params[1].
            task.execute(emailText.getText().toString(), passwordText.getText().toString());
        }


    }

    /**
     * A result of 0 means success. Any other value is an error code that getErrorString turns into
     * a message, and -1 marks missing arguments.
     */
    class CallSignIn extends AsyncTask<String, Void, Integer> {

        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {

            mProgressHUD = ProgressHUD.show(LoginActivity.this, LoginActivity.this.getString(R.string.connecting), true, false, null);

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The HUD is dismissed before the result is checked, so it closes on both success and
            // failure.
            mProgressHUD.dismiss();

            super.onPostExecute(result);

            if (result==0) {

                Intent regIntent = new Intent(LoginActivity.this, AccountActivity.class);
                LoginActivity.this.startActivity(regIntent);
                // Finishes so that pressing back from the account screen does not return to
                // sign-in.
                LoginActivity.this.finish();

            } else {
                Toast.makeText(LoginActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(result), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Returns -1 when fewer than two arguments arrive, before any network call.
            if (params.length<2) {
                Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_SHORT).show();
                return -1;
            }

            // This is a blocking call and runs on the AsyncTask worker thread; its integer code
            // goes unchanged to onPostExecute.
            return JalvoVoSingleton.INSTANCE.processLogin(params[0], params[1]);

        }
    }

}
