/*
 * Drives the home screen of a VPN client. One button starts or stops a connection through a bound
 * remote VPN service, and the screen shows status, traffic, elapsed time, a server flag and a row
 * of eight animated dots. onStart creates the Handler and binds the service. On connection the
 * fragment asks for permission, then lists profiles and registers a status callback whose updates
 * travel as pipe-joined strings through the Handler to handleMessage. handleMessage turns those
 * strings into mVPNStatus, which updateUI draws and which processVPNSwitch and connect read to
 * decide what a click does. Clicks first pass an offer check kept in shared preferences, and
 * disconnects after long sessions feed a two-stage rating prompt whose flags and counter also live
 * there.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.dorderix.openvpn.api.APIVpnProfile;
import de.dorderix.openvpn.api.ExternalTPOpenVPNService;
import de.dorderix.openvpn.api.IOpenVPNStatusCallback;
import de.dorderix.openvpn.api.ITPOpenVPNAPIService;
import de.dorderix.openvpn.core.OpenVPNService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener for the connect button and Handler.Callback, so the Handler
 * built in onStart delivers status messages to handleMessage on the thread that created it. The
 * host Activity must implement OnFragmentInteractionListener, which supplies the offer and ad
 * hooks used by the click path.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, Handler.Callback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
	private static final String CONNECT_TIME = "ConnectTime";

    /**
     * Connection state as this fragment tracks it: set locally when a start or stop is requested,
     * then corrected by the state names that arrive in status messages.
     */
    enum VPNStatus {
        VS_Disconnected,
        VS_Connecting,
        VS_Connected, VS_Disconnecting
    }

    /**
     * Preference flag written the first time the help overlay is shown; onCreateView shows the
     * overlay only while the flag is absent or false.
     */
    public static final String HELP_PRESENTED = "HelpPresented";

    /**
     * Preference keys for the rating prompts. SHOW_FIRST_RATE and SHOW_RATE gate the first
     * question, SHOW_RATE2 enables the later store prompt, and DISCONNECT_COUNT counts qualifying
     * disconnects for both stages.
     */
    public static final String SHOW_FIRST_RATE = "showFirstRate";
    public static final String SHOW_RATE = "showRate";
    public static final String SHOW_RATE2 = "showRate2";
    public static final String DISCONNECT_COUNT = "disconnectCount";
    /**
     * Index of the leading lit dot in the connecting animation. It is static, so all instances
     * share it, and handleMessage resets it to 7 whenever the animation stops.
     */
    static int pos = 7;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Button mButton;
    private ArrayList<ImageView> mPoints;
    /**
     * Starts as null, and updateUI, connect and processVPNSwitch act on no state until a status
     * message or a failed start assigns one.
     */
    private VPNStatus mVPNStatus;
    /**
     * Set only by disconnect(true) while connected; handleMessage then calls connect when the
     * service reports that it has stopped.
     */
    private boolean mShouldReconnect = false;
    private TextView mTrafficView;
    private TextView mTimeView;
    private RelativeLayout mBackgroundLayout;
    private ImageView mFlagView;
    /**
     * Last byte count and session length taken from status messages; processVPNSwitch reads them
     * for the rating thresholds.
     */
    private long mBytes;
	private long mConnectTime;
	/**
	 * Guards hideHelp so the fade starts only once, even if the timer and another caller both
	 * trigger it.
	 */
	private boolean mHidingHelp = false;
    private ImageView help1;
    private ImageView help2;


    /**
     * Remote API set in onServiceConnected and cleared in onServiceDisconnected; it is null until
     * binding completes.
     */
    protected ITPOpenVPNAPIService mService = null;
    /**
     * Built in onStart on the main thread, so messages posted by the status callback run
     * handleMessage there.
     */
    private Handler mHandler;
	private Button mStartVpn;
	private TextView mStatus;
	private TextView mMyIp;
	/**
	 * Values of Message.what that handleMessage distinguishes.
	 */
	private static final int MSG_UPDATE_STATE = 0;
	private static final int MSG_UPDATE_MYIP = 1;
	/**
	 * Request codes passed to startActivityForResult and routed by onActivityResult. When
	 * permission is already granted, the code takes the same route by calling onActivityResult
	 * directly.
	 */
	private static final int  START_PROFILE_EMBEDDED = 2;
	private static final int  START_PROFILE_BYUUID = 3;
	public static final int  ICS_OPENVPN_PERMISSION = 7;
	private static final String TAG = "AccountFragment";



    /**
     * Stores the two strings in the argument Bundle, so they survive re-creation and are read back
     * in onCreate.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AccountFragment() {
        // Required empty public constructor
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_account, container,
				false);

        // The dots are stored top row first, so indices 0 to 3 are the top views and 4 to 7 the
        // bottom ones; movePointTask and handleMessage address them by these indices.
        mPoints = new ArrayList<ImageView>(8);
        mPoints.add((ImageView) rootView.findViewById(R.id.topPointsView1));
        mPoints.add((ImageView) rootView.findViewById(R.id.topPointsView2));
        mPoints.add((ImageView) rootView.findViewById(R.id.topPointsView3));
        mPoints.add((ImageView) rootView.findViewById(R.id.topPointsView4));
        mPoints.add((ImageView) rootView.findViewById(R.id.bottomPointsView1));
        mPoints.add((ImageView) rootView.findViewById(R.id.bottomPointsView2));
        mPoints.add((ImageView) rootView.findViewById(R.id.bottomPointsView3));
        mPoints.add((ImageView) rootView.findViewById(R.id.bottomPointsView4));

        mButton = (Button) rootView.findViewById(R.id.button);
        mButton.setOnClickListener(this);

        // Typeface loaded from the app's assets for the time and traffic counters.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/clear-sans.light.ttf");

        mTimeView = (TextView) rootView.findViewById(R.id.timeTextView);
        mTimeView.setTypeface(tf);
        mTrafficView = (TextView) rootView.findViewById(R.id.trafficTextView);
        mTrafficView.setTypeface(tf);

        mBackgroundLayout = (RelativeLayout) rootView.findViewById(R.id.backgroundLayout);
        mFlagView = (ImageView) rootView.findViewById(R.id.flagImageView);

        // If the current server is already known, the flag is set at once. Otherwise a background
        // thread fetches the server with the blocking call and posts updateFlag to the UI thread,
        // skipping it if the fragment has detached in the meantime.
        Server theServer = JalvoVoSingleton.INSTANCE.getCurrentServer();
        if (theServer != null) {
            updateFlag(theServer);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Server theServer = JalvoVoSingleton.INSTANCE.getCurrentServerSynchronous();
                    if (theServer != null && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateFlag(theServer);
                            }
                        });
                    }
                }
            }).start();
        }

        SharedPreferences prefs = JHMApp.getSharedPreferences();
        // The overlay shows while the flag is missing or false. The flag is written right away
        // with commit, so later views skip the overlay even if this one was never hidden.
        if (!prefs.contains(HELP_PRESENTED) || prefs.getBoolean(HELP_PRESENTED, false) == false) {
            help1 = (ImageView) rootView.findViewById(R.id.helpImageView1);
            help2 = (ImageView) rootView.findViewById(R.id.helpImageView2);

            help1.setVisibility(View.VISIBLE);
            help2.setVisibility(View.VISIBLE);

            mHidingHelp = false;
            // After seven seconds the executor thread posts hideHelp to the UI thread.
            sch.schedule(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideHelp();
                        }
                    });
                }
            }, 7, TimeUnit.SECONDS);

            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean(HELP_PRESENTED, true);
            prefsEditor.commit();
        }

		// mStatus shows the raw status string; mMyIp is filled by MSG_UPDATE_MYIP messages.
		mStatus = (TextView) rootView.findViewById(R.id.status);
		mMyIp = (TextView) rootView.findViewById(R.id.MyIpText);

        return rootView;
    }

    /**
     * Fades both help images from opaque to transparent over 500 ms, then hides them and drops the
     * references, so later calls do nothing. It also does nothing when the overlay was never
     * shown, because both fields are then null.
     */
    public void hideHelp() {
        if (help1 != null && help2 != null && mHidingHelp == false) {
            mHidingHelp = true;
            Animation animation = new AlphaAnimation(1.f, 0.f);
            animation.setFillEnabled(true);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (help1 != null) {
                        help1.setVisibility(View.GONE);
                    }
                    if (help2 != null) {
                        help2.setVisibility(View.GONE);
                    }
                    help1 = null;
                    help2 = null;
                }
            });

            if (help1 != null) {
                help1.startAnimation(animation);
            }
            if (help2 != null) {
                help2.startAnimation(animation);
            }
        }
    }

    private void updateFlag(Server theServer) {
        try {
            StringBuilder builder = new StringBuilder("@drawable/");
            builder.append(theServer.country).append("3");
            String uri = builder.toString().toLowerCase();
            int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            mFlagView.setImageResource(imageResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Requires the host Activity to implement OnFragmentInteractionListener and rethrows a failed
	 * cast with a clearer message. On success it notifies the listener at once through onAccount.
	 */
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.mListener = (OnFragmentInteractionListener) activity;
            this.mListener.onAccount();
        } catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

    /**
     * Each resume sends a "Home" screen view to the app tracker and notifies the listener again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(
                JHMApp.TrackerName.APP_TRACKER);
        t.setScreenName("Home");
        t.send(new HitBuilders.AppViewBuilder().build());
        if (mListener != null) {
            mListener.onAccount();
        }
    }

	/**
	 * With the listener cleared, the click and offer paths skip their listener calls after detach.
	 */
	@Override
    public void onDetach() {
        super.onDetach();
		this.mListener = null;
	}

    /**
     * Reads the VPN config from the asset file, appends an inline credentials block plus port and
     * remote lines for the current server, and passes the whole text to the service.
     */
    private void startEmbeddedProfile() {
        try {
            InputStream conf = getActivity().getAssets().open("JalvoVo.ovpn");
            InputStreamReader isr = new InputStreamReader(conf);
            BufferedReader br=new BufferedReader(isr);
            String config = "";
            String line;
            while(true) {
                line = br.readLine();
                if (line == null)
                    break;
                // Each line is rejoined with a newline, so the text keeps the asset's line
                // structure.
                config += line + "\n";
            }

            br.readLine();
            br.close();
            // Inside the credentials block the login is on one line and the password on the next.
            config += "<auth-user-pass>\n";
            config += JalvoVoSingleton.INSTANCE.getVpnLogin() + "\n";
            config += JalvoVoSingleton.INSTANCE.getVpnPassword() + "\n";
            config += "</auth-user-pass>\n\n";

            Server theServer = JalvoVoSingleton.INSTANCE.getCurrentServer();
            // With no server known yet nothing is started, so the state goes back to Disconnected.
            if(theServer == null) {
                mVPNStatus = VPNStatus.VS_Disconnected;
                updateUI();
                return;
            }
            // The server's port and address are appended after the asset's contents.
            config += "port " + theServer.port + "\n";
            config += "remote " + theServer.address + "\n";

            if(mService == null) {
                mVPNStatus = VPNStatus.VS_Disconnected;
                updateUI();
                return;
            }
            // Only a successful startVPN call reaches Connecting; an IOException or
            // RemoteException resets the state to Disconnected.
            mService.startVPN(config);

            mVPNStatus = VPNStatus.VS_Connecting;
            updateUI();
        } catch (IOException e) {
            e.printStackTrace();
            mVPNStatus = VPNStatus.VS_Disconnected;
            updateUI();
        } catch (RemoteException e) {
            e.printStackTrace();
            mVPNStatus = VPNStatus.VS_Disconnected;
            updateUI();
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		
        // The Handler is created before binding, so the status callback registered once the
        // service connects already has a target.
        mHandler = new Handler(this);
	   	bindService(); 
	 }	   

	private void bindService() {
 	   // BIND_AUTO_CREATE starts the service if it is not running; mConnection receives the
 	   // binder.
 	   Intent icsopenvpnService = new Intent(getActivity(), ExternalTPOpenVPNService.class);
 	   getActivity().bindService(icsopenvpnService, mConnection, Context.BIND_AUTO_CREATE); 
	}

	/**
	 * Builds a listing of the service's profiles by name and UUID. When at least one profile
	 * exists and mStartVpn is set, it shows that button with the first profile's name and keeps
	 * its UUID in mStartUUID for START_PROFILE_BYUUID. A RemoteException is ignored.
	 */
	protected void listVPNs() {
 	   try {
 		   List<APIVpnProfile> list = mService.getProfiles();
 		   String all = "List:";
 		   for(APIVpnProfile vp : list) {
 			   all += vp.mName +":" +vp.mUUID +"\n";
 		   }
 		   if(list.size()>0 && mStartVpn != null) {

 			   mStartVpn.setOnClickListener(this);
 			   mStartVpn.setVisibility(View.VISIBLE);
 			   mStartVpn.setText(list.get(0).mName);
 			   mStartUUID= list.get(0).mUUID;
 		   }
 	   } catch (RemoteException e) {

 	   }
		
	}

	private void unbindService() {
        // Uses the same mConnection that bindService passed.
        getActivity().unbindService(mConnection);	   
	}

	@Override
	public void onStop() {
		super.onStop();	
		

		 // Unbinding pairs with the bind in onStart, and the status callback that the connection
		 // registered is dropped with it; the next start registers it again.
		 if (mService != null) {
			 try {
				 mService.unregisterStatusCallback(mCallback);
			 } catch (RemoteException e) {
				 e.printStackTrace();
			 }
		 }
		 unbindService();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The executor's thread belongs to this instance and ends with it.
		sch.shutdownNow();
	}

    /**
     * Single worker thread shared by the help timer and the dot animation; tasks on it post to the
     * UI thread before touching views.
     */
    ScheduledThreadPoolExecutor sch = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
	/**
	 * Each tick lights the two neighbouring dots at pos and pos + 1, dims the rest, then moves pos
	 * down by one. From 7 the lit sets run 7 alone, then 6-7, 5-6 and so on to 0-1. At pos -1 dots
	 * 0 and 7 are lit, after which pos wraps from -2 to 6. Exceptions inside the UI runnable are
	 * swallowed.
	 */
	Runnable movePointTask = new Runnable()
    {
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for(int i = 0; i < 8; i++) {
                            if(i == pos || i == (pos + 1)) {
                                mPoints.get(i).setImageResource(R.drawable.point3);
                            } else {
                                mPoints.get(i).setImageResource(R.drawable.point4);
                            }
                        }
                        if(pos == -1) {
                            mPoints.get(7).setImageResource(R.drawable.point3);
                        }
                        pos--;
                        if(pos < -1) {
                            pos = 6;
                        }
                    } catch (Exception e){}
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
		/*
		 * Here we decide what to do if a button is clicked	
		 */
		switch(v.getId()) {

		/*
		 * The Start Button has been clicked
		 */
            case R.id.button:
            {
                // The click goes straight to the VPN toggle when a non-empty user ID is stored, or
                // when the last offer was shown less than a day ago. For an offer recorded 23
                // hours earlier, diff is below 86,400,000 ms and the toggle runs; at 25 hours the
                // offer path is taken instead.
                boolean processToVPN = false;
                SharedPreferences prefs = JHMApp.getSharedPreferences();

                String cbId = prefs.getString("userChartBoostID", null);
                if (cbId != null && cbId.length() > 0) {
                    processToVPN = true;
                }

                if (!processToVPN) {
                    long prevDate = prefs.getLong("userOfferDate", 0);
                    if (prevDate > 0) {
                        long date = System.currentTimeMillis();
                        long diff = date - prevDate;
                        if (diff < TimeUnit.DAYS.toMillis(1)) {
                            processToVPN = true;
                        }
                    }
                }

                if (processToVPN) {
                    processVPNSwitch();
                } else {
                    // If neither condition holds, the offer is shown: for one ad type through the
                    // confirmation dialog in showOfferMessage, otherwise directly, with the offer
                    // time recorded at once. In the dialog path the time is recorded only when the
                    // user confirms.
                    boolean chartboost = false;
                    if (mListener != null) {
                        chartboost = mListener.getAdType() == AccountActivity.AdType.AD_CHARTBOOST;
                    }
                    if (chartboost) {
                        showOfferMessage();
                    } else {
                        if (mListener != null) {
                            mListener.showOffer(null);
                        }
                        SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
                        prefsEditor.putLong("userOfferDate", System.currentTimeMillis());
                        prefsEditor.apply();
                    }
                }
                break;
            }
            default:
                break;
		}
	}

    /**
     * While the listener reports a check in progress, only a toast is shown. Otherwise a dialog
     * offers an install, and confirming shows the offer, records its time and sends an analytics
     * event. checkForInstall(false) is called as soon as the dialog is displayed, not after the
     * user answers.
     */
    private void showOfferMessage() {
        if (mListener != null && mListener.isCheckInProgress()) {
            Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.wait_for_check), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.install_app_title);
            builder.setMessage(getString(R.string.install_app));
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (mListener != null) {
                                mListener.showOffer(null);
                            }

                            SharedPreferences.Editor prefs = JHMApp.getSharedPreferences().edit();
                            prefs.putLong("userOfferDate", System.currentTimeMillis());
                            prefs.apply();

                            Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                            t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("show_offer").build());
                        }
                    });
            builder.setNegativeButton(R.string.cancel, null);
            AlertDialog dialog = builder.create();

            dialog.show();
            if (mListener != null) {
                mListener.checkForInstall(false);
            }
        }
    }

    /**
     * Acts on the current state: Disconnected connects, Connected or Connecting disconnects
     * without reconnecting, and Disconnecting or a null state does nothing. Each path sends an
     * analytics event, using the server name as the connect label when a server is known.
     */
    private void processVPNSwitch() {
        if (mVPNStatus == VPNStatus.VS_Disconnected) {
            Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
            String label = "";
            Server theServer = JalvoVoSingleton.INSTANCE.getCurrentServer();
            if (theServer != null) {
                label = theServer.name;
            }
            t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("connect").setLabel(label).build());
            connect();
        } else if (mVPNStatus == VPNStatus.VS_Connected || mVPNStatus == VPNStatus.VS_Connecting) {
            Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("disconnect").build());

            disconnect(false);

            // The rating checks use the byte count and session length from the last status message
            // before this disconnect.
            SharedPreferences prefs = JHMApp.getSharedPreferences();
            // First prompt: both flags still true, more than 5 MiB (5,242,880 bytes) and over 10
            // minutes (600,000 ms). SHOW_FIRST_RATE is cleared at once, so this branch fires only
            // once whatever the answer.
            if (prefs.getBoolean(SHOW_FIRST_RATE, true) && prefs.getBoolean(SHOW_RATE, true)
                    && mBytes > (5 * 1024 * 1024) && mConnectTime > 10 * 60 * 1000) {
                askForRate();

                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putBoolean(SHOW_FIRST_RATE, false);
                prefsEdit.commit();
            }

            // While SHOW_RATE is true, each disconnect after more than 1 MiB and 5 minutes raises
            // the count, which is written only while it stays at 2 or below. Starting from 0, the
            // third qualifying disconnect computes 3 and asks, leaving 2 stored for the dialog's
            // handlers to reset.
            if (prefs.getBoolean(SHOW_RATE, true) && mBytes > (1 * 1024 * 1024) && mConnectTime > 5 * 60 * 1000) {
                int count = prefs.getInt(DISCONNECT_COUNT, 0);
                count++;

                if (count > 2) {
                    askForRate();
                } else {
                    SharedPreferences.Editor prefsEdit = prefs.edit();
                    prefsEdit.putInt(DISCONNECT_COUNT, count);
                    prefsEdit.commit();
                }
            }

            // Second stage, enabled by SHOW_RATE2 from the first dialog. It uses the same
            // thresholds and counter, but the store prompt appears once the computed count exceeds
            // 5, that is on the sixth qualifying disconnect after a reset.
            if (prefs.getBoolean(SHOW_RATE2, false) && mBytes > (1 * 1024 * 1024) && mConnectTime > 5 * 60 * 1000) {
                int count = prefs.getInt(DISCONNECT_COUNT, 0);
                count++;

                if (count > 5) {
                    showRate();
                } else {
                    SharedPreferences.Editor prefsEdit = prefs.edit();
                    prefsEdit.putInt(DISCONNECT_COUNT, count);
                    prefsEdit.commit();
                }
            }
        }
    }

    /**
     * First rating question. Yes and cancel both end the first stage, arm the second by setting
     * SHOW_RATE2 and reset the counter; No ends both stages. Yes and No each open a feedback
     * screen, and each answer sends its own analytics event.
     */
    private void askForRate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getString(R.string.do_you_like));
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), PositiveFeedbackActivity.class);
                        startActivity(intent);

                        Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                        t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("rate1_yes").build());

                        SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
                        prefsEditor.putBoolean(SHOW_FIRST_RATE, false);
                        prefsEditor.putBoolean(SHOW_RATE, false);
                        prefsEditor.putBoolean(SHOW_RATE2, true);
                        prefsEditor.putInt(DISCONNECT_COUNT, 0);
                        prefsEditor.commit();
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), NegativeFeedbackActivity.class);
                        startActivity(intent);

                        SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
                        prefsEditor.putBoolean(SHOW_FIRST_RATE, false);
                        prefsEditor.putBoolean(SHOW_RATE, false);
                        prefsEditor.putBoolean(SHOW_RATE2, false);
                        prefsEditor.commit();

                        Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                        t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("rate1_no").build());
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
                prefsEditor.putBoolean(SHOW_FIRST_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE2, true);
                prefsEditor.putInt(DISCONNECT_COUNT, 0);
                prefsEditor.commit();

                Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("rate1_cancel").build());
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Store prompt. Rate now opens the app's store page, built from the package name, and turns
     * off all prompts; cancel turns them off and resets the counter.
     */
    private void showRate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.ready_to_rate));
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackage = getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                getActivity().startActivity(intent);

                SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
                prefsEditor.putBoolean(SHOW_FIRST_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE2, false);
                prefsEditor.commit();

                Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("rate2_yes").build());
            }
        });
        builder.setNegativeButton(R.string.remind_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = JHMApp.getSharedPreferences();
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean(SHOW_FIRST_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE, false);
                // Remind later adds one to the stored count and keeps the second stage only while
                // the result is 2 or below; in both cases the count is then reset to 0.
                int count = prefs.getInt(DISCONNECT_COUNT, 0) + 1;
                if (count > 2) {
                    prefsEditor.putBoolean(SHOW_RATE2, false);
                } else {
                    prefsEditor.putBoolean(SHOW_RATE2, true);
                }
                prefsEditor.putInt(DISCONNECT_COUNT, 0);
                prefsEditor.commit();

                Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("rate2_no").build());
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SharedPreferences.Editor prefsEditor = JHMApp.getSharedPreferences().edit();
                prefsEditor.putBoolean(SHOW_FIRST_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE, false);
                prefsEditor.putBoolean(SHOW_RATE2, false);
                prefsEditor.putInt(DISCONNECT_COUNT, 0);
                prefsEditor.commit();

                Tracker t = ((JHMApp) getActivity().getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("rate2_cancel").build());
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts only from Disconnected. mShouldReconnect is cleared first, so a single
     * disconnect(true) triggers at most one automatic reconnect.
     */
    public void connect() {
        if(mVPNStatus != VPNStatus.VS_Disconnected)
            return;

		/* We update the main UI elements already although we are not yet connected in order to show, that we
		 * started the connection process
		 */

        mShouldReconnect = false;

        try {
            // Connecting is shown first. Permission handling may complete synchronously and call
            // startEmbeddedProfile, which then sets the state that it reaches.
            mVPNStatus = VPNStatus.VS_Connecting;
            updateUI();

            prepareStartProfile(START_PROFILE_EMBEDDED);

            // The button stays disabled for five seconds, then a helper thread re-enables it on
            // the UI thread if the fragment is still attached. updateUI re-enables it sooner on
            // any state except Connecting.
            mButton.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mButton.setEnabled(true);
                            }
                        });
                    }
                }
            }).start();

        } catch (RemoteException e) {
            e.printStackTrace();
            mVPNStatus = VPNStatus.VS_Disconnected;
            updateUI();
        }
    }

    /**
     * Requests a stop and marks the state Disconnecting. tryReconnect counts only when the state
     * is Connected. The change to Disconnected comes later, from a NOPROCESS or EXITING status.
     */
    public void disconnect(boolean tryReconnect) {
        if (mVPNStatus == VPNStatus.VS_Connected && tryReconnect) {
            mShouldReconnect = true;
        } else {
            mShouldReconnect = false;
        }

        mVPNStatus = VPNStatus.VS_Disconnecting;
        try {
            mService.disconnect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        updateUI();
    }

	/**
	 * The service returns an Intent when the user must still grant VPN consent; that activity's
	 * result comes back to onActivityResult with the same request code.
	 */
	private void prepareStartProfile(int requestCode) throws RemoteException {
		Intent requestpermission = mService.prepareVPNService();
		
		if(requestpermission == null) {
			//Permission already granted, simulate a normal result
			onActivityResult(requestCode, Activity.RESULT_OK, null);
		} else {
			startActivityForResult(requestpermission, requestCode);
		}
	}
	

	/**
	 * Once consent is given, routes by request code: the embedded profile, the profile saved in
	 * mStartUUID, or, for the service permission, listing profiles and registering mCallback so
	 * that status messages start flowing. A result other than OK, for any code, resets the state
	 * to Disconnected.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == START_PROFILE_EMBEDDED)
				startEmbeddedProfile();
			if(requestCode == START_PROFILE_BYUUID)
				try {
					mService.startProfile(mStartUUID);
				} catch (RemoteException e) {
			      e.printStackTrace();
				}
			if(requestCode == ICS_OPENVPN_PERMISSION) {
				listVPNs();
				try {
					mService.registerStatusCallback(mCallback);
				} catch (RemoteException e) {
		              e.printStackTrace();
				}
			}
		} else {
            mVPNStatus = VPNStatus.VS_Disconnected;
            updateUI();
		}
	}

    /**
     * When bound, asks the API for permission for this package. The request code
     * ICS_OPENVPN_PERMISSION leads onActivityResult to register the status callback. When the
     * service disconnects, the reference is cleared.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ITPOpenVPNAPIService.Stub.asInterface(service);
           
            try {
                Intent i = mService.prepare(getActivity().getPackageName());
                if (i!= null) {
                        startActivityForResult(i, ICS_OPENVPN_PERMISSION);
                } else {
                    onActivityResult(ICS_OPENVPN_PERMISSION, Activity.RESULT_OK, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    private IOpenVPNStatusCallback mCallback = new IOpenVPNStatusCallback.Stub() {

        /**
         * This is called by the remote service regularly to tell us about
         * new values.  Note that IPC calls are dispatched through a thread
         * pool running in each process, so the code executing here will
         * NOT be running in our main thread like most other things -- so,
         * to update the UI, we need to use a Handler to hop over there.
         */
        public void newStatus(String uuid, String state, String message, String level, long bytesCount, long connectTime)
                throws RemoteException {
            // Joins state, message, byte count and connect time with '|' and drops uuid and level.
            // For example, state CONNECTED, message OK, 2048 bytes and time 1000 give
            // "CONNECTED|OK|2048|1000", which handleMessage splits at the same separator.
            Message msg = Message.obtain(mHandler, MSG_UPDATE_STATE, state + "|" + message + "|" + String.valueOf(bytesCount) + "|" + String.valueOf(connectTime));
            msg.sendToTarget();
        }

    };

    /**
     * UUID of the first listed profile, started when a START_PROFILE_BYUUID result arrives.
     */
    private String	mStartUUID = null;


	/**
	 * Handle of the scheduled dot animation. It is non-null while the animation is scheduled,
	 * which keeps handleMessage from scheduling it twice.
	 */
	ScheduledFuture<?> movePointFuture = null;


	/**
	 * Opens a TCP connection to a fixed host on port 23 with a 20-second timeout, shuts the
	 * sending side, and returns everything the server sends with line breaks removed. This is
	 * blocking network I/O, which Android rejects on the main thread.
	 */
	String getMyOwnIP() throws UnknownHostException, IOException, RemoteException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String resp = "";
        
		// Get my own IP
		Socket client= new Socket();
		client.setKeepAlive(true);
		client.connect(new InetSocketAddress("www4.v6address.com", 23), 20000);
		client.shutdownOutput();
        
		BufferedReader in =  new BufferedReader(new InputStreamReader(client.getInputStream()));            
		String line;
		while((line = in.readLine()) != null) {
			resp += line;
		}
		client.close();
        
		return resp;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Log.d("handleMessage", msg.toString());
		
		if(msg.what == MSG_UPDATE_STATE) {
            CharSequence messageObj = (CharSequence) msg.obj;
			// The status line shows the whole joined string, including the byte and time fields.
			mStatus.setText(messageObj);
            String messageString = messageObj.toString();

            // The state name leads the joined string, so prefix tests pick it out; states other
            // than these five leave mVPNStatus unchanged.
            if (messageString.startsWith("CONNECTED")) {
                mVPNStatus = VPNStatus.VS_Connected;
            } else if (messageString.startsWith("NOPROCESS")
                    || messageString.startsWith("EXITING")) {
                mVPNStatus = VPNStatus.VS_Disconnected;
                if (mShouldReconnect) {
                    // A pending reconnect starts here, after the state is already Disconnected,
                    // which connect requires.
                    connect();
                }
            } else if (messageString.startsWith("WAIT")
                    || messageString.startsWith("AUTH")) {
                mVPNStatus = VPNStatus.VS_Connecting;
            }

            if(mVPNStatus == VPNStatus.VS_Connected) {
                // After splitting, the fields are state, message, bytes and connect time, in that
                // order.
                String[] parts = messageString.split("\\|");
                if (parts.length >= 3) {
                    String bytes = parts[2];
                    mBytes = Long.parseLong(bytes);
                    String bytesString = String.format("%1$s", OpenVPNService.humanReadableByteCount(mBytes, false));
                    mTrafficView.setText(bytesString);
                }

                if (parts.length >= 4) {
                    String time = parts[3];
                    long connectionTime = Long.parseLong(time);
                    if (connectionTime > 0) {
                        // The reported time is treated as the session's start in milliseconds
                        // since the epoch, so elapsed time is now minus that value; 3,725,000 ms
                        // elapsed shows as 01:02:05. A value of 0 or less means no start yet and
                        // sets mConnectTime to 0.
                        mConnectTime = System.currentTimeMillis() - connectionTime;
                        String timeString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mConnectTime),
                                TimeUnit.MILLISECONDS.toMinutes(mConnectTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mConnectTime)),
                                TimeUnit.MILLISECONDS.toSeconds(mConnectTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mConnectTime)));
                        mTimeView.setText(timeString);
                    } else {
                        mConnectTime = 0;
                    }
                }
            } else if (mVPNStatus == VPNStatus.VS_Connecting) {
                // Starts the dot animation once per connecting phase; it ticks every second after
                // a one-second delay.
                if (movePointFuture == null) {
                    movePointFuture = sch.scheduleWithFixedDelay(movePointTask, 1, 1, TimeUnit.SECONDS);
                }
            }

            // On Connected or Disconnected the animation is cancelled without interrupting a
            // running tick, all eight dots are set lit or dim to match the state, and pos returns
            // to 7 for the next run.
            if (mVPNStatus == VPNStatus.VS_Connected || mVPNStatus == VPNStatus.VS_Disconnected) {
                if (movePointFuture != null) {
                    movePointFuture.cancel(false);
                    movePointFuture = null;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int i = 0; i < 8; i++) {
                                    if (mVPNStatus == VPNStatus.VS_Connected) {
                                        mPoints.get(i).setImageResource(R.drawable.point3);
                                    } else {
                                        mPoints.get(i).setImageResource(R.drawable.point4);
                                    }
                                }
                                pos = 7;
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
		} else if (msg.what == MSG_UPDATE_MYIP) {
		  mMyIp.setText((CharSequence) msg.obj);
		}
		// updateUI runs after every message, including the IP update.
		updateUI();
		
		return true;
	}

    /**
     * Maps the state to background colour, button look and flag opacity. Only Disconnected resets
     * the traffic and time counters to their initial strings, and Connecting leaves the button's
     * enabled state as connect set it.
     */
    public void updateUI() {
        if (mVPNStatus != null) {
            switch (mVPNStatus) {
                case VS_Connected: {
                    mBackgroundLayout.setBackgroundResource(R.color.jhm_green_bg);
                    mButton.setSelected(true);
                    mButton.setEnabled(true);
                    mFlagView.setAlpha(1.f);
                    mButton.setBackgroundResource(R.drawable.vpn_button);
                }
                break;
                case VS_Connecting: {
                    mBackgroundLayout.setBackgroundResource(R.color.jhm_red_bg);
                    mButton.setSelected(false);
                    mFlagView.setAlpha(0.5f);
                    mButton.setBackgroundResource(R.drawable.connect);
                }
                break;
                case VS_Disconnected: {
                    mBackgroundLayout.setBackgroundResource(R.color.jhm_red_bg);
                    mButton.setSelected(false);
                    mButton.setEnabled(true);
                    mTrafficView.setText(R.string.initial_traffic);
                    mTimeView.setText(R.string.initial_time);
                    mFlagView.setAlpha(0.5f);
                    mButton.setBackgroundResource(R.drawable.vpn_button);
                }
                break;
                case VS_Disconnecting: {
                    mBackgroundLayout.setBackgroundResource(R.color.jhm_red_bg);
                    mButton.setSelected(false);
                    mButton.setEnabled(true);
                    mFlagView.setAlpha(0.5f);
                    mButton.setBackgroundResource(R.drawable.vpn_button);
                }
                break;
            }
        }
    }

}
