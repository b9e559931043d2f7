// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A task that can queue itself on the server's scheduler.
 */
public abstract class BukkitRunnable implements Runnable {

    /** Runs this task on the next tick. */
    public void runTask(Plugin plugin) {
        Bukkit.getServer().getScheduler().runTask(plugin, this);
    }
}
