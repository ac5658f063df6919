/*
 * Stand-in for the NativeX ad SDK, which no registry serves: the session callback.
 */
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
