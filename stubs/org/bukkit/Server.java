// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The running server as the plug-in sees it.
 */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    CommandSender getConsoleSender();

    /** Runs a command line (without the leading slash) as the given sender. */
    boolean dispatchCommand(CommandSender sender, String commandLine);
}
