/*
 * Stand-in for the Appnext ad SDK, which no registry serves: the close callback.
 */
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
