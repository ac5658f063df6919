/*
 * Robolectric tests of connecting from the main screen through the wrapped VPN service from
 * TestHost. They cover the first-tap offer, connect and disconnect, the server list, switching
 * servers while connected, the rating prompt after a long session and the first-start help. Each
 * test registers through MainScreenTest's helpers against the local server. It then reads the
 * status and traffic texts, the background colour and the configs the service was asked to start.
 */
package com.jalvovo.mobile_vpn;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import de.dorderix.openvpn.core.OpenVPNService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    /**
     * Configs passed to the service's startVPN, oldest first, with a fresh list for each test.
     */
    private List<String> configs;
    /**
     * The app's own preferences; tests seed or clear keys such as userOfferDate to pick which path
     * a tap takes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        // Binds before any activity starts, as in MainScreenTest.
        configs = TestHost.bindVpnService();
        prefs = JHMApp.getSharedPreferences();
    }

    private static String text(AccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(AccountActivity activity) {
        // Throws ClassCastException unless the background is a plain colour.
        return ((ColorDrawable) activity.findViewById(R.id.backgroundLayout).getBackground()).getColor();
    }

    private static int imageOf(View row, int id) {
        // The resource id the image's drawable was loaded from, read through its shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Registered, with the server list and the service's first status. */
    private static AccountActivity startDisconnected(String network) throws Exception {
        AccountActivity activity = MainScreenTest.startRegistered(network);
        // Waits until the screen shows the service's first status, which starts with NOPROCESS.
        TestHost.waitFor(() -> text(activity, R.id.status).startsWith("NOPROCESS"));
        return activity;
    }

    @Test
    public void firstTapOffersThenTapsConnectAndDisconnect() throws Exception {
        AccountActivity chartboost = startDisconnected("chartboost");
        // With no offer date stored, the first tap on this network raises the install_app dialog
        // and stores nothing until it is answered.
        chartboost.findViewById(R.id.button).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chartboost.getString(R.string.install_app), shadowOf(offer).getMessage().toString());
        assertFalse(prefs.contains("userOfferDate"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        // Accepting stores the offer time.
        assertTrue(prefs.getLong("userOfferDate", 0) > 0);

        // Clears the date again so the second network's first tap is also a first.
        prefs.edit().remove("userOfferDate").commit();
        ShadowAlertDialog.reset();
        AccountActivity activity = startDisconnected("appnext");
        View button = activity.findViewById(R.id.button);
        button.performClick();
        // On this network the first tap shows no dialog, but it stores the offer date and starts
        // no VPN.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(prefs.getLong("userOfferDate", 0) > 0);
        assertTrue(configs.isEmpty());

        // The second tap connects.
        button.performClick();
        TestHost.waitFor(() -> text(activity, R.id.status).startsWith("CONNECTED"));
        Server server = JalvoVoSingleton.INSTANCE.getCurrentServer();
        String asset = new Scanner(activity.getAssets().open("JalvoVo.ovpn"), "UTF-8").useDelimiter("\\A").next();
        // The config is the bundled asset followed by an auth-user-pass block with the VPN login
        // and password, a blank line, and then the current server's port and remote, each on its
        // own line.
        assertEquals(asset + "<auth-user-pass>\n" + JalvoVoSingleton.INSTANCE.getVpnLogin() + "\n"
                + JalvoVoSingleton.INSTANCE.getVpnPassword() + "\n</auth-user-pass>\n\n"
                + "port " + server.port + "\nremote " + server.address + "\n", configs.get(0));
        assertEquals(activity.getColor(R.color.jhm_green_bg), background(activity));
        assertTrue(activity.findViewById(R.id.button).isSelected());
        // The traffic counter starts from zero bytes, formatted by the service's own helper.
        assertEquals(OpenVPNService.humanReadableByteCount(0, false), text(activity, R.id.trafficTextView));
        // Elapsed time in two-digit hours, minutes and seconds.
        assertTrue(text(activity, R.id.timeTextView).matches("\\d\\d:\\d\\d:\\d\\d"));

        // A third tap disconnects and restores the red background and the initial texts.
        button.performClick();
        TestHost.waitFor(() -> text(activity, R.id.status).startsWith("NOPROCESS"));
        assertEquals(activity.getColor(R.color.jhm_red_bg), background(activity));
        assertEquals(activity.getString(R.string.initial_traffic), text(activity, R.id.trafficTextView));
        assertEquals(activity.getString(R.string.initial_time), text(activity, R.id.timeTextView));
    }

    @Test
    public void flagTapListsTheServersAndATapChoosesOne() throws Exception {
        AccountActivity activity = MainScreenTest.startRegistered("nativex");
        activity.findViewById(R.id.flagImageView).performClick();
        TestHost.idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ArrayList<Server> servers = JalvoVoSingleton.INSTANCE.getServers();
        // One row per server, in the singleton's order.
        assertEquals(servers.size(), list.getChildCount());
        for (int i = 0; i < servers.size(); i++) {
            View row = list.getChildAt(i);
            Server server = servers.get(i);
            assertEquals(server.name, ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
            assertEquals(String.format(activity.getString(R.string.server_load), server.loadLevel),
                    ((TextView) row.findViewById(R.id.loadTextView)).getText().toString());
            // The flag drawable's name is the server's country in lower case plus "2": country
            // "US" gives "us2".
            assertEquals(server.country.toLowerCase() + "2",
                    activity.getResources().getResourceEntryName(imageOf(row, R.id.flagImageView)));
            // Only the first server, current after registration, has the selected radio image.
            assertEquals(i == 0 ? R.drawable.radiobutton1 : R.drawable.radiobutton2, imageOf(row, R.id.selectedImageView));
        }

        // Row 2 at flat position 2 with id 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        TestHost.idle();
        // The tap makes that server current and returns to the account section.
        assertSame(servers.get(2), JalvoVoSingleton.INSTANCE.getCurrentServer());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AccountFragment);
    }

    @Test
    public void choosingAnotherServerWhileConnectedReconnectsToIt() throws Exception {
        // A stored offer date skips the offer, so the first tap connects straight away.
        prefs.edit().putLong("userOfferDate", System.currentTimeMillis()).commit();
        AccountActivity activity = startDisconnected("nativex");
        activity.findViewById(R.id.button).performClick();
        TestHost.waitFor(() -> text(activity, R.id.status).startsWith("CONNECTED"));

        activity.findViewById(R.id.flagImageView).performClick();
        TestHost.idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Switching servers while connected starts a second config; waits until it is recorded and
        // the status is CONNECTED again.
        TestHost.waitFor(() -> configs.size() == 2 && text(activity, R.id.status).startsWith("CONNECTED"));
        Server chosen = JalvoVoSingleton.INSTANCE.getServers().get(1);
        assertSame(chosen, JalvoVoSingleton.INSTANCE.getCurrentServer());
        // The new config targets the chosen server's address.
        assertTrue(configs.get(1).endsWith("remote " + chosen.address + "\n"));
        assertTrue(text(activity, R.id.status).contains(chosen.address));
    }

    /**
     * Feeds the account fragment a CONNECTED status whose last field is a start time eleven
     * minutes back. It then taps the button to disconnect and returns the dialog that tap raised.
     */
    private AlertDialog disconnectAfterLongSession(AccountActivity activity) {
        AccountFragment fragment = (AccountFragment) activity.getFragmentManager().findFragmentByTag("AccountFragment");
        long start = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11);
        fragment.handleMessage(Message.obtain(null, 0, "CONNECTED|connected|6000000|" + start));
        activity.findViewById(R.id.button).performClick();
        TestHost.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void longSessionAsksForARatingOnDisconnect() throws Exception {
        // The stored offer date makes the button toggle the VPN instead of offering.
        prefs.edit().putLong("userOfferDate", System.currentTimeMillis()).commit();
        AccountActivity activity = startDisconnected("nativex");
        AlertDialog ask = disconnectAfterLongSession(activity);
        assertEquals(activity.getString(R.string.do_you_like), shadowOf(ask).getMessage().toString());
        // Yes on the rating question opens the positive feedback screen.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(PositiveFeedbackActivity.class.getName(), TestHost.nextStarted(activity));

        // Clearing both rate flags lets the question show a second time.
        prefs.edit().remove(AccountFragment.SHOW_FIRST_RATE).remove(AccountFragment.SHOW_RATE).commit();
        ShadowAlertDialog.reset();
        // No opens the negative feedback screen.
        disconnectAfterLongSession(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertEquals(NegativeFeedbackActivity.class.getName(), TestHost.nextStarted(activity));
    }

    @Test
    public void helpShowsUntilPresentedAndATapHidesIt() throws Exception {
        AccountActivity first = MainScreenTest.start("nativex");
        View help = first.findViewById(R.id.helpImageView1);
        // The help overlay shows on a first start.
        assertEquals(View.VISIBLE, help.getVisibility());
        first.findViewById(R.id.backgroundLayout).performClick();
        // A tap on the background hides the help once one second of looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, help.getVisibility());

        // the registration that ends the first start resets the flag
        TestHost.waitFor(() -> !prefs.getBoolean(AccountFragment.HELP_PRESENTED, true));
        AccountActivity second = MainScreenTest.start("nativex");
        // The next start shows the help again and marks it presented, so the third start hides it.
        assertEquals(View.VISIBLE, second.findViewById(R.id.helpImageView1).getVisibility());
        AccountActivity third = MainScreenTest.start("nativex");
        assertEquals(View.GONE, third.findViewById(R.id.helpImageView1).getVisibility());
    }
}
