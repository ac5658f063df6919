/*
 * Stand-in for the API of the OpenVPN client library, which no registry serves: the calls of its
 * API service. The service runs in the app's own process, so its binder is the API itself.
 */
package de.dorderix.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public interface ITPOpenVPNAPIService {
    List<APIVpnProfile> getProfiles() throws RemoteException;

    void startProfile(String profileUUID) throws RemoteException;

    /** Starts a connection from an inline client config. */
    void startVPN(String inlineConfig) throws RemoteException;

    void disconnect() throws RemoteException;

    /** Null when the package may use the API. */
    Intent prepare(String packageName) throws RemoteException;

    /** Null when the VPN permission is held. */
    Intent prepareVPNService() throws RemoteException;

    /** The callback hears the current state at once, then every change. */
    void registerStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException;

    void unregisterStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements ITPOpenVPNAPIService {
        public static ITPOpenVPNAPIService asInterface(IBinder binder) {
            return (ITPOpenVPNAPIService) binder;
        }
    }
}
