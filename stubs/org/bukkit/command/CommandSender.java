// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.command;

/**
 * Whoever runs a command or receives a message: a player, a mob or the console.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
