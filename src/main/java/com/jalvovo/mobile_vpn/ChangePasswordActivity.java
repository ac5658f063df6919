/*
 * Lets the user change their password: three fields are checked as they are typed, and the status
 * icon and message next to the new and confirm fields show whether each entry is long enough and
 * matching. The send button is enabled only when the old password is non-empty, the new one meets
 * JalvoVoSingleton's minimum length and the confirmation equals it. A button click or the
 * keyboard's send action both go through processChange, which repeats those checks with toasts and
 * then starts a CallChangePassword task. The task shows a progress HUD, calls the singleton off
 * the UI thread and, on a zero result, reports success and closes the screen; any other code is
 * shown as the singleton's error text.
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

public class ChangePasswordActivity extends Activity implements View.OnClickListener {
	
	private Button mButton;
	private TextView mStatusText;
	private TextView mStatusText2;

	private ImageView mPassword1Status;
	private ImageView mPassword2Status;
	
	private EditText passwordText;
	private EditText passwordText2;
	private EditText oldPassword;
	/**
	 * Null until the first submission; afterwards it keeps the most recent task, which onDestroy
	 * cancels.
	 */
	private CallChangePassword task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/clear-sans.light.ttf");

		TextView chPassLabel = (TextView) findViewById(R.id.chPassLabel);
		chPassLabel.setTypeface(tf);
		
		mButton = (Button) findViewById(R.id.button);
		mButton.setTypeface(tf);
		// Starts disabled because all fields are empty; only updateButton turns it on.
		mButton.setEnabled(false);
		mButton.setOnClickListener(this);

		oldPassword = (EditText) findViewById(R.id.oldPassword);
		oldPassword.setTypeface(tf);
		
		oldPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The old password may be typed last, so it updates the button too.
				updateButton();
			}
		});

		mPassword1Status = (ImageView) findViewById(R.id.pw1Status);
		mPassword1Status.setVisibility(View.GONE);
		
		mPassword2Status = (ImageView) findViewById(R.id.pw2Status);
		mPassword2Status.setVisibility(View.GONE);
		
		mStatusText = (TextView) findViewById(R.id.statusTextView);
		mStatusText.setVisibility(View.GONE);
		
		mStatusText2 = (TextView) findViewById(R.id.statusTextView2);
		mStatusText2.setVisibility(View.GONE);
		
		passwordText = (EditText) findViewById(R.id.passwordText1); 
		passwordText.setTypeface(tf);
		
		passwordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any length under the minimum gives the error icon and message; for example, with
				// a minimum of 6, the fifth character still shows the error and the sixth switches
				// to the tick.
				showErrorInPassword1(s.toString().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
				// A confirmation long enough is compared again, since this field has changed.
				if (passwordText2.getText().length() >= JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
					// Flag 2 means mismatch and 0 a match; compareTo returns 0 only for identical
					// strings, so letter case counts.
					showErrorInPassword2(s.toString().compareTo(passwordText2.getText().toString()) != 0 ? 2 : 0);
				}
				updateButton();
			}
		}); 

		passwordText2 = (EditText) findViewById(R.id.passwordText2); 
		passwordText2.setTypeface(tf);
		
		passwordText2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Length is checked before equality, so a short confirmation always shows flag 1,
				// even when it matches an equally short new password.
				if (s.toString().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
					showErrorInPassword2(1);
				} else if (s.toString().compareTo(passwordText.getText().toString()) != 0) {
					showErrorInPassword2(2);
				} else {
					showErrorInPassword2(0);
				}
				updateButton();
			}
		}); 
		
		// The keyboard's send action on the confirm field does not go through the button, so it
		// reaches processChange whatever the button state; returning false leaves the event
		// unconsumed for the editor's default handling.
		passwordText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (actionId == EditorInfo.IME_ACTION_SEND) {
	            	processChange();
	            }
	            return false;
	        }
	    });	
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Get tracker.
	    Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
	    // Set screen name.
	    t.setScreenName("ChangePassword");
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());	
	}
	
	/**
	 * A change still running belongs to this window: its HUD closes with it and its result is
	 * dropped, so nothing is applied to a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mProgressHUD is set in onPreExecute, which runs during execute on the UI thread, so it
		// is non-null whenever task is.
		if (task != null) {
			task.cancel(false);
			task.mProgressHUD.dismiss();
		}
	}
	
	// Show error message near box if something is wrong.
	public void showErrorInPassword1(boolean flag) {
		mPassword1Status.setVisibility(View.VISIBLE);
		
		if (flag) {
			mStatusText.setVisibility(View.VISIBLE);

			String message = String.format(getString(R.string.short_password_short), JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
			
			mStatusText.setText(message);
			mPassword1Status.setImageResource(R.drawable.error);
		} else 	{
			mPassword1Status.setImageResource(R.drawable.right);
			mStatusText.setVisibility(View.GONE);
		}
	}
	
	// Show error message near box if something is wrong.
	public void showErrorInPassword2(int flag) {
		// flag is 0 for a valid match, 1 for too short and 2 for different from the new password;
		// the icon becomes visible on the first call and stays visible.
		mPassword2Status.setVisibility(View.VISIBLE);
		if (flag > 0 ) {
			mPassword2Status.setImageResource(R.drawable.error);
			if (flag == 1) {
				mStatusText2.setVisibility(View.VISIBLE);
				// The placeholder takes the minimum length, as in showErrorInPassword1.
				mStatusText2.setText(String.format(getString(R.string.short_password_short), JalvoVoSingleton.INSTANCE.MinimumPasswordLength));
			} else {
				mStatusText2.setVisibility(View.VISIBLE);
				mStatusText2.setText(R.string.different_passwords_short);
			}
		} else 	{
			mPassword2Status.setImageResource(R.drawable.right);
			mStatusText2.setVisibility(View.GONE);
		}
	}	
	
	/**
	 * Recomputes the enabled state from all three fields on every edit, using the same checks in
	 * the same order as processChange, so any field change can both enable and disable the button.
	 */
	public void updateButton() {
		if (oldPassword.getText().length() == 0) {
			mButton.setEnabled(false);
		} else if(passwordText.getText().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength) {
			mButton.setEnabled(false);
		} else if (passwordText.getText().toString().compareTo(passwordText2.getText().toString()) != 0) {
			mButton.setEnabled(false);
		} else {
			mButton.setEnabled(true);
		}
	}
	
	/**
	 * Repeats updateButton's checks because the keyboard send action arrives here even when the
	 * button is disabled; the first failing check shows its toast and returns, so only one message
	 * appears.
	 */
	public void processChange() {
		if (oldPassword.getText().length() == 0 ) {
			Toast.makeText(this, getString(R.string.enter_old_password), Toast.LENGTH_SHORT).show();
			return;
		}
		
    	if (passwordText.getText().length() < JalvoVoSingleton.INSTANCE.MinimumPasswordLength ) {
        	String message = String.format(getString(R.string.short_password), JalvoVoSingleton.INSTANCE.MinimumPasswordLength);
    		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        	return;
    	}
    	
    	if (passwordText.getText().toString().compareTo(passwordText2.getText().toString()) != 0) {
    		Toast.makeText(this, getString(R.string.different_passwords), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	// A new task is made for each submission, since an AsyncTask can be executed only once;
    	// the old password goes first and the new one second, matching the order doInBackground
    	// reads from params.
    	task = new CallChangePassword();
    	task.execute(oldPassword.getText().toString(), passwordText.getText().toString());
	}
	
	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    switch (id){
	        // The tap is logged as a user_action event before processChange runs its checks.
	        case R.id.button:
	        	Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
	            t.send(new HitBuilders.EventBuilder()
	            .setCategory("user_action")
	            .setAction("send_change_password")
	            .build()); 
	            processChange();
	            break;
	    }
	}
	
	/**
	 * Runs the password change on a background thread; the Integer result is 0 on success, -1 when
	 * fewer than two arguments are passed, and otherwise whatever code changePassword returns.
	 */
	class CallChangePassword extends AsyncTask <String,Void,Integer> {
		ProgressHUD mProgressHUD;
		
		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(ChangePasswordActivity.this, getString(R.string.connecting), true, false, null);
			super.onPreExecute();
		}; 
		
		@Override
		protected void onPostExecute(Integer result) {
			mProgressHUD.dismiss();
			super.onPostExecute(result);
			
			// Zero means success; any other value, including the -1 from doInBackground, is turned
			// into text by getErrorString and the screen stays open for another try.
			if (result == 0) {
				Toast.makeText(ChangePasswordActivity.this, getString(R.string.password_change_success), Toast.LENGTH_LONG).show();
	    		ChangePasswordActivity.this.finish();
			} else {
				Toast.makeText(ChangePasswordActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(result), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			if (params.length < 2) {
				return -1;
			}	
			return JalvoVoSingleton.INSTANCE.changePassword(params[0], params[1]);
		}
	}
}
