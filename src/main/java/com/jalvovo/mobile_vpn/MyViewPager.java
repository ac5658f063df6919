package com.jalvovo.mobile_vpn;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager that tells its listener when the user drags on past the last page.
 */
public class MyViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtEnd();
    }

    private OnSwipeOutListener mListener;
    private float mDownX;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the listener.
     */
    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    /**
     * The drag counts when it ends on the last page more than a touch slop left of where it
     * began.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is looked at before the pager handles it, whether or not the pager goes on
        // to consume it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
                && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1
                && mDownX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // The finger moved left: with a touch slop of 16 px, down at 300 and up at 250 gives
            // 50 > 16, so the listener fires.
            mListener.onSwipeOutAtEnd();
        }
        // Always passed on, so the pager still handles the drag itself.
        return super.dispatchTouchEvent(ev);
    }
}
