package com.jalvovo.mobile_vpn;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

/**
 * The client of the app's server and the account and server state, which it keeps in
 * JHMApp.getSharedPreferences(). The blocking calls return 0 on success or an error code, and
 * their callers run them off the UI thread.
 */
public enum JalvoVoSingleton {
    /**
     * The enum's single constant is the one instance. It holds no state of its own beyond the
     * server list.
     */
    INSTANCE;

    public interface CheckListener {
        void onSuccessResponse();

        void onErrorResponse(int errorCode);
    }

    public final int MinimumPasswordLength = 6;

    /**
     * The client's own error codes. The server answers with its own: 3 the email is taken, 4 a
     * wrong email or password, 5 an unknown email, 7 the offered app is not installed, 8 an
     * unknown login.
     */
    private static final int ERROR_NO_CONNECTION = 1;
    /**
     * These codes sit apart from the server's codes, so getErrorString can tell them apart. 0
     * always means success.
     */
    private static final int ERROR_BAD_ANSWER = 2;

    private static final String TAG = "JalvoVoSingleton";
    private static final String USER_LOGIN = "userLogin";
    private static final String VPN_LOGIN = "vpnLogin";
    private static final String VPN_PASSWORD = "vpnPassword";
    private static final String DEVICE_ID = "deviceId";
    private static final String SERVER_ID = "serverId";

    /**
     * Sorted by priority, the best (lowest number) first; replaced whole by each update, so a
     * list handed out does not change under its reader.
     */
    private volatile ArrayList<Server> mServers = new ArrayList<Server>();

    /**
     * Null until a registration or login has stored one. call() leaves out null values, so earlier
     * calls send no "login" pair.
     */
    public String getUserLogin() {
        return prefs().getString(USER_LOGIN, null);
    }

    public String getVpnLogin() {
        return prefs().getString(VPN_LOGIN, null);
    }

    public String getVpnPassword() {
        return prefs().getString(VPN_PASSWORD, null);
    }

    /**
     * Registers this device, with no user input.
     */
    public int processRegister() {
        return keepAccount(call("register_device", "device", getDeviceId()));
    }

    public int processRegister(String email, String password) {
        return keepAccount(call("register", "email", email, "password", password));
    }

    public int processLogin(String email, String password) {
        return keepAccount(call("login", "email", email, "password", password));
    }

    public int changePassword(String oldPassword, String newPassword) {
        // With no login held, only the two passwords are sent.
        return resultOf(call("change_password", "login", getUserLogin(),
                "old_password", oldPassword, "password", newPassword));
    }

    public int retrievePassword(String email) {
        return resultOf(call("retrieve_password", "email", email));
    }

    public int sendSupportMessage(String email, String message) {
        return resultOf(call("support", "login", getUserLogin(), "email", email, "message", message));
    }

    /**
     * Asks whether the offered app has been installed; when it has, the install's id is kept as
     * "userChartBoostID".
     */
    public int processCheck() {
        JSONObject answer = call("check", "login", getUserLogin());
        int result = resultOf(answer);
        // A result of 0 means the answer is not null, since resultOf gives 1 for null. A missing
        // install_id is kept as "".
        if (result == 0) {
            prefs().edit().putString("userChartBoostID", answer.optString("install_id")).commit();
        }
        return result;
    }

