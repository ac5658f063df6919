/*
 * Stand-in for the API of the OpenVPN client library, which no registry serves: the status
 * callback, with the Stub that a client extends.
 */
package de.dorderix.openvpn.api;

import android.os.RemoteException;

public interface IOpenVPNStatusCallback {
    /** connectTime is the epoch millisecond at which the connection started. */
    void newStatus(String uuid, String state, String message, String level, long bytesCount, long connectTime)
            throws RemoteException;

    abstract class Stub implements IOpenVPNStatusCallback {
    }
}
