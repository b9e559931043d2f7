// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;
import org.bukkit.plugin.Plugin;

/**
 * Tasks queued for the next tick of the server's main thread.
 */
public class BukkitScheduler {
    private final Queue<Runnable> nextTick = new ArrayDeque<>();

    public void runTask(Plugin plugin, Runnable task) {
        nextTick.add(task);
    }

    /** Runs the tasks queued before this tick; those they queue wait for the next one. */
    public void tick() {
        for (int count = nextTick.size(); count > 0; count--) {
            nextTick.poll().run();
        }
    }
}
