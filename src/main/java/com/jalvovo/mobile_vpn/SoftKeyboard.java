package com.jalvovo.mobile_vpn;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for a layout and tells a callback when it shows or hides, which it
 * reads from the change of the layout's visible height.
 */
public class SoftKeyboard {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }

    private final ViewGroup mLayout;
    private final InputMethodManager mIm;
    private SoftKeyboardChanged mCallback;
    private boolean mShown = false;

    public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
        mLayout = layout;
        mIm = im;
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown while it covers more than a quarter of the window.
                Rect visible = new Rect();
                mLayout.getWindowVisibleDisplayFrame(visible);
                int windowHeight = mLayout.getRootView().getHeight();
                // Integer quarter: with a window 1920 high and 1000 visible, 920 > 480, so the
                // keyboard counts as shown.
                boolean shown = windowHeight - visible.height() > windowHeight / 4;
                // Callbacks fire only on a change, so repeated layout passes don't repeat them.
                if (shown != mShown) {
                    mShown = shown;
                    if (mCallback != null) {
                        if (shown) {
                            mCallback.onSoftKeyboardShow();
                        } else {
                            mCallback.onSoftKeyboardHide();
                        }
                    }
                }
            }
        });
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        mCallback = callback;
    }

    public void openSoftKeyboard() {
        // toggleSoftInput would hide a keyboard already showing, hence the check against the last
        // layout pass.
        if (!mShown) {
            mIm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
