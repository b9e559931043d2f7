// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.entity;

/**
 * An entity that lives and dies.
 */
public interface LivingEntity extends Entity {
    /** The player who dealt the killing blow, or null. */
    Player getKiller();
}
