/*
 * Gives a configurable reward to a player who kills a zombie horse, when the Mobs.Zombie_Horse
 * toggle is on. Each qualifying death picks one of three reward slots at random from the
 * OnMonsterDeath.Reward.1 to .3 config sections. For the chosen slot it may send the killer a chat
 * message, put an item stack in their inventory, and schedule a console command, in that order.
 * Each of these parts is switched off by its own config value. The config keys live under
 * OnMonsterDeath rather than under the mob's name. The Main instance passed to the constructor
 * supplies the config, the logger and the scheduler owner for every event.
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
 * Bukkit listener whose only state is the plugin reference; all reward data is re-read from the
 * live config on each event, so config changes take effect without rebuilding the listener.
 */
public class OnPlayerKillZombie_Horse implements Listener
{
    /**
     * Used for config lookups, logging, and as the owning plugin when the command task is
     * scheduled with runTask.
     */
    public Main plugin ;
    /**
     * Takes the plugin instance that supplies the configuration and owns the scheduled tasks
     * created in onDeath.
     */
    public OnPlayerKillZombie_Horse(Main instance)
    {
        plugin = instance ;
    }

/**
 * Receives every entity death on the server, so the cheap config toggle is tested first and the
 * player and zombie-horse checks come before any reward work.
 */
@EventHandler
    public void onDeath(EntityDeathEvent e)
    {
        // Reads the toggle on each death; when it is false or missing, getBoolean gives false and
        // the handler does nothing.
        if(plugin.getConfig().getBoolean("Mobs.Zombie_Horse"))
        {
            LivingEntity entity = e.getEntity();
            // getKiller returns the player credited with the kill, and null when no player is
            // credited, for example a death from fall damage or another mob.
            Player killer = e.getEntity().getKiller();
            int rewardType;
            Random random = new Random();
            // The bounds 1 to 1 make the body run exactly once per event, so one reward slot is
            // rolled per death.
            for(int counter = 1; counter <= 1; counter++) {
                // nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3 with equal chance, and each
                // slot is picked about one time in three.
                rewardType = 1 + random.nextInt(3);
                // The three material names are read before the killer and type checks; Reward1 to
                // Reward3 are only passed to Material.matchMaterial when the item is actually
                // given.
                String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
                String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
                String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");

                // instanceof is false for a null killer, so deaths that no player caused are
                // skipped here.
                if (killer instanceof Player)
                {
                    // Only zombie horse deaths continue; every other entity type falls through
                    // with no reward.
                    if (entity.getType().equals(EntityType.ZOMBIE_HORSE))
                    {
                        // Slot 1 handling; slots 2 and 3 below repeat the same message, item,
                        // command and debug steps, each reading its own OnMonsterDeath.Reward.N
                        // keys.
                        if (rewardType == 1)
                        {
                            // getInt gives the stack size for the item; the null and sentinel
                            // tests further down are made on the string form of the same key.
                            int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");

                            // The values "false", an empty string and "[]" all disable the message
                            // for this slot; any other text is sent.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                            } else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                    // When Give.Material is "false" the message is still sent, but
                                    // %item% and %amount% are replaced with nothing, so text such
                                    // as "You got %amount% %item%" becomes "You got  " with the
                                    // placeholders removed.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                } else {
                                    // Placeholders are filled from the config, then every
                                    // underscore becomes a space. For example, with message
                                    // "%player% got %amount% %item%", player Steve, Amount 2 and
                                    // Material DIAMOND_SWORD, the killer sees "Steve got 2 DIAMOND
                                    // SWORD". Underscores in the player name are turned into
                                    // spaces the same way.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
                                }
                            }
                            // The item is given only if Material is not "false", empty or "[]",
                            // Amount is present and not one of those three values, and
                            // matchMaterial recognises the name. The first test that matches ends
                            // the chain, so any of them blocks the item.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount") == null) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
                            } else if (Material.matchMaterial(Reward1) == null) {
                            } else {
                                // The stack uses the resolved Material and the integer amount read
                                // earlier into amount1.
                                killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
                            }
                            // The same three values, "false", empty and "[]", switch off the
                            // command for this slot.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                            } else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                                } else {
                                    // runTask runs the body on the main server thread on a later
                                    // tick, so the command executes after this event handler has
                                    // finished; killer and entity are captured for that later run.
                                    new BukkitRunnable() {
                                        public void run() {
                                            // Runs as the console. %mob% comes from
                                            // OnPlayerKillZombie_Villager.commandMobName rather
                                            // than entity.getName(), and underscores are not
                                            // turned into spaces, so a material such as
                                            // DIAMOND_SWORD keeps its exact name inside the
                                            // command. The config is read again when the task
                                            // runs, not when it is scheduled.
                                            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                                        }
                                    }.runTask(plugin);
                                }
                            }
                            // With Debug true, one log line records which slot was rolled, which
                            // helps when checking the three-way split over many kills.
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                            } else plugin.getConfig().getBoolean("Debug");
                        } else if (rewardType == 2)
                        {
                            // Slot 2 amount, used for the item stack in the same way as amount1.
                            int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");

                            // Slot 2 message, switched off by the same three values as slot 1.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                            } else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                    // Material "false" for slot 2 blanks %item% and %amount% in
                                    // the message.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                } else {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
                                }
                            }
                            // Slot 2 item gating uses the same chain of tests as slot 1, ending
                            // with the matchMaterial lookup of Reward2.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount") == null) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
                            } else if (Material.matchMaterial(Reward2) == null) {
                            } else {
                                // Gives the resolved Reward2 material with amount2 items.
                                killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
                            }
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                            } else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                                } else {
                                    // The slot 2 command is scheduled for a later tick on the main
                                    // thread, like slot 1.
                                    new BukkitRunnable() {
                                        public void run() {
                                            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                                        }
                                    }.runTask(plugin);
                                }
                            }
                            // Debug logging for slot 2.
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                            } else plugin.getConfig().getBoolean("Debug");
                        } else if (rewardType == 3)
                        {
                            // Slot 3 amount, used for the item stack in the same way as amount1.
                            int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");

                            // Slot 3 message, switched off by the same three values as slot 1.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                            } else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                    // Material "false" for slot 3 blanks %item% and %amount% in
                                    // the message.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                } else {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
                                }
                            }
                            // Slot 3 item gating uses the same chain of tests as slot 1, ending
                            // with the matchMaterial lookup of Reward3.
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount") == null) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) {
                            } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
                            } else if (Material.matchMaterial(Reward3) == null) {
                            } else {
                                // Gives the resolved Reward3 material with amount3 items.
                                killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
                            }
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                            } else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) {
                                } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                                } else {
                                    // The slot 3 command is scheduled for a later tick on the main
                                    // thread, like the other slots.
                                    new BukkitRunnable() {
                                        public void run() {
                                            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                                        }
                                    }.runTask(plugin);
                                }
                            }
                            // Debug logging for slot 3.
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                            } else plugin.getConfig().getBoolean("Debug");
                        }
                        else
                        {
                            plugin.getConfig().getBoolean("Mobs.Zombie_Horse") ;
                        }
                    }
                }
            }
        }

    }
}
