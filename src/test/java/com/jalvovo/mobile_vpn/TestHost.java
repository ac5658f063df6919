/*
 * Static helpers shared by the Robolectric tests: a lazily started JalvoVoServer, a wrapped VPN
 * service binder that records started configs, holding of AsyncTask background work, and a polling
 * wait on the main looper. The server lives in a static field, so one instance serves every test
 * until stopServer clears it and the next server() call starts a fresh one.
 */
package com.jalvovo.mobile_vpn;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.dorderix.openvpn.api.APIVpnProfile;
import de.dorderix.openvpn.api.ExternalTPOpenVPNService;
import de.dorderix.openvpn.api.IOpenVPNStatusCallback;
import de.dorderix.openvpn.api.ITPOpenVPNAPIService;
import server.JalvoVoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server replacement on the port of the app's setting, the VPN
 * service's binder, and waiting for work off the main thread.
 */
class TestHost {
    /**
     * Null while no server runs; the class lock in server() and stopServer() guards it.
     */
    private static JalvoVoServer server;

    static synchronized JalvoVoServer server() throws IOException {
        if (server == null) {
            // Uses the port from server_url; Uri.getPort returns -1 when that URL names no port.
            server = new JalvoVoServer(port());
        }
        return server;
    }

    static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            // Cleared so that the next server() call starts a new one.
            server = null;
        }
    }

    private static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    /**
     * Hands bindService the service's binder, and lets unbindService leave the connection alone,
     * as the OS would. Returns the configs that the app starts through the service.
     */
    static List<String> bindVpnService() {
        Application app = RuntimeEnvironment.getApplication();
        // The real service's binder, turned into its interface so the wrapper below can forward to
        // it.
        final ITPOpenVPNAPIService api = ITPOpenVPNAPIService.Stub.asInterface(
                Robolectric.setupService(ExternalTPOpenVPNService.class).onBind(null));
        final List<String> configs = new ArrayList<String>();
        // Forwards every call unchanged; only startVPN also records its config, in call order.
        IBinder binder = new ITPOpenVPNAPIService.Stub() {
            public List<APIVpnProfile> getProfiles() throws RemoteException {
                return api.getProfiles();
            }

            public void startProfile(String uuid) throws RemoteException {
                api.startProfile(uuid);
            }

            public void startVPN(String config) throws RemoteException {
                configs.add(config);
                api.startVPN(config);
            }

            public void disconnect() throws RemoteException {
                api.disconnect();
            }

            public Intent prepare(String packageName) throws RemoteException {
                return api.prepare(packageName);
            }

            public Intent prepareVPNService() throws RemoteException {
                return api.prepareVPNService();
            }

            public void registerStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException {
                api.registerStatusCallback(cb);
            }

            public void unregisterStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException {
                api.unregisterStatusCallback(cb);
            }
        };
        // Keeps unbindService from calling onServiceDisconnected on the app's connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Any bindService for the service's component now gets the wrapper.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExternalTPOpenVPNService.class), binder);
        return configs;
    }

    /** Holds the background part of each AsyncTask started from now on, until the test runs it. */
    static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<Runnable>();
        // Each AsyncTask's background runnable is appended instead of run, so held.get(0) is the
        // first one started; ShadowPausedAsyncTask.reset undoes this.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted(Activity activity) {
        // Consumes the next recorded start and throws NullPointerException if none was recorded.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The looper is idled before each check so results posted from background threads are
        // delivered. The condition gets one last check after the deadline passes, before the
        // AssertionError. A condition that throws ends the wait with that exception.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // The 5 ms sleep gives background threads time to post.
            Thread.sleep(5);
        }
    }
}
