/*
 * Sends the app's share text as a plain-text ACTION_SEND intent aimed at one social app, picked by
 * the id of the tapped view, or shows a toast when that app is missing.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Hands the app's share text to the Facebook, Twitter or Google+ app.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }

    public void share(View view) {
        String appPackage;
        // The generic not-found message; only the second button swaps in its own, and any id other
        // than the first two falls to the third package.
        int notFound = R.string.app_not_found;
        switch (view.getId()) {
            case R.id.fbButton:
                appPackage = "com.facebook.katana";
                break;
            case R.id.twButton:
                appPackage = "com.twitter.android";
                notFound = R.string.twitter_not_found;
                break;
            default:
                appPackage = "com.google.android.apps.plus";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        intent.setPackage(appPackage);
        // Because setPackage limits the match to that one app, resolution fails when it is not
        // installed, and startActivity is skipped.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, notFound, Toast.LENGTH_SHORT).show();
        }
    }
}
