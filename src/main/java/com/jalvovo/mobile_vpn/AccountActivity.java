/*
 * Hosts the main account screen. It chooses one ad network per instance and drives registration,
 * install checks and fragment navigation. onCreate picks Chartboost, NativeX or Appnext from the
 * launch URI or at random, and each lifecycle and ad call then branches on that fixed choice. It
 * registers the user in a background task when no login is stored, opens the intro when the login
 * key is absent, and mounts the tagged account fragment. Menu items and fragment callbacks swap
 * fragments and keep mCurrentFragment in step, so the menu can hide the entry for the current
 * screen.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClosed;
import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AccountActivity
        extends Activity
        implements
        OnFragmentInteractionListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * AD_NOT_SET holds only until onCreate resolves one of the three networks; after that, adType
     * stays fixed for this instance.
     */
    public enum AdType {
        AD_NOT_SET,
        AD_CHARTBOOST,
        AD_NATIVEX,
        AD_APPNEXT
    };

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECURITY_TOKEN = "YOUR_SECURITY_TOKEN";
    private static final String ACCOUNT_FRAGMENT_TAG = "AccountFragment";
    private static final String TAG = "AccountActivity";
    private Boolean _canShowAds = false;
    /**
     * The activity's HUD. processCheck shows it while a resume-time check is running, and the
     * check listener dismisses and clears it; CallCheck keeps its own.
     */
    ProgressHUD mProgressHUD = null;
    /**
     * Set by checkForInstall and cleared by its listener on either outcome. processCheck reads it
     * to choose between waiting on that check and starting a new one.
     */
    boolean checkInProgress = false;
    /**
     * Held so onDestroy can cancel the check started from the button and close its HUD.
     */
    private CallCheck checkTask;

    private FragmentEnum mCurrentFragment;
    /**
     * Static and weak: each onCreate overwrites it with the newest instance, and the weak
     * reference lets a destroyed activity be collected while a background task is still running.
     */
    private static WeakReference<AccountActivity> wrActivity = null;
    /**
     * Set by performRequest. onResume calls performRequest only while this is false, so the
     * request runs on the first resume of this instance.
     */
    private boolean isRequestingState;
    protected Intent intent;
    private boolean mShouldShow = false;
    private AdType adType  = AdType.AD_NOT_SET;

    /**
     * Part of the fragment listener interface; returns the network fixed in onCreate.
     */
    @Override
    public AdType getAdType() {return adType;}

    @Override
    public boolean isCheckInProgress() {
        return checkInProgress;
    }

    protected final static int INTERSTITIAL_REQUEST_CODE = 8792;
    protected final static int REWARDED_VIDEO_REQUEST_CODE = 8796;
    protected final static int OFFERWALL_REQUEST_CODE = 8795;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set early, so the CallRegistration started later in this method finds this instance.
        wrActivity = new WeakReference<>(this);

        // Crashlytics is started before the rest of setup runs.
        Fabric.with(this, new Crashlytics());

        // Pick the ad network from the launch URI, otherwise at random
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        Log.d(TAG, "Action " + action);
        // The checks run in order, so a URI containing both "chartboost" and "nativex" selects
        // Chartboost. A URI matching none of them leaves AD_NOT_SET for the random pick.
        if(data != null) {
            String dataString = data.toString();
            Log.d(TAG, "Data " + dataString);
            if(dataString.contains("chartboost")) {
                adType = AdType.AD_CHARTBOOST;
            } else if (dataString.contains("nativex")) {
                adType = AdType.AD_NATIVEX;
            } else if(dataString.contains("appnext")) {
                adType = AdType.AD_APPNEXT;
            }
        }
        if(adType == AdType.AD_NOT_SET) {
            int adId;
            // Seeded with the clock. nextInt(3) yields 0, 1 or 2, and each value is mapped below,
            // so after this switch adType is never AD_NOT_SET; for example, 1 selects NativeX.
            Random rnd = new Random(System.currentTimeMillis());
            adId = rnd.nextInt(3);
            switch (adId) {
                case 0:
                    adType = AdType.AD_CHARTBOOST;
                    break;
                case 1:
                    adType = AdType.AD_NATIVEX;
                    break;
                case 2:
                    adType = AdType.AD_APPNEXT;
                    break;
            }
        }

        // Only the chosen network's SDK is started; the lifecycle overrides below forward to
        // Chartboost under the same condition.
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.startWithAppId(this,"YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            Chartboost.setShouldRequestInterstitialsInFirstSession(true);
            Chartboost.onCreate(this);
        }

        // The interstitial is created only for Appnext, so interstitialAd stays null for the other
        // networks; its uses check both the network and null.
        if(adType == AdType.AD_APPNEXT) {
            InterstitialConfig config = new InterstitialConfig();
            config.backButtonCanClose = true;
            interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID", config);
        }

        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_account);

        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new AccountFragment(), ACCOUNT_FRAGMENT_TAG)
                    .commit();
        }
        SharedPreferences prefs = JHMApp.getSharedPreferences();
        // Read before registration runs. The intro depends only on whether the key exists, not on
        // its value.
        boolean needsIntro = !prefs.contains("userLoggedIn");
        // With no stored login, registration starts in the background; its result is handled in
        // CallRegistration.onPostExecute.
        if(JalvoVoSingleton.INSTANCE.getUserLogin() == null) {
            new CallRegistration().execute();
        }
        if(needsIntro) {
            // The intro starts on top of this activity, which stays alive beneath it.
            Intent regIntent = new Intent(this, IntroActivity.class);
            startActivity(regIntent);
        }
        // Build properties are sent only while the "buildPropSent" key is absent.
        boolean isBuildPropSent = prefs.contains("buildPropSent");
        if (!isBuildPropSent) {
            JalvoVoSingleton.INSTANCE.sendBuildProp();
        }
        // Matches the fragment just added, so the menu starts by hiding the connection item.
        mCurrentFragment = FragmentEnum.FE_ACCOUNT;
    }

    /**
     * OK retries with a new CallRegistration, because an AsyncTask instance can run only once.
     * Cancel and dismissing the dialog both finish the activity, so the only way to stay on this
     * screen is to retry.
     */
    private void showInitErrorDialog(String errorString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(errorString)
                .setTitle(R.string.error_title);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new CallRegistration().execute();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog1){
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the Chartboost lifecycle and caches a "Default" interstitial only when one is
        // not already cached.
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.onResume(this);
            if (!Chartboost.hasInterstitial("Default"))
                Chartboost.cacheInterstitial("Default");
        }
        if(adType == AdType.AD_NATIVEX) {
            // A NativeX session is created on each resume; its listener fetches an ad once the
            // session succeeds.
            MonetizationManager.createSession(getApplicationContext(), "YOUR_NATIVEX_APP_ID", sessionListener);
            MonetizationManager.setRewardListener(rewardListener);
        }
        if(adType == AdType.AD_APPNEXT) {
            if (interstitialAd != null) {
                // Loads now and reloads after each close, so a fresh ad is ready for the next
                // showAd.
                interstitialAd.loadAd();
                interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                    @Override public void onAdClosed() {
                        interstitialAd.loadAd();
                    }
                });
            }
        }
        // The server list is refreshed on every resume.
        JalvoVoSingleton.INSTANCE.updateServers();
        if (isRequestingState() == false) {
            performRequest();
        }
        // With no stored Chartboost ID, a silent install check runs; because fromUser is false,
        // its errors show no toast.
        String cbId = JHMApp.getSharedPreferences().getString("userChartBoostID", null);
        if(cbId == null || cbId.length() <= 0) {
            checkForInstall(false);
        }
    }

    @Override
    public void checkForInstall(final boolean fromUser) {
        // Only one listener-based check runs at a time; calls made while one is running do
        // nothing.
        if(!checkInProgress) {
            checkInProgress = true;
            // Each callback clears the flag first, then hands HUD work to runOnUiThread, which
            // runs it at once on the UI thread or posts it there otherwise.
            JalvoVoSingleton.INSTANCE.processCheck(new JalvoVoSingleton.CheckListener() {
                public void onSuccessResponse() {
                    checkInProgress = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mProgressHUD != null) {
                                mProgressHUD.dismiss();
                                mProgressHUD = null;
                            }
                        }
                    });
                }
                public void onErrorResponse(final int errorCode) {
                    checkInProgress = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mProgressHUD != null) {
                                mProgressHUD.dismiss();
                                mProgressHUD = null;
                            }
                            // Only a user-started check reports its error; the resume-time check
                            // stays silent.
                            if(fromUser) {
                                Toast.makeText(AccountActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(errorCode), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    Log.d(TAG, "Error checkForInstall result: " + errorCode);
                }
            });
        }

    }

    @Override
    public void showOffer(View view) {
        mShouldShow = true;
        requestOrShowAd();
    }

    /**
     * If the resume-time check is still running, only a HUD is shown, and that check's listener
     * dismisses it when it ends. Otherwise a new CallCheck runs the blocking check off the UI
     * thread; a new task is needed each time because an AsyncTask runs once.
     */
    public void processCheck(View view) {
        if(checkInProgress) {
            mProgressHUD = ProgressHUD.show(this, getString(R.string.connecting), true, false, null);
        }
        else {
            checkTask = new CallCheck();
            checkTask.execute();
        }
    }
    /**
     * Runs the synchronous check in the background and reports the outcome as a toast. A result of
     * 0 shows the success message, and any other code is turned into text by getErrorString.
     */
    class CallCheck extends AsyncTask<String, Void, Integer> {
        /**
         * Its own HUD, separate from the activity's, which the check listener dismisses and clears;
         * like the other screens' tasks, it keeps it after dismissing it.
         */
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHUD.show(AccountActivity.this, getString(R.string.connecting), true, false, null);
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(final Integer result) {
            mProgressHUD.dismiss();
            super.onPostExecute(result);
            if(result == 0) {
                Toast.makeText(AccountActivity.this, getResources().getString(R.string.install_success), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(AccountActivity.this, JalvoVoSingleton.INSTANCE.getErrorString(result), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            return JalvoVoSingleton.INSTANCE.processCheck();
        }

    }
    /**
     * Registers the app in the background. A result of 0 resets "HelpPresented" to false, 6 shows
     * nothing, and any other code opens the retry dialog. All of this is skipped when the instance
     * in wrActivity is gone or finishing.
     */
    class CallRegistration extends AsyncTask<Void, Void, Integer> {
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHUD.show(AccountActivity.this, "Registering the app on server...", true, false, null);
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            AccountActivity activity = wrActivity.get();
            if (activity != null && !activity.isFinishing()) {
                if(mProgressHUD!= null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
                if(result == 0) {
                    SharedPreferences prefs = JHMApp.getSharedPreferences();
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // apply writes asynchronously, so the UI thread is not blocked.
                    prefsEditor.putBoolean("HelpPresented", false);
                    prefsEditor.apply();
                }
                else if(result != 6){
                    // Shown on the current instance, which is a new one if the screen was recreated.
                    activity.showInitErrorDialog(JalvoVoSingleton.INSTANCE.getErrorString(result));
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return JalvoVoSingleton.INSTANCE.processRegister();
        }

    }

    /**
     * The popup drops the entry for the screen already showing, based on mCurrentFragment; for
     * example, on the servers screen the servers item is removed.
     */
    public void showMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.account, popup.getMenu());
        switch (mCurrentFragment) {
            case FE_ACCOUNT :
                popup.getMenu().removeItem(R.id.action_connection);
                break;
            case FE_SERVERS :
                popup.getMenu().removeItem(R.id.action_servers);
                break;
            case FE_SUPPORT :
                popup.getMenu().removeItem(R.id.action_support);
                break;
        }
        popup.show();
    }

    /**
     * Each switch goes on the back stack, so back returns to the previous screen. An inclusive pop
     * of the whole stack lands on the account fragment, which onCreate added outside the stack.
     */
    private void switchFragment(Fragment newFragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

    // Replace whatever is in the container view with this fragment,
    // and add the transaction to the back stack
        transaction.replace(R.id.container, newFragment);
        transaction.addToBackStack(null);

    // Commit the transaction
        transaction.commit();
    }

    /**
     * Same result as the servers menu item, but logged as "flag_tap".
     */
    public void flagTap(View view) {
        Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory("user_action").setAction("flag_tap").build());
        ServerFragment serverFragment = new ServerFragment();
        switchFragment(serverFragment);
        mCurrentFragment = FragmentEnum.FE_SERVERS;
}

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Tracker t = ((JHMApp) getApplication()).getTracker(JHMApp.TrackerName.APP_TRACKER);
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_connection:
                t.send(new HitBuilders.EventBuilder().setCategory("menu_action").setAction("home").build());
                // Popping every back stack entry leaves only the account fragment added in
                // onCreate.
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mCurrentFragment = FragmentEnum.FE_ACCOUNT;
                handled = true;
                break;
            case R.id.action_servers:
                t.send(new HitBuilders.EventBuilder().setCategory("menu_action").setAction("servers").build());
                ServerFragment serverFragment = new ServerFragment();
                switchFragment(serverFragment);
                mCurrentFragment = FragmentEnum.FE_SERVERS;
                handled = true;
                break;
            case R.id.action_support:
                t.send(new HitBuilders.EventBuilder().setCategory("menu_action").setAction("support").build());
                SupportFragment supportFragment = new SupportFragment();
                switchFragment(supportFragment);
                mCurrentFragment = FragmentEnum.FE_SUPPORT;
                handled = true;
                break;
            case R.id.action_faq:
                t.send(new HitBuilders.EventBuilder().setCategory("menu_action").setAction("faq").build());
                // FAQ, About and Share open separate activities, so mCurrentFragment is left
                // unchanged for them.
                Intent intent = new Intent(this, FAQActivity.class);
                startActivity(intent);
                handled = true;
                break;
            case R.id.action_about:
                t.send(new HitBuilders.EventBuilder().setCategory("menu_action").setAction("about").build());
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                handled = true;
                break;
            case R.id.action_share:
                t.send(new HitBuilders.EventBuilder().setCategory("menu_action").setAction("share").build());
                intent = new Intent(this, ShareActivity.class);
                startActivity(intent);
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onFragmentInteraction(String id) {
        // Works on the instance held in wrActivity, the most recently created one, rather than on
        // this.
        Activity activity = wrActivity.get();
        if (activity != null && !activity.isFinishing()) {
            // The chosen id is stored first; then the stack is popped back to the account
            // fragment, which is told to disconnect.
            JalvoVoSingleton.INSTANCE.setCurrentServerId(id);
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            AccountFragment accountFragment = (AccountFragment) fragmentManager.findFragmentByTag(ACCOUNT_FRAGMENT_TAG);
            if (accountFragment != null) {
                accountFragment.disconnect(true);
            }
        }
    }

    public void bgTapped(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        // When no fragment carries the tag, nothing happens.
        AccountFragment accountFragment = (AccountFragment) fragmentManager.findFragmentByTag(ACCOUNT_FRAGMENT_TAG);
        if (accountFragment != null) {
            accountFragment.hideHelp();
        }
    }

    /**
     * Listener callbacks that set mCurrentFragment, which showMenu reads to pick the item to hide.
     */
    @Override
    public void onAccount() {
        mCurrentFragment = FragmentEnum.FE_ACCOUNT;
    }

    @Override
    public void onServers() {
        mCurrentFragment = FragmentEnum.FE_SERVERS;
    }

    @Override
    public void onSupport() {
        mCurrentFragment = FragmentEnum.FE_SUPPORT;
    }

    @Override
    public void onProfile() {
    }
    /**
     * Created in onCreate only when Appnext is the chosen network.
     */
    Interstitial interstitialAd;
    /**
     * On a successful session, fetches an ad for the main menu placement with onAdEventListener,
     * which keeps that placement refilled.
     */
    private SessionListener sessionListener = new SessionListener() {
        @Override
        public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
            if (success) {
                System.out.println("Wahoo! Now I'm ready to show an ad.");
                MonetizationManager.fetchAd(AccountActivity.this, NativeXAdPlacement.Main_Menu_Screen, onAdEventListener);
            } else {
                System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for some help - https://selfservice.nativex.com/Help");
            }
        }
    };

    /**
     * Logs the name, id and amount of each redeemed reward.
     */
    private RewardListener rewardListener = new RewardListener() {
        @Override
        public void onRedeem(RedeemRewardData rewardData) {
            int totalRewardAmount = 0;
            for (Reward reward : rewardData.getRewards()) {
                Log.d("Sample", "Reward: rewardName:"+reward.getRewardName()+" rewardId:"+reward.getRewardId()+" amount:"+Double.toString(reward.getAmount()));
                totalRewardAmount+=reward.getAmount();
            }
        }
    };
    /**
     * After an ad is dismissed or expires, a new one is fetched for the same placement, so
     * isAdReady can be true again for the next requestOrShowAd.
     */
    private OnAdEventV2 onAdEventListener = new OnAdEventV2() {
        @Override
        public void onEvent(AdEvent adEvent, AdInfo adInfo, String errorMessage) {
            System.out.println("Placement: " + adInfo.getPlacement());
            switch (adEvent) {
                case DISMISSED:
                case EXPIRED:
                    MonetizationManager.fetchAd(AccountActivity.this, NativeXAdPlacement.Main_Menu_Screen, onAdEventListener);
                    break;
            }
        }
    };


    /**
     * Returns the interstitial request code.
     */
    public int getRequestCode() {
        return INTERSTITIAL_REQUEST_CODE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK){
            switch(requestCode)
            {
                default:
                    break;
            }
        }
    }


    /**
     * Only the chosen network is used. NativeX shows only when its placement reports an ad ready,
     * Chartboost is asked for "Default" directly, and Appnext shows only if its interstitial
     * exists.
     */
    protected void requestOrShowAd() {
        if(adType == AdType.AD_NATIVEX) {
            if (MonetizationManager.isAdReady(NativeXAdPlacement.Main_Menu_Screen)) {
                MonetizationManager.showReadyAd(this, NativeXAdPlacement.Main_Menu_Screen, null);
            }

        }
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.showInterstitial("Default");
        }
        if(adType == AdType.AD_APPNEXT) {
            if (interstitialAd != null)
                interstitialAd.showAd();
        }
    }
    private void setRequestingState() {
        isRequestingState = true;
    }
    private void resetRequestingState() {
        isRequestingState = false;
    }
    private void resetIntent() {
        intent = null;
    }

    protected boolean isIntentAvailable() {
        return intent != null;
    }
    protected boolean isRequestingState() {
        return isRequestingState;
    }
    public void onInterstitialButtonClicked(View v) {
        requestOrShowAd();
    }

    /**
     * Marks the request as made. For Chartboost it also caches the "Default" interstitial; for the
     * other networks it only sets the flag.
     */
    protected void performRequest() {
        setRequestingState();
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.cacheInterstitial("Default");
        }
    }

    /**
     * This and the next three overrides forward to Chartboost only when onCreate started it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.onStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.onPause(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.onStop(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A check from the button still running closes its HUD with this window, and its result
        // is dropped.
        if (checkTask != null) {
            // cancel(false) does not interrupt the blocking call; once that call returns,
            // onPostExecute is skipped.
            checkTask.cancel(false);
            checkTask.mProgressHUD.dismiss();
        }
        if(adType == AdType.AD_CHARTBOOST) {
            Chartboost.onDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        if(adType == AdType.AD_CHARTBOOST) {
            // Chartboost.onBackPressed returns true when it handled the press; only otherwise does
            // the normal back handling close the activity.
            if (!Chartboost.onBackPressed())
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

}
