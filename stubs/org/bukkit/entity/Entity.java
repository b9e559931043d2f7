// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Anything in the world. getName is the custom name when one is set, else the type's name.
 */
public interface Entity extends CommandSender {
    EntityType getType();

    /** null when none is set. */
    String getCustomName();
}
