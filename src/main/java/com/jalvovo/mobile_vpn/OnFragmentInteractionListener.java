/*
 * Methods a host activity implements for its fragments: navigating between sections, the install
 * check and its progress flag, the ad type, and showing the offer.
 */
package com.jalvovo.mobile_vpn;

import android.view.View;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String id);

    void onProfile();
    void onServers();
    void onAccount();
    void onSupport();

    void checkForInstall(boolean showAlert);

    boolean isCheckInProgress();

    AccountActivity.AdType getAdType();

    void showOffer(View view);
}
