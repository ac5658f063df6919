/*
 * Robolectric tests for the screens outside the main VPN flow: the FAQ list, the About and terms
 * screens, the swipeable intro and the share buttons. Each test builds its activity with
 * Robolectric and drives it through clicks, synthesized touch events or pager moves. It then
 * checks what is shown, which activity starts next and whether the screen finishes. TestHost
 * supplies the looper idling and the next-started lookup; nothing here needs the server or the VPN
 * binding.
 */
package com.jalvovo.mobile_vpn;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void faqKeepsOneQuestionOpen() {
        FAQActivity activity = Robolectric.setupActivity(FAQActivity.class);
        ExpandableListView list = (ExpandableListView) activity.findViewById(android.R.id.list);
        // The adapter has one group per entry of faq_titles, and a fresh list starts with every
        // group collapsed, so child 0 below is the first question's row.
        assertEquals(activity.getResources().getStringArray(R.array.faq_titles).length,
                list.getExpandableListAdapter().getGroupCount());
        // Both the position and the id are the group's own: with nothing expanded, group 0 sits at
        // flat position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        // Idling lets the list lay out the answer row that expanding inserted, so that
        // getChildAt(1) is the first answer.
        TestHost.idle();
        TextView answer = (TextView) list.getChildAt(1).findViewById(R.id.faq_text);
        assertEquals(activity.getResources().getStringArray(R.array.faq_texts)[0], answer.getText().toString());

        // the second question sits below the first one's answer
        list.performItemClick(list.getChildAt(2), 2, 1);
        assertTrue(list.isGroupExpanded(1));
        // Opening group 1 collapsed group 0, so at most one question is open at a time.
        assertFalse(list.isGroupExpanded(0));
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());

        // the FAQ opened again opens the question that was open when it closed
        activity = Robolectric.setupActivity(FAQActivity.class);
        list = (ExpandableListView) activity.findViewById(android.R.id.list);
        // Position 1 is the second question only while no answer shows above it; the click must
        // leave that question expanded.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(list.isGroupExpanded(1));
    }

    @Test
    public void aboutOpensTheIntroAndTheTermsAndCloses() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.introButton).performClick();
        // Opening the intro also finishes About, so it is removed from the back stack.
        assertEquals(IntroActivity.class.getName(), TestHost.nextStarted(activity));
        assertTrue(activity.isFinishing());

        // A new About for each case, since the previous one is already finishing.
        activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.termsTextView).performClick();
        assertEquals(TextActivity.class.getName(), TestHost.nextStarted(activity));
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsShowTheTermsFileAndClose() throws Exception {
        TextActivity activity = Robolectric.setupActivity(TextActivity.class);
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // asset as one token; an empty terms file would make next() throw instead of comparing.
        String terms = new Scanner(activity.getAssets().open("terms.txt"), "UTF-8").useDelimiter("\\A").next();
        // The screen must show the asset verbatim, with no trimming or reformatting.
        assertEquals(terms, ((TextView) activity.findViewById(R.id.textContents)).getText().toString());
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Synthesizes a horizontal swipe: down at fromX, one move at the midpoint 50 ms later, and up
     * at toX after 100 ms, all at y 100 and sharing the down time. drag(pager, 250, 50) goes from
     * x 250 through 150 to 50, a leftward swipe.
     */
    private static void drag(MyViewPager pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void introAnimatesPagesTwoAndThreeAndClosesBySwipeOrTap() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.pager);
        // Four intro pages, indices 0 to 3.
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        // Two seconds of looper time let the page's animation finish before its end scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, activity.findViewById(R.id.imageViewShield).getScaleX(), 0.01f);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Moving from page index 1 to 2 shrinks the shield to 0 while the lock grows to 1.
        assertEquals(0f, activity.findViewById(R.id.imageViewShield).getScaleX(), 0.01f);
        assertEquals(1f, activity.findViewById(R.id.imageViewLock).getScaleX(), 0.01f);

        // A leftward swipe on page index 2 only changes page; the activity stays open.
        drag(pager, 250, 50);
        assertFalse(activity.isFinishing());
        // Jumps to the last page without smooth scrolling, then idles so the pager settles before
        // the swipe.
        pager.setCurrentItem(3, false);
        TestHost.idle();
        drag(pager, 250, 50);
        // The same swipe on the last page closes the intro.
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(IntroActivity.class);
        // closeButton finishes the intro from its first page too.
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());

        // the pages that a recreated intro gets back still animate
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        // recreate destroys the activity and rebuilds it from its saved state, so controller.get()
        // afterwards returns the new instance.
        controller.recreate();
        activity = controller.get();
        ((MyViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, activity.findViewById(R.id.imageViewShield).getScaleX(), 0.01f);
    }

    @Test
    public void shareHandsTheTextToTheNetworksApp() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        // With nothing registered in the package manager, twButton and gButton each report by
        // toast and start no activity.
        activity.findViewById(R.id.twButton).performClick();
        assertEquals(activity.getString(R.string.twitter_not_found), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.gButton).performClick();
        assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers one activity for a plain-text ACTION_SEND aimed at the fbButton's package, so
        // that button's lookup now finds a handler.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana");
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, facebook);
        activity.findViewById(R.id.fbButton).performClick();
        // The started intent keeps that package and carries share_text as EXTRA_TEXT.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", shared.getPackage());
        assertEquals(activity.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
