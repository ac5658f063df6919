/*
 * Stand-in for the Appnext ad SDK, which no registry serves: the interstitial settings that
 * AccountActivity sets.
 */
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    public boolean backButtonCanClose;
}
