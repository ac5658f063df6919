/*
 * Stand-in for the NativeX ad SDK, which no registry serves: what an ad event tells of its ad.
 */
package com.nativex.monetization.mraid;

public class AdInfo {
    private String placement;

    public String getPlacement() {
        return placement;
    }
}
