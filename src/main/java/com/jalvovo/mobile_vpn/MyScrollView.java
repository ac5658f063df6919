package com.jalvovo.mobile_vpn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the intro pages.
 */
public class MyScrollView extends ScrollView {

    /**
     * Inflated from layouts only. It adds nothing to ScrollView.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
