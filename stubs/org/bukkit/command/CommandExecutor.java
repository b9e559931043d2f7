// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.command;

/**
 * Runs a command. Returning false makes the server show the command's usage.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
