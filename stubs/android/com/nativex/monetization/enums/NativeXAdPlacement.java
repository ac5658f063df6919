/*
 * Stand-in for the NativeX ad SDK, which no registry serves: the placement that AccountActivity uses.
 */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Main_Menu_Screen
}
