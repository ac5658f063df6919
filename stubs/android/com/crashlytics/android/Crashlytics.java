/*
 * Stand-in for Crashlytics, which no registry serves: the kit that AccountActivity hands to
 * Fabric; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
