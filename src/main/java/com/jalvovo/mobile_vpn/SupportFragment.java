/*
 * Lets the user write a support message, with an email field alongside it. Sending is enabled once
 * the message is longer than two characters. Clicking send logs an analytics event and calls
 * processSend, which rechecks the length and starts a CallAPI task with the email and the message.
 * The task shows a progress HUD, calls JalvoVoSingleton.INSTANCE.sendSupportMessage in the
 * background, and on a zero result shows a success toast and pops the whole back stack; other
 * codes become an error toast. The host activity must implement OnFragmentInteractionListener,
 * whose onSupport runs on attach and on each resume.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Fragment to send a message to support team.
 * <p/>
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SupportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupportFragment extends Fragment implements Button.OnClickListener {


    /**
     * Argument keys written by newInstance and read back under the same names in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private EditText messageTextView;
    private EditText emailTextView;
    private Button sendButton;

    /**
     * The host activity, acting as listener. It is cleared in onDetach, so onResume skips the
     * callback while detached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The latest send task, kept so that onDetach can cancel it and close its HUD.
     */
    private CallAPI task;

    /**
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SupportFragment.
     */
    public static SupportFragment newInstance(String param1, String param2) {
        // Values passed through setArguments live in a bundle that the framework restores when it
        // recreates the fragment, which is why the empty constructor is needed.
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SupportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_support, container,
                false);

        Typeface tf = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/clear-sans.light.ttf");

        TextView titleView = (TextView) view.findViewById(R.id.supportTitle);
        titleView.setTypeface(tf);

        emailTextView = (EditText) view.findViewById(R.id.emailEditText);
        emailTextView.setTypeface(tf);
        // Cleared each time the view is created.
        emailTextView.setText("");

        messageTextView = (EditText) view.findViewById(R.id.messageText);
        messageTextView.setTypeface(tf);
        messageTextView.addTextChangedListener(new TextWatcher() {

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

                // Enabled at three characters or more: "ok" keeps the button disabled, while "yes"
                // enables it. processSend's own check is looser and accepts two characters.
                if (s.length() > 2) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        // Looked up after the watcher is attached. The watcher only fires on later edits, so
        // sendButton is assigned by then.
        sendButton = (Button) view.findViewById(R.id.sendButton);
        sendButton.setTypeface(tf);
        // Disabled until the message watcher sees more than two characters.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws ClassCastException when the activity lacks the interface; it is
            // rethrown with a message that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
            // Notifies the host as soon as the fragment attaches; onResume repeats this on each
            // return.
            mListener.onSupport();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // Get tracker.
        Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(
                JHMApp.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Support");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        // Reset the action bar title.
        if (mListener != null) {
            mListener.onSupport();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // A message still being sent closes its HUD with the screen and its result is dropped.
        if (task != null) {
            task.cancel(false);
            task.mProgressHUD.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Filters by id so that only the send button starts a send through this listener.
        if (view.getId() == R.id.sendButton) {
            // Send button clicked.

            // Get tracker.
            Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(
                    JHMApp.TrackerName.APP_TRACKER);

            // Send event.
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("user_action")
                    .setAction("send_support_message")
                    .build());

            processSend(messageTextView);
        }
    }

    public void processSend(View view) {
        // Rejects messages shorter than two characters with a toast, since processSend is public
        // and can be called apart from the button.
        if (messageTextView.getText().toString().length() < 2) {
            Toast.makeText(getActivity(), getString(R.string.no_support_message),
                    Toast.LENGTH_SHORT).show();
        } else {
            // A new task is created for each send, because an AsyncTask runs only once.
            task = new CallAPI();
            String[] params = new String[2];
            // Email goes at index 0 and the message at index 1, the order doInBackground reads
            // them.
            params[0] = emailTextView.getText().toString();
            params[1] = messageTextView.getText().toString();

            task.execute(params);
        }
    }

    /**
     * Sends the support message in the background.
     */
    class CallAPI extends AsyncTask<String, Void, Integer> {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the background work starts; dismissed in
            // onPostExecute or onDetach.
            mProgressHUD = ProgressHUD.show(getActivity(), getString(R.string.connecting), true,false, null);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressHUD.dismiss();

            super.onPostExecute(result);

            if (result == 0) {
                Toast.makeText(getActivity(), getString(R.string.support_success),
                        Toast.LENGTH_LONG).show();
                // With a null name and the inclusive flag, this pops every back stack entry, so
                // the host returns to its base content.
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                Toast.makeText(getActivity(),
                        JalvoVoSingleton.INSTANCE.getErrorString(result),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {

            if (params.length < 2) {
                Toast.makeText(getActivity(), "Error",
                        Toast.LENGTH_SHORT).show();
                return -1;
            }

            String email = params[0];
            String message = params[1];

            // Runs on the worker thread; the int result goes to onPostExecute, where 0 means
            // success.
            return JalvoVoSingleton.INSTANCE.sendSupportMessage(email, message);
        }
    }
}
