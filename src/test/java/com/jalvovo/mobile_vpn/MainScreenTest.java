/*
 * Robolectric tests of AccountActivity, the main screen, run against the local JalvoVoServer and
 * the VPN service binder that setUp installs through TestHost. They cover first-start registration
 * and its one-time build report, the error dialog when the server is down, the install check, the
 * popup menu that swaps fragments or starts screens, and the support form. Background work is
 * awaited with TestHost.waitFor, or held with TestHost.holdTasks and released by hand so that a
 * recreate or a second call lands between its start and its result. VpnTest reuses the static
 * launch helpers.
 */
package com.jalvovo.mobile_vpn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.JalvoVoServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The shared server from TestHost; tests read what it received, such as build props and
     * support messages, and credit installs on it.
     */
    private JalvoVoServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server again on server_url's port if a previous test stopped it.
        server = TestHost.server();
        // Must run before any activity starts, so the app's bindService receives the wrapped
        // service binder.
        TestHost.bindVpnService();
    }

    /** The launch URI picks the ad network. */
    static ActivityController<AccountActivity> launch(String network) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jalvovo://" + network));
        return Robolectric.buildActivity(AccountActivity.class, intent).setup();
    }

    static AccountActivity start(String network) {
        return launch(network).get();
    }

    /**
     * Starts the screen and blocks until registration has finished.
     */
    static AccountActivity startRegistered(String network) throws Exception {
        return registered(start(network));
    }

    static AccountActivity registered(AccountActivity activity) throws Exception {
        // Registration counts as done once the singleton holds a user login and a current server
        // and no install check is still running; waitFor fails after five seconds.
        TestHost.waitFor(() -> JalvoVoSingleton.INSTANCE.getUserLogin() != null
                && JalvoVoSingleton.INSTANCE.getCurrentServer() != null && !activity.isCheckInProgress());
        // Drops the next recorded start, such as the intro on a first start, so later
        // getNextStartedActivity calls see only what the test itself triggers.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /**
     * Counts the build-prop maps the server got whose "device" entry equals device; a null device
     * throws, since equals is called on it.
     */
    private static int buildPropsOf(JalvoVoServer server, String device) {
        int count = 0;
        for (java.util.Map<String, String> props : server.buildProps()) {
            count += device.equals(props.get("device")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void firstStartRegistersOpensTheIntroAndSendsTheBuildOnce() throws Exception {
        // Prefs persist across both starts in this test, so the second start sees the first one's
        // deviceId and buildPropSent.
        SharedPreferences prefs = JHMApp.getSharedPreferences();
        AccountActivity activity = start("nativex");
        // The progress HUD is the latest dialog straight after setup, before any waiting.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressHUD);
        // Registration has ended once the HUD is hidden and the buildPropSent flag is stored.
        TestHost.waitFor(() -> !hud.isShowing() && prefs.contains("buildPropSent"));
        assertNotNull(JalvoVoSingleton.INSTANCE.getVpnLogin());
        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String device = prefs.getString("deviceId", null);
        // This device's build report reached the server exactly once.
        assertEquals(1, buildPropsOf(server, device));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AccountFragment);

        // The dialog count before the second start; it must not grow, so a registered start shows
        // no HUD.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AccountActivity second = start("nativex");
        TestHost.waitFor(() -> !second.isCheckInProgress());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The second start opens no intro and does not send the build report again.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(1, buildPropsOf(server, device));
    }

    @Test
    public void serverDownGivesTheErrorDialogWhoseRetryRegisters() throws Exception {
        // The server stays down until TestHost.server() brings it back, so each registration
        // attempt below fails with error 1.
        TestHost.stopServer();
        // a screen recreated while registering shows the error on its new instance
        List<Runnable> held = TestHost.holdTasks();
        ActivityController<AccountActivity> recreated = launch("nativex");
        recreated.recreate();
        // Runs the held background part of registration only after the recreate, so its result
        // arrives when only the new instance is live.
        held.get(0).run();
        TestHost.idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The error dialog's context wraps the recreated activity, not the one that started the
        // task.
        assertSame(recreated.get(), ((ContextWrapper) shown.getContext()).getBaseContext());
        // Ends the holding, so the later starts run their tasks normally.
        ShadowPausedAsyncTask.reset();
        ShadowAlertDialog.reset();

        AccountActivity cancelled = start("nativex");
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(JalvoVoSingleton.INSTANCE.getErrorString(1), shadowOf(dialog).getMessage().toString());
        // Cancelling the error dialog finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertTrue(cancelled.isFinishing());

        ShadowAlertDialog.reset();
        start("nativex");
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Restarting the server before tapping retry is what lets the retried registration
        // succeed.
        TestHost.server();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> JalvoVoSingleton.INSTANCE.getUserLogin() != null);
    }

    @Test
    public void checkButtonReportsTheInstallOnceTheServerHasIt() throws Exception {
        ActivityController<AccountActivity> controller = launch("nativex");
        AccountActivity activity = registered(controller.get());
        // Before the server knows of an install, the check answers with error_7.
        activity.findViewById(R.id.checkButton).performClick();
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_7), ShadowToast.getTextOfLatestToast());

        // Credits an install to this user, so the next check succeeds and stores an ID in prefs.
        server.creditInstall(JalvoVoSingleton.INSTANCE.getUserLogin());
        activity.findViewById(R.id.checkButton).performClick();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.install_success), ShadowToast.getTextOfLatestToast());
        assertFalse(JHMApp.getSharedPreferences().getString("userChartBoostID", "").isEmpty());

        // a silent check that ends while the button's check runs leaves that one's HUD alone
        List<Runnable> held = TestHost.holdTasks();
        // Every AsyncTask's background part now waits in held, so the button's check stays
        // unfinished while its HUD shows.
        activity.findViewById(R.id.checkButton).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        // A silent check started while the button's check is held; it must end on its own before
        // the held one runs.
        activity.checkForInstall(false);
        TestHost.waitFor(() -> !activity.isCheckInProgress());
        // The short sleep and the idle let whatever the silent check posts reach the main thread
        // first.
        Thread.sleep(100);
        TestHost.idle();
        // The button's check resumes only now; its success must still show the toast and close its
        // own HUD.
        held.get(0).run();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(activity.getString(R.string.install_success), ShadowToast.getTextOfLatestToast());
        assertFalse(hud.isShowing());
        // the screen closes cleanly once its checks are over
        controller.destroy();
    }

    /**
     * Tapping menuButton shows a PopupMenu; the shadow hands back the most recent one.
     */
    private static PopupMenu openMenu(AccountActivity activity) {
        activity.findViewById(R.id.menuButton).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Item ids in menu order, so the whole list can be compared at once.
     */
    private static List<Integer> itemsOf(PopupMenu popup) {
        List<Integer> ids = new ArrayList<Integer>();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    /**
     * Calls the listener the activity set on the popup with the item found by id, then idles so
     * the fragment change or activity start is processed.
     */
    private static void choose(PopupMenu popup, int id) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        TestHost.idle();
    }

    @Test
    public void menuLeavesOutTheCurrentSectionAndOpensEachScreen() throws Exception {
        AccountActivity activity = start("nativex");
        // Drops the intro started on this first run.
        shadowOf(activity).getNextStartedActivity();
        PopupMenu popup = openMenu(activity);
        // On the account section the connection item is left out and the other five appear in this
        // order.
        assertEquals(Arrays.asList(R.id.action_servers, R.id.action_support, R.id.action_faq,
                R.id.action_about, R.id.action_share), itemsOf(popup));

        choose(popup, R.id.action_servers);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ServerFragment);
        popup = openMenu(activity);
        assertFalse(itemsOf(popup).contains(R.id.action_servers));
        choose(popup, R.id.action_support);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SupportFragment);
        popup = openMenu(activity);
        assertFalse(itemsOf(popup).contains(R.id.action_support));
        // From support the connection item is back, and it returns to AccountFragment.
        choose(popup, R.id.action_connection);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AccountFragment);

        // Paired by index: each menu item opens the screen at the same index.
        Class<?>[] screens = {FAQActivity.class, AboutActivity.class, ShareActivity.class};
        int[] items = {R.id.action_faq, R.id.action_about, R.id.action_share};
        for (int i = 0; i < items.length; i++) {
            choose(openMenu(activity), items[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void supportMessageReachesTheServer() throws Exception {
        AccountActivity activity = startRegistered("nativex");
        choose(openMenu(activity), R.id.action_support);
        SupportFragment support = (SupportFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        EditText message = (EditText) activity.findViewById(R.id.messageText);
        message.setText("a");
        // A one-character message keeps send disabled.
        assertFalse(activity.findViewById(R.id.sendButton).isEnabled());
        // processSend is called directly, past the disabled button, and still refuses the short
        // message with a toast.
        support.processSend(null);
        assertEquals(activity.getString(R.string.no_support_message), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.emailEditText)).setText("me@mail.example");
        // Both the email address and the message go into the text the server stores.
        message.setText("The VPN drops every hour");
        activity.findViewById(R.id.sendButton).performClick();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.support_success), ShadowToast.getTextOfLatestToast());
        // A successful send returns to the account section.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AccountFragment);
        // The newest stored message holds the email and ends with the message body.
        String last = server.supportMessages().get(server.supportMessages().size() - 1);
        assertTrue(last, last.contains("me@mail.example") && last.endsWith("The VPN drops every hour"));

        // a screen recreated while the message is sent closes its HUD and drops the result
        ActivityController<AccountActivity> controller = launch("nativex");
        choose(openMenu(controller.get()), R.id.action_support);
        // Held from here, so the send's background part cannot finish before the recreate.
        List<Runnable> held = TestHost.holdTasks();
        ((EditText) controller.get().findViewById(R.id.messageText)).setText("Sent while the screen turns");
        controller.get().findViewById(R.id.sendButton).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        controller.recreate();
        // The recreate already closed the HUD.
        assertFalse(hud.isShowing());
        held.get(0).run();
        TestHost.idle();
        // Still two toasts: the held send, run after the recreate, shows nothing.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
