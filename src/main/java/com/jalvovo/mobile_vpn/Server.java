/*
 * Holds the data for one server entry, set once by the constructor. Its package-private fields are
 * read directly, for example by ServerAdapter for the name, load level and country.
 */
package com.jalvovo.mobile_vpn;

/**
 * Represents a server entry.
 *
 */
public class Server {

    public Server(String ID, String inAddress, String inPort,
                  String inCountry, String inName, int inPriority, int inLoadLevel) {
        serverID = ID;
        address = inAddress;
        port = inPort;
        country = inCountry;
        name = inName;
        priority = inPriority;
        loadLevel = inLoadLevel;
    }

    String address;
    String port;
    String country;
    String name;
    String serverID;
    int loadLevel;
    int priority;
}
