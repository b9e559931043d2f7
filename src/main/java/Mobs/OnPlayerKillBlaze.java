/*
 * Gives a player a random reward when they kill a blaze, provided blaze rewards are switched on in
 * the config. Each time any entity dies, onDeath draws one of three reward numbers and looks up
 * that reward's keys under OnMonsterDeath.Reward.<n>. Those keys hold three optional parts: a chat
 * message to the killer, an item stack added to the killer's inventory, and a console command run
 * on the next server tick. Every value is read from the plugin config when it is needed, so each
 * kill uses the config as it stands at that moment. The three reward branches are identical apart
 * from the key number.
 */
package Mobs;

import Drop.Colors;
import Drop.Main;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds only the plugin reference, which it uses for the config, for logging and as the owner of
 * scheduled tasks.
 */
public class OnPlayerKillBlaze implements Listener {

    public Main plugin; // pointer to the main class
    /**
     * The instance passed in is kept so that each event reads that plugin's current config and can
     * schedule command tasks against it.
     */
    public OnPlayerKillBlaze(Main instance) {
        plugin = instance;
    }

    /**
     * Called for the death of every entity type, not only blazes, so the filters below run on
     * every death.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        // Checked first, before the entity type is known; a missing key reads as false, so nothing
        // happens unless Mobs.Blaze is set to true.
        if (!plugin.getConfig().getBoolean("Mobs.Blaze")) return;
        LivingEntity entity = e.getEntity();
        // getKiller is null unless a player caused the death; the null is kept and filtered out by
        // the instanceof test below.
        Player killer = e.getEntity().getKiller();
        // A fresh generator for each event, from which exactly one value is drawn.
        Random random = new Random();
        // The body runs exactly once, with counter going from 1 to 1; the continue statements in
        // the debug checks only end this single pass.
        for ( int counter = 1; counter <= 1; counter++ ) {
            // nextInt(3) returns 0, 1 or 2, so rewardType is 1, 2 or 3, each with a one-in-three
            // chance; for example, a draw of 2 selects reward 3.
            int rewardType = 1+random.nextInt(3);
            // All three material names are read on every pass, but only the one matching
            // rewardType reaches matchMaterial in the give step.
            String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
            String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
            String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");

            // instanceof is false for a null killer, so deaths not caused by a player give
            // nothing, and the type test limits rewards to blazes.
            if (killer instanceof Player && entity.getType().equals(EntityType.BLAZE)) {
                if (rewardType == 1) {
                    // The stack size comes from getInt, which gives 0 when Amount is missing or
                    // not a number; the message and command instead insert the raw Amount string.
                    int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                    // No string equals "false", "" and "[]" all at once, so the ORed group is
                    // always true for a present value; only the three ANDed tests decide, and the
                    // message is sent unless it is exactly "false", empty or "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                        // Only the exact text "false" blanks the item and amount; an empty or "[]"
                        // material goes to the next branch and is inserted as it is.
                        if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                            // With no item, the two placeholders become empty, so "%player% got
                            // %amount% %item%" leaves just the name, the word and the spaces
                            // around the blanks.
                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
                                    .replaceAll("%player%", killer.getName())
                                    .replace("%mob%", entity.getName())
                                    .replaceAll("%item%","")
                                    .replaceAll("%amount%","")
                                    .replaceAll("_", " ")));
                        }
                        else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                            // Underscores are turned into spaces last, across the whole text, so
                            // with Material DIAMOND_SWORD, Amount 2 and killer Steve, "%player%
                            // got %amount% %item%" shows "Steve got 2 DIAMOND SWORD", and an
                            // underscore in a player name is also shown as a space.
                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
                                    .replaceAll("%player%", killer.getName())
                                    .replace("%mob%", entity.getName())
                                    .replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
                                    .replaceAll("%amount%",plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
                                    .replaceAll("_", " ")));
                        }
                    }
                    // The ORed group is again always true, so the item is given only when both
                    // Material and Amount hold something other than "false", empty or "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")
                            || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
                        // Reward1 is the material name read before the branch, and matchMaterial
                        // looks up the Material by that name; amount1, the getInt value, sets the
                        // stack size.
                        killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1),amount1));
                    }
                    // Same rule as for the message: any command text except "false", empty or "[]"
                    // is run.
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                        // runTask puts the command on the main thread at the next server tick. The
                        // task captures killer and entity, and it reads the Command, Material and
                        // Amount keys again when it runs, not when it is scheduled.
                        new BukkitRunnable() {
                            public void run() {
                                // The command is sent as the console. Unlike the message, it keeps
                                // its underscores. For example, "give %player% %item% 1" with
                                // DIAMOND_SWORD runs as "give <name> DIAMOND_SWORD 1".
                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
                                        .replaceAll("%player%",killer.getName())
                                        .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                                        .replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
                                        .replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                            }
                        }.runTask(plugin);
                    }
                    // Debug only controls logging; when it is off, continue leaves the single loop
                    // pass, and that is also where control would go after this branch anyway.
                    if (plugin.getConfig().getBoolean("Debug")) {
                        plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                    } else if (!plugin.getConfig().getBoolean("Debug")) {
                        continue;
                    }
                }
                else if (rewardType == 2) {
                    // Reward 2 follows reward 1 step for step, reading the OnMonsterDeath.Reward.2
                    // keys; amount2 is 0 when Amount is missing or not a number.
                    int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
                    // The message is sent unless Reward.2.Message is exactly "false", empty or
                    // "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                        // A Reward.2 material of exactly "false" blanks %item% and %amount% in the
                        // message.
                        if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
                                    .replaceAll("%player%", killer.getName())
                                    .replace("%mob%", entity.getName())
                                    .replaceAll("%item%","")
                                    .replaceAll("%amount%","")
                                    .replaceAll("_", " ")));
                        }
                        else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                            // The Reward.2 material and raw amount are inserted before underscores
                            // become spaces.
                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
                                    .replaceAll("%player%", killer.getName())
                                    .replace("%mob%", entity.getName())
                                    .replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
                                    .replaceAll("%amount%",plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
                                    .replaceAll("_", " ")));
                        }
                    }
                    // The item is given only when both Reward.2 Material and Amount are something
                    // other than "false", empty or "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")
                            || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
                        // Reward2 was read before the branch and is the same key as
                        // Reward.2.Give.Material.
                        killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2),amount2));
                    }
                    // The Reward.2 command runs unless it is "false", empty or "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                        // The command is deferred to the next tick and reads its keys again when
                        // it runs, as for reward 1.
                        new BukkitRunnable() {
                            public void run() {
                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
                                        .replaceAll("%player%",killer.getName())
                                        .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                                        .replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
                                        .replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                            }
                        }.runTask(plugin);
                    }
                    // This only logs with reward type 2 when Debug is on; either way the single
                    // pass ends here.
                    if (plugin.getConfig().getBoolean("Debug")) {
                        plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                    } else if (!plugin.getConfig().getBoolean("Debug")) {
                        continue;
                    }
                }
                else if (rewardType == 3) {
                    // Reward 3 follows the same steps using the OnMonsterDeath.Reward.3 keys;
                    // amount3 falls back to 0 when Amount is not a number.
                    int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                    // As for the other rewards, only the ANDed tests decide whether
                    // Reward.3.Message is sent.
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                        // Only a material of exactly "false" empties the item and amount
                        // placeholders.
                        if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
                                    .replaceAll("%player%", killer.getName())
                                    .replace("%mob%", entity.getName())
                                    .replaceAll("%item%","")
                                    .replaceAll("%amount%","")
                                    .replaceAll("_", " ")));
                        }
                        else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                            // Underscores in the inserted Reward.3 material, for example
                            // DIAMOND_SWORD, are shown as spaces in chat.
                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
                                    .replaceAll("%player%", killer.getName())
                                    .replace("%mob%", entity.getName())
                                    .replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
                                    .replaceAll("%amount%",plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
                                    .replaceAll("_", " ")));
                        }
                    }
                    // Reward 3's item needs both Material and Amount set to something other than
                    // "false", empty or "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")
                            || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
                        // Reward3 holds the material name for this branch, and amount3 sets the
                        // stack size.
                        killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3),amount3));
                    }
                    // The command runs unless Reward.3.Command is "false", empty or "[]".
                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
                            && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                        // The command is deferred to the next server tick and keeps its
                        // underscores, unlike the chat message.
                        new BukkitRunnable() {
                            public void run() {
                                // It is sent as the console, with %mob% filled by
                                // OnPlayerKillZombie_Villager.commandMobName rather than by
                                // entity.getName as in the message.
                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
                                        .replaceAll("%player%",killer.getName())
                                        .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                                        .replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
                                        .replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                            }
                        }.runTask(plugin);
                    }
                    // With Debug on, this logs reward type 3; otherwise continue ends the single
                    // pass.
                    if (plugin.getConfig().getBoolean("Debug")) {
                        plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                    } else if (!plugin.getConfig().getBoolean("Debug")) {
                        continue;
                    }
                }
                else {
                    // rewardType is always 1, 2 or 3, so this branch is not taken; if it were, it
                    // returns when Mobs.Blaze is off and otherwise ends the pass with no reward.
                    if (!plugin.getConfig().getBoolean("Mobs.Blaze")) {
                        return;
                    }
                }
            }
        }
    }
}
