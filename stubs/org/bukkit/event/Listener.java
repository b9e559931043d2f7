// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.event;

/**
 * An object whose @EventHandler methods receive events once it is registered.
 */
public interface Listener {
}
