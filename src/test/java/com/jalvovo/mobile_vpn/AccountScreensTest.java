/*
 * Drives the login, registration, password retrieval and change-password screens under Robolectric
 * against the test server that TestHost.server() gives, with a fresh email in each test. Each test
 * types into the fields and sends by button or by the keyboard's send action. Server calls finish
 * off the main thread, so each test waits for a toast count or for the screen to finish before
 * asserting. The field checks come first, then the server's error codes as shown through
 * getErrorString, then the success path and the activity started next.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static int accounts;
    private String email;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        email = "user" + System.nanoTime() + "-" + accounts++ + "@mail.example";
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sends the form from the keyboard, which the disabled button does not stop. */
    private static void send(Activity activity, int id) {
        ((TextView) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * count is the total of toasts expected so far, so the wait ends only once the answer's own
     * toast has appeared, not on one shown earlier.
     */
    private static String waitForToast(int count) throws Exception {
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == count);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksTheFieldsThenTheServer() throws Exception {
        assertEquals(0, JalvoVoSingleton.INSTANCE.processRegister(email, "secret1"));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Each fails the pattern of EmailValidator: the first two lack an "@", the third has no
        // dot after it and the fourth holds a space; the bad value is the assertion message, so a
        // failure names it.
        for (String bad : new String[]{"", "name.host.tld", "name@host", "na me@host.tld"}) {
            type(activity, R.id.emailText, bad);
            send(activity, R.id.passwordText);
            assertEquals(bad, activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emailStatusTextView).getVisibility());

        type(activity, R.id.emailText, email);
        // "abc" is 3 characters, under MinimumPasswordLength of 6, so the hint shows while typing
        // and the send is refused with a toast.
        type(activity, R.id.passwordText, "abc");
        assertEquals("At least 6 characters",
                ((TextView) activity.findViewById(R.id.passwordStatusTextView)).getText().toString());
        send(activity, R.id.passwordText);
        assertEquals("The password needs at least 6 characters.", ShadowToast.getTextOfLatestToast());

        // Counted here so the next wait asks for exactly one more toast.
        int toasts = ShadowToast.shownToastCount();
        // "wrong1" has 6 characters, so the fields pass and the button enables; the server answers
        // 4, a wrong email or password.
        type(activity, R.id.passwordText, "wrong1");
        assertTrue(activity.findViewById(R.id.button).isEnabled());
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.error_4), waitForToast(toasts + 1));

        type(activity, R.id.passwordText, "secret1");
        activity.findViewById(R.id.button).performClick();
        TestHost.waitFor(activity::isFinishing);
        assertEquals(AccountActivity.class.getName(), TestHost.nextStarted(activity));

        // a screen recreated while signing in closes the old one's HUD and drops its result
        List<Runnable> held = TestHost.holdTasks();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity old = controller.get();
        type(old, R.id.emailText, email);
        type(old, R.id.passwordText, "secret1");
        old.findViewById(R.id.button).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        controller.recreate();
        assertFalse(hud.isShowing());
        held.get(0).run();
        TestHost.idle();
        assertNull(shadowOf(old).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void registrationRefusesATakenEmailAndOpensTheIntro() throws Exception {
        // Registered first so the same address typed into the screen is taken, which is error 3.
        assertEquals(0, JalvoVoSingleton.INSTANCE.processRegister(email, "secret1"));
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        type(activity, R.id.emailText, email);
        type(activity, R.id.passwordText, "secret2");
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.error_3), waitForToast(1));

        type(activity, R.id.emailText, "new-" + email);
        activity.findViewById(R.id.button).performClick();
        TestHost.waitFor(activity::isFinishing);
        assertEquals(IntroActivity.class.getName(), TestHost.nextStarted(activity));
        // The default of true means this holds only if registration wrote the flag as false.
        assertFalse(JHMApp.getSharedPreferences().getBoolean("HelpPresented", true));
        assertEquals(0, JalvoVoSingleton.INSTANCE.processLogin("new-" + email, "secret2"));
    }

    @Test
    public void passwordRetrievalKnowsOnlyRegisteredEmails() throws Exception {
        PasswordRetrievalActivity activity = Robolectric.setupActivity(PasswordRetrievalActivity.class);
        type(activity, R.id.emailText, email);
        send(activity, R.id.emailText);
        assertEquals(activity.getString(R.string.error_5), waitForToast(1));

        // Once the address exists, the same request succeeds and the screen finishes.
        assertEquals(0, JalvoVoSingleton.INSTANCE.processRegister(email, "secret1"));
        activity.findViewById(R.id.button).performClick();
        assertEquals("A mail to reset the password has been sent to " + email + ".", waitForToast(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        assertEquals(0, JalvoVoSingleton.INSTANCE.processRegister(email, "secret1"));
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(activity, R.id.passwordText1, "secret2");
        type(activity, R.id.passwordText2, "abc");
        assertEquals("At least 6 characters",
                ((TextView) activity.findViewById(R.id.statusTextView2)).getText().toString());
        type(activity, R.id.passwordText2, "secret2");
        // With the old-password field still empty, the button stays disabled.
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        // the old password may be typed last
        type(activity, R.id.oldPassword, "wrong1");
        assertTrue(activity.findViewById(R.id.button).isEnabled());
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.error_4), waitForToast(1));

        type(activity, R.id.oldPassword, "secret1");
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.password_change_success), waitForToast(2));
        assertTrue(activity.isFinishing());
        // Logging in with the new password proves that the server changed it.
        assertEquals(0, JalvoVoSingleton.INSTANCE.processLogin(email, "secret2"));
    }
}
