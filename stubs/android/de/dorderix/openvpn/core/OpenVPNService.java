/*
 * Stand-in for the API of the OpenVPN client library, which no registry serves: the traffic
 * formatting that the app uses.
 */
package de.dorderix.openvpn.core;

public class OpenVPNService {
    /**
     * The count in bytes (powers of 1024: 1536 gives "1.5 KB"), or with mbit in bits (powers of
     * 1000: 1536 bytes give "12.3 kbit").
     */
    public static String humanReadableByteCount(long bytes, boolean mbit) {
        double value = mbit ? bytes * 8.0 : bytes;
        int unit = mbit ? 1000 : 1024;
        String prefixes = mbit ? "kMGTPE" : "KMGTPE";
        String suffix = mbit ? "bit" : "B";
        int exp = 0;
        while (value >= unit && exp < prefixes.length()) {
            value /= unit;
            exp++;
        }
        if (exp == 0) {
            return String.format("%.0f %s", value, suffix);
        }
        return String.format("%.1f %s%s", value, prefixes.charAt(exp - 1), suffix);
    }
}
