/*
 * Stand-in for Fabric, which no registry serves: AccountActivity starts its crash reporting kit
 * here, and nothing is reported.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
