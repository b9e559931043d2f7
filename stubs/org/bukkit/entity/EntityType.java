// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.entity;

import java.util.Locale;

/**
 * Kinds of entity: those the plug-in rewards, and the player.
 */
public enum EntityType {
    BLAZE, CAVE_SPIDER, CHICKEN, COW, CREEPER, DROWNED, ELDER_GUARDIAN, ENDER_DRAGON, ENDERMAN, GIANT,
    GUARDIAN, HUSK, ILLUSIONER, OCELOT, PARROT, PIG, PLAYER, RABBIT, SHEEP, SKELETON, SLIME, SPIDER, STRAY,
    VILLAGER, WITCH, WITHER, WOLF, ZOMBIE, ZOMBIE_HORSE, ZOMBIE_VILLAGER;

    /** The name an entity of this kind shows without a custom name, as "Cave Spider". */
    public String getDisplayName() {
        StringBuilder name = new StringBuilder();
        for (String word : name().toLowerCase(Locale.ROOT).split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
