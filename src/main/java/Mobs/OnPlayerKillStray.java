/*
 * Gives a player who kills a Stray one of three configured rewards, picked at random. On each
 * entity death the handler checks the Mobs.Stray toggle and requires both a player killer and a
 * Stray victim. It then rolls 1 to 3 and reads that reward's Message, Give and Command entries
 * under OnMonsterDeath.Reward.<n>. The message is sent at once and the item goes into the killer's
 * inventory, while the command is queued to run as the console on a later tick, using
 * commandArgument to clean the mob name. Each value is read from the plugin's config on every
 * event, so the next kill sees any change to the loaded config.
 */
package Mobs;

import Drop.Colors;
import Drop.Main;

import java.util.Random;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class OnPlayerKillStray implements Listener {

    /**
     * Plugin whose configuration is read on every event and which owns the scheduled command
     * tasks. The constructor sets it once, and it is the class's only state.
     */
    public Main plugin;

    public OnPlayerKillStray(Main instance) {
        plugin = instance;
    }

    /**
     * Turns a display name into one token for use as a replaceAll replacement. Color codes are
     * stripped and every run of whitespace is removed. quoteReplacement then escapes backslashes
     * and dollar signs so they stay literal instead of being read as group references. For
     * example, a colored name "Icy Stray" becomes "IcyStray".
     */
    private static String commandArgument(String value) {
        return Matcher.quoteReplacement(ChatColor.stripColor(value).replaceAll("\\s+", ""));
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        // Master switch: getBoolean yields false when Mobs.Stray is false or missing, and then the
        // handler returns before reading anything else.
        if (!(plugin.getConfig().getBoolean("Mobs.Stray"))) return;
        LivingEntity entity = e.getEntity();
        Player killer = e.getEntity().getKiller();
        // A new generator is made for each event, and only one draw is taken from it.
        Random random = new Random();
        // The bounds 1 to 1 make the body run exactly once, so each continue below just ends the
        // handling of this death.
        for(int counter = 1; counter <= 1; counter++) {
            // Pick one of the three configured rewards at random
            int rewardType = 1 + random.nextInt(3);
            // All three material names are read up front, but each branch passes only its own to
            // Material.matchMaterial when giving the item.
            String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
            String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
            String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
            // getKiller is null when no player landed the kill, so this check also skips deaths
            // with no player killer.
            if (killer instanceof Player) {
                // The listener receives every entity death, so any victim that is not a Stray is
                // skipped here, after the player check.
                if (!entity.getType().equals(EntityType.STRAY)) {
                    continue;
                }
                    // Reward 1 branch. Branches 2 and 3 repeat the same four steps with their own
                    // key number: message, item, command, debug log.
                    if (rewardType == 1) {
                        // Stack size for the item; a missing Amount entry reads as 0.
                        int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                        // Taken as a whole, the test passes only when Message is none of "false",
                        // "" or "[]". The trailing AND terms decide it, so any of those three
                        // values turns the message off.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                            // A Give.Material of "false" means no item is given, so %item% and
                            // %amount% are blanked rather than filled.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                            } else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                // Placeholders are filled first, then every underscore becomes a
                                // space, which also changes underscores in the player name and the
                                // material. Example: "%player% got %amount% %item%" with material
                                // DIAMOND_SWORD, amount 2 and player Steve reads "Steve got 2
                                // DIAMOND SWORD". %mob% is filled by literal replace, while the
                                // other placeholders go through regex replaceAll.
                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
                            }
                        }
                        // Same pattern as the message test: the item is given only when neither
                        // Give.Material nor Give.Amount is "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
                            // matchMaterial resolves the configured name to a Material, and the
                            // stack is built with amount1 and added to the killer's inventory.
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
                        }
                        // The command is queued only when Command is none of "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                            // runTask schedules the dispatch on the main server thread for a later
                            // tick, so the command runs after this death event has been handled.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // The command runs as the console sender. Colors.chat is
                                    // applied before %mob% is filled, and the mob name passes
                                    // through commandArgument so it becomes one argument with no
                                    // spaces or color codes. Underscores are kept here, unlike in
                                    // the message. Example: "give %player% %item% %amount%" with
                                    // material DIAMOND, amount 3 and player Steve becomes "give
                                    // Steve DIAMOND 3".
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))).replaceAll("%mob%", commandArgument(entity.getName())));
                                }
                            }.runTask(plugin);

                        }
                        // With Debug on, the chosen reward number is logged along with the killer
                        // and mob names.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                        } else if (!plugin.getConfig().getBoolean("Debug")) {
                            continue;
                        }
                    } else if (rewardType == 2) {
                        // Reward 2 follows the same steps as reward 1, reading the
                        // OnMonsterDeath.Reward.2 keys.
                        int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
                        // The message for reward 2 is off when it is "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                            } else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
                            }
                        }
                        // The reward 2 item needs both Give.Material and Give.Amount to be set to
                        // something other than "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
                        }
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // Built like reward 1's command: the mob name is cleaned by
                                    // commandArgument, and %item% and %amount% take the raw config
                                    // strings.
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))).replaceAll("%mob%", commandArgument(entity.getName())));
                                }
                            }.runTask(plugin);

                        }
                        // The debug log names reward type 2.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                        } else if (!plugin.getConfig().getBoolean("Debug")) {
                            continue;
                        }
                    } else if (rewardType == 3) {
                        // Reward 3 follows the same steps again, reading the
                        // OnMonsterDeath.Reward.3 keys.
                        int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                        // The message for reward 3 is off when it is "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                            } else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                // As in the other branches, underscores become spaces only in this
                                // chat message, not in the item or command.
                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
                            }
                        }
                        // The reward 3 item is given only when both Give values are set to
                        // something other than "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
                        }
                        // The reward 3 command is queued only when Command is set to something
                        // other than "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // The killer and entity are captured by the task, so the names
                                    // are read when the task runs on its later tick, not at the
                                    // moment of death.
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))).replaceAll("%mob%", commandArgument(entity.getName())));
                                }
                            }.runTask(plugin);

                        }
                        // The debug log names reward type 3.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                        } else if (!plugin.getConfig().getBoolean("Debug")) {
                            continue;
                        }
                    } else {
                        if (!plugin.getConfig().getBoolean("Mobs.Stray")) {
                            continue;
                        }
                    }
            }
        }
    }
}
