// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit;

/**
 * Gives code without a plugin at hand the running server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Set once by the server when it starts. */
    public static void setServer(Server running) {
        server = running;
    }
}
