/*
 * Stand-in for the API service of the OpenVPN client library, which no registry serves. The
 * tunnel is a device and is not rebuilt: startVPN reads the remote, the port and the inline
 * credentials of the config and reports to every registered callback the states that a client
 * passes through, ending in CONNECTED, or in a failure when the config lacks them.
 */
package de.dorderix.openvpn.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExternalTPOpenVPNService extends Service {
    private final List<IOpenVPNStatusCallback> mCallbacks = new ArrayList<IOpenVPNStatusCallback>();
    /** The configs that startVPN was given, by the uuid of their profile, in order. */
    private final Map<String, String> mConfigs = new LinkedHashMap<String, String>();
    private String mUUID;
    private String mState = "NOPROCESS";
    private String mMessage = "";
    private long mConnectTime;

    private final ITPOpenVPNAPIService.Stub mBinder = new ITPOpenVPNAPIService.Stub() {
        @Override
        public List<APIVpnProfile> getProfiles() {
            List<APIVpnProfile> profiles = new ArrayList<APIVpnProfile>();
            for (String uuid : mConfigs.keySet()) {
                profiles.add(new APIVpnProfile(uuid, "inline " + profiles.size()));
            }
            return profiles;
        }

        @Override
        public void startProfile(String profileUUID) throws RemoteException {
            start(profileUUID, mConfigs.get(profileUUID));
        }

        @Override
        public void startVPN(String inlineConfig) throws RemoteException {
            String uuid = UUID.randomUUID().toString();
            mConfigs.put(uuid, inlineConfig);
            start(uuid, inlineConfig);
        }

        @Override
        public void disconnect() throws RemoteException {
            stop("disconnected");
        }

        @Override
        public Intent prepare(String packageName) {
            return null;
        }

        @Override
        public Intent prepareVPNService() {
            return null;
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException {
            if (!mCallbacks.contains(cb)) {
                mCallbacks.add(cb);
            }
            cb.newStatus(mUUID, mState, mMessage, level(), 0, mConnectTime);
        }

        @Override
        public void unregisterStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException {
            mCallbacks.remove(cb);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void start(String uuid, String config) throws RemoteException {
        mUUID = uuid;
        String remote = null;
        String port = "1194";
        List<String> credentials = new ArrayList<String>();
        boolean inCredentials = false;
        for (String line : (config == null ? "" : config).split("\n")) {
            line = line.trim();
            if (line.equals("<auth-user-pass>")) {
                inCredentials = true;
            } else if (line.equals("</auth-user-pass>")) {
                inCredentials = false;
            } else if (inCredentials) {
                if (line.length() > 0) {
                    credentials.add(line);
                }
            } else if (line.startsWith("remote ")) {
                String[] parts = line.split("\\s+");
                remote = parts[1];
                if (parts.length > 2) {
                    port = parts[2];
                }
            } else if (line.startsWith("port ")) {
                port = line.substring(5).trim();
            }
        }
        if (remote == null) {
            stop("no remote in the config");
            return;
        }
        if (credentials.size() < 2) {
            stop("no user and password in the config");
            return;
        }
        mConnectTime = System.currentTimeMillis();
        report("RESOLVE", remote);
        report("WAIT", remote + ":" + port);
        report("AUTH", credentials.get(0));
        report("GET_CONFIG", "");
        report("ASSIGN_IP", "");
        report("CONNECTED", "connected to " + remote + ":" + port);
    }

    private void stop(String message) throws RemoteException {
        mConnectTime = 0;
        report("EXITING", message);
        report("NOPROCESS", message);
    }

    private void report(String state, String message) throws RemoteException {
        mState = state;
        mMessage = message;
        for (IOpenVPNStatusCallback cb : mCallbacks) {
            cb.newStatus(mUUID, state, message, level(), 0, mConnectTime);
        }
    }

    private String level() {
        if (mState.equals("CONNECTED")) {
            return "LEVEL_CONNECTED";
        }
        return mConnectTime > 0 ? "LEVEL_CONNECTING" : "LEVEL_NOTCONNECTED";
    }
}
