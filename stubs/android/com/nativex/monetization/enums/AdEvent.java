/*
 * Stand-in for the NativeX ad SDK, which no registry serves: the ad events that AccountActivity handles.
 */
package com.nativex.monetization.enums;

public enum AdEvent {
    DISMISSED,
    EXPIRED
}
