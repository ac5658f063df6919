/*
 * Stand-in for the API of the OpenVPN client library, which no registry serves: a profile that
 * the service holds.
 */
package de.dorderix.openvpn.api;

public class APIVpnProfile {
    public final String mUUID;
    public final String mName;

    public APIVpnProfile(String uuid, String name) {
        mUUID = uuid;
        mName = name;
    }
}
