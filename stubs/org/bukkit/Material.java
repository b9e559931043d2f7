// Stand-in for the server API: not the real server, only what this plug-in calls.
// It knows a few common items, not every one a real server has.
package org.bukkit;

import java.util.Locale;

/**
 * Item types.
 */
public enum Material {
    APPLE, ARROW, BONE, BREAD, COAL, COOKED_BEEF, DIAMOND, DIAMOND_SWORD, EMERALD, ENDER_PEARL,
    EXPERIENCE_BOTTLE, FEATHER, GOLD_INGOT, GOLDEN_APPLE, GUNPOWDER, IRON_INGOT, IRON_SWORD, LEATHER,
    NETHER_STAR, ROTTEN_FLESH, SLIME_BALL, SPIDER_EYE, STRING, TOTEM_OF_UNDYING;

    /**
     * Finds a type by name, ignoring case, a "minecraft:" prefix, and spaces written for
     * underscores. Gives null for an unknown name.
     */
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_");
        if (key.startsWith("MINECRAFT:")) {
            key = key.substring("MINECRAFT:".length());
        }
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