    /**
     * The check on its own thread; the listener hears the result on that thread.
     */
    public void processCheck(final CheckListener listener) {
        // The listener is called on this background thread, not the UI thread. It must post
        // anything that touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = processCheck();
                if (result == 0) {
                    listener.onSuccessResponse();
                } else {
                    listener.onErrorResponse(result);
                }
            }
        }).start();
    }

    public String getErrorString(int errorCode) {
        int id;
        switch (errorCode) {
            case ERROR_NO_CONNECTION: id = R.string.error_1; break;
            case ERROR_BAD_ANSWER: id = R.string.error_2; break;
            case 3: id = R.string.error_3; break;
            case 4: id = R.string.error_4; break;
            case 5: id = R.string.error_5; break;
            case 7: id = R.string.error_7; break;
            case 8: id = R.string.error_8; break;
            // Any code without a case, 6 included, gets the default message.
            default: id = R.string.error_default;
        }
        return JHMApp.getContext().getString(id);
    }

    /**
     * Sends the device's build properties on its own thread; "buildPropSent" is set once the
     * server has accepted them.
     */
    public void sendBuildProp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = resultOf(call("build_prop", "device", getDeviceId(),
                        "brand", Build.BRAND, "manufacturer", Build.MANUFACTURER, "model", Build.MODEL,
                        "product", Build.PRODUCT, "release", Build.VERSION.RELEASE,
                        "sdk", String.valueOf(Build.VERSION.SDK_INT)));
                if (result == 0) {
                    // A failed send leaves the flag unset.
                    prefs().edit().putBoolean("buildPropSent", true).commit();
                }
            }
        }).start();
    }

    /**
     * Fetches the server list on its own thread.
     */
    public void updateServers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchServers();
            }
        }).start();
    }

    public ArrayList<Server> getServers() {
        return mServers;
    }

    /**
     * The current server of the list held, or null while none is held.
     */
    public Server getCurrentServer() {
        // The field is read once, so the index and the get use the same list. A concurrent update
        // can't pair an old index with a new list.
        ArrayList<Server> servers = mServers;
        int index = indexOfCurrent(servers);
        return index < 0 ? null : servers.get(index);
    }

    /**
     * Fetches the list first when none is held.
     */
    public Server getCurrentServerSynchronous() {
        if (getCurrentServer() == null) {
            // Blocks on the network on the calling thread. The result stays null when the fetch
            // fails or brings an empty list.
            fetchServers();
        }
        return getCurrentServer();
    }

    public int getCurrentServerIndex() {
        // Counts positions in the list held now. A list taken earlier from getServers may already
        // have been replaced.
        return indexOfCurrent(mServers);
    }

    public void setCurrentServerId(String serverId) {
        // commit writes before returning, so the next read of the current server sees the choice.
        prefs().edit().putString(SERVER_ID, serverId).commit();
    }

    /**
     * The chosen server's position; with no choice, or one that the list no longer holds, the
     * best server's. -1 for an empty list.
     */
    private int indexOfCurrent(ArrayList<Server> servers) {
        String serverId = prefs().getString(SERVER_ID, null);
        for (int i = 0; i < servers.size(); i++) {
            // A null serverId matches nothing, so with no choice the best server, index 0, is
            // used.
            if (servers.get(i).serverID.equals(serverId)) {
                return i;
            }
        }
        return servers.isEmpty() ? -1 : 0;
    }

    private void fetchServers() {
        JSONObject answer = call("servers");
        // On any failure the held list stays as it was.
        if (resultOf(answer) != 0) {
            return;
        }
        try {
            // A missing or mistyped field throws, and the whole update is dropped, not just that
            // server.
            JSONArray list = answer.getJSONArray("servers");
            ArrayList<Server> servers = new ArrayList<Server>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                servers.add(new Server(s.getString("id"), s.getString("address"), s.getString("port"),
                        s.getString("country"), s.getString("name"), s.getInt("priority"), s.getInt("load")));
            }
            Collections.sort(servers, new Comparator<Server>() {
                @Override
                public int compare(Server a, Server b) {
                    // Ascending, so priorities 3, 1, 2 become 1, 2, 3. Collections.sort is stable,
                    // so equal priorities keep the server's order.
                    return a.priority - b.priority;
                }
            });
            // The list is published only once it is full and sorted, so readers never see it half
            // built.
            mServers = servers;
        } catch (JSONException e) {
            Log.d(TAG, "servers: " + e);
        }
    }

    /**
     * After a registration or login: keeps the login and the VPN credentials, and "userLoggedIn".
     */
    private int keepAccount(JSONObject answer) {
        int result = resultOf(answer);
        if (result == 0) {
            // All four keys go in one edit and one commit. Missing fields are stored as "".
            prefs().edit()
                    .putString(USER_LOGIN, answer.optString("login"))
                    .putString(VPN_LOGIN, answer.optString("vpn_login"))
                    .putString(VPN_PASSWORD, answer.optString("vpn_password"))
                    .putBoolean("userLoggedIn", true)
                    .commit();
        }
        return result;
    }

    /**
     * Made on first use and kept.
     */
    private synchronized String getDeviceId() {
        // The method is synchronized on the instance, so two threads can't each make and store a
        // different id.
        String deviceId = prefs().getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs().edit().putString(DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    private static SharedPreferences prefs() {
        return JHMApp.getSharedPreferences();
    }

    private static int resultOf(JSONObject answer) {
        // A null answer gives 1. An answer with no numeric "result", the empty object included,
        // gives 2.
        return answer == null ? ERROR_NO_CONNECTION : answer.optInt("result", ERROR_BAD_ANSWER);
    }

    /**
     * POSTs the name and value pairs, leaving out null values, to the server's path. Null when
     * the server can't be reached; an empty object when its answer can't be read.
     */
    private static JSONObject call(String path, String... params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
            // The path is appended as is, so any separator belongs in server_url.
            URL url = new URL(JHMApp.getContext().getString(R.string.server_url) + path);
            connection = (HttpURLConnection) url.openConnection();
            // Each limit is 10 seconds, one for connecting and one for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A non-200 status gives an empty object, which resultOf reports as 2, not 1.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new JSONObject();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            // readLine drops the line breaks, which JSON does not need.
            while ((line = in.readLine()) != null) {
                text.append(line);
            }
            in.close();
            return new JSONObject(text.toString());
        } catch (JSONException e) {
            return new JSONObject();
        } catch (IOException e) {
            Log.d(TAG, path + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, returns and exceptions alike.
                connection.disconnect();
            }
        }
    }
}
