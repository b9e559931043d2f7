// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

/**
 * A player.
 */
public interface Player extends LivingEntity {
    PlayerInventory getInventory();
}
