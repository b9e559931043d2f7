// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.Material;

/**
 * What a player carries: an amount for each item type, without slots or stack limits.
 */
public class PlayerInventory {
    private final Map<Material, Integer> contents = new TreeMap<>();

    /** Adds every stack whose amount is above 0; nothing is left over, so the map is empty. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        for (ItemStack item : items) {
            if (item.getAmount() > 0) {
                contents.merge(item.getType(), item.getAmount(), Integer::sum);
            }
        }
        return new HashMap<>();
    }

    public int amountOf(Material type) {
        return contents.getOrDefault(type, 0);
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
