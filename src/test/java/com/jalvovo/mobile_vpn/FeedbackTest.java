/*
 * Checks the two feedback screens under Robolectric. Rating on the positive screen opens the store
 * page, clears the three rate-prompt flags and finishes, while the terms text and the close button
 * only finish. The negative screen refuses a send with no answer chosen, and for the third answer
 * it also refuses one with the text "x". The first answer goes to the test server as a support
 * message, and the screen finishes with a feedback_sent toast.
 */
package com.jalvovo.mobile_vpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.JalvoVoServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void positiveFeedbackRatesOnTheStoreOrCloses() {
        SharedPreferences prefs = JHMApp.getSharedPreferences();
        PositiveFeedbackActivity activity = Robolectric.setupActivity(PositiveFeedbackActivity.class);
        activity.findViewById(R.id.rateButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvovo.mobile_vpn", store.getDataString());
        // getBoolean defaults to true here, so each assertion passes only if the screen wrote the
        // flag as false.
        for (String flag : new String[]{"showFirstRate", "showRate", "showRate2"}) {
            assertFalse(prefs.getBoolean(flag, true));
        }
        assertTrue(activity.isFinishing());

        for (int id : new int[]{R.id.termsTextView, R.id.closeButton}) {
            activity = Robolectric.setupActivity(PositiveFeedbackActivity.class);
            activity.findViewById(id).performClick();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void negativeFeedbackSendsTheChosenAnswer() throws Exception {
        JalvoVoServer server = TestHost.server();
        NegativeFeedbackActivity activity = Robolectric.setupActivity(NegativeFeedbackActivity.class);
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals(activity.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radioButton3).performClick();
        // Advances the main looper's clock by 700 ms so that work posted with a delay up to then
        // runs before the keyboard is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(im).isSoftInputVisible());
        ((EditText) activity.findViewById(R.id.editText)).setText("x");
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals(activity.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radioButton1).performClick();
        activity.findViewById(R.id.sendButton).performClick();
        TestHost.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        // The newest message is the last in the list, and it must end with the chosen answer's
        // text after the feedback marker.
        List<String> messages = server.supportMessages();
        assertTrue(messages.get(messages.size() - 1).endsWith("NEGATIVE FEEDBACK: It is too slow"));
    }
}
