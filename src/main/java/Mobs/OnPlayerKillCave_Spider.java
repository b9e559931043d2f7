/*
 * Handles every entity death and, when the config flag Mobs.Cave_Spider is on and a player killed
 * a cave spider, gives that player one of three configured rewards picked at random. Each reward
 * lives under OnMonsterDeath.Reward.<n> in the plugin config. It can send a chat message with
 * placeholders filled in, add an item stack to the killer's inventory, and run a console command
 * on a later server tick. Settings are read from the loaded config at the moment they are used, so
 * a changed value applies from the next kill on. The three reward branches follow the same steps
 * and differ only in the key number.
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

public class OnPlayerKillCave_Spider implements Listener {
    /**
     * Holds the plugin handed in at construction. Every config lookup, the logger and the
     * scheduling of reward commands go through it.
     */
    public Main plugin;

    public OnPlayerKillCave_Spider(Main instance) {
        plugin = instance;
    }

    /**
     * Bukkit calls this for the death of any living entity, so the cave spider type check below is
     * what narrows it to one mob.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        // Bukkit's getBoolean yields false for a missing key, so an absent Mobs.Cave_Spider entry
        // turns the whole handler off.
        if (plugin.getConfig().getBoolean("Mobs.Cave_Spider")) {
            LivingEntity entity = e.getEntity();
            Player killer = e.getEntity().getKiller();
            // A fresh Random is made for each event and only supplies the single reward roll
            // below.
            Random random = new Random();
            for (int counter = 1; counter <= 1; counter++) {
                // nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3, each with a one-in-three
                // chance. Adding a fourth reward means raising the bound to 4 and adding a branch.
                int rewardType = 1 + random.nextInt(3);
                // Material names are read for every death, before the type check. Only the branch
                // matching rewardType uses its own one.
                final String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
                final String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
                final String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
                // Both conditions must hold before any reward is handled. A player killing a
                // zombie, or a cave spider dying on its own, gets nothing.
                if (killer instanceof Player && (entity.getType().equals(EntityType.CAVE_SPIDER))) {
                    // Each branch runs four steps in a fixed order: the chat message, the item,
                    // the console command and then the debug log. The command only runs one tick
                    // after the message and item, because it is scheduled.
                    if (rewardType == 1) {
                        //send reward message
                        int amount = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) {
                            // The values "false", "" and "[]" all mean no message. Any other text
                            // is sent to the killer.
                            if ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))){
                                }else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                    // With Material set to "false", %item% and %amount% become
                                    // empty. The text "You got %amount% %item%" therefore ends up
                                    // as "You got " with trailing spaces.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                } else {
                                    if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                    } else {
                                        // Example: Material DIAMOND_SWORD and Amount 1 turn
                                        // "%amount% %item%" into "1 DIAMOND SWORD". The final
                                        // replaceAll swaps every underscore in the whole message
                                        // for a space, including underscores in the player name.
                                        // %mob% is filled from entity.getName().
                                        killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
                                    }
                                }

                            }
                        }
                        //give item
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))){
                            if ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]"))) {
                            }else {
                                if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))){
                                    killer.getInventory().addItem(new ItemStack((Material.matchMaterial(Reward1)), amount));
                                }
                            }
                        }
                        //comando
                        if ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))){
                        }else {
                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")){
                            }else {
                                // BukkitRunnable.runTask hands the command to the server's main
                                // thread on a later tick, and it is sent from the console. It
                                // therefore runs with console rights whatever the killer's own
                                // permissions are.
                                new BukkitRunnable() {
                                    public void run() {
                                        // The config strings are read when the task runs, not when
                                        // it is scheduled. Underscores are not replaced here, so
                                        // "give %player% %item% %amount%" with Material
                                        // DIAMOND_SWORD and Amount 1 becomes "give PlayerOne
                                        // DIAMOND_SWORD 1", a form a command can parse. %mob% is
                                        // filled by the helper on OnPlayerKillZombie_Villager
                                        // rather than by getName.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }
                        }
                        // With Debug on, each reward hands out one log line naming the killer, the
                        // mob and the reward number.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                        } else {
                            if (plugin.getConfig().getBoolean("Debug")) {
                            }
                        }
                    } else {
                        // Reward 2 repeats the steps of reward 1 using keys under
                        // OnMonsterDeath.Reward.2. A change to one branch's behaviour has to be
                        // made in all three.
                        if (rewardType == 2) {

                            //send reward message
                            int amount = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
                            if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) {
                                // As for reward 1, a Message of "false", "" or "[]" keeps the
                                // killer from getting any chat line for this reward.
                                if ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))){
                                }else {
                                    if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                        // This message carries no item details, because %item% and
                                        // %amount% are blanked when Material is "false".
                                        killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                    } else {
                                        if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                        } else {
                                            // %amount% is filled from the raw Amount string, so
                                            // the number shown matches the config text. The stack
                                            // given below uses the getInt value instead.
                                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
                                        }
                                    }
                                }
                            }
                            //give item
                            if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))){
                                // A Material of "false", "", or "[]" skips the item for reward 2
                                // even when an Amount is set.
                                if ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]"))) {
                                }else {
                                    if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))){
                                        killer.getInventory().addItem(new ItemStack((Material.matchMaterial(Reward2)), amount));
                                    }
                                }
                            }
                            //comando
                            if ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))){
                            }else {
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")){
                                }else {
                                    // As for reward 1, the command is queued onto the main thread
                                    // one tick later instead of running inside the death event.
                                    new BukkitRunnable() {
                                        public void run() {
                                            // killer and entity are captured by the runnable when
                                            // it is created. The Reward.2 keys, however, are
                                            // looked up only when the command runs.
                                            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                                        }
                                    }.runTask(plugin);
                                }
                            }
                            // The log line says type 2, so a debug log shows which of the three
                            // rolls came up.
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                            } else {
                                if (plugin.getConfig().getBoolean("Debug")) {
                                }
                            }
                        } else {
                            // Reward 3 is the last of the three values that the roll can produce,
                            // and it follows the same four steps with keys under
                            // OnMonsterDeath.Reward.3.
                            if (rewardType == 3) {

                                //send reward message
                                int amount = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                                if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) {
                                    // A Message of "false", "" or "[]" keeps reward 3 from sending
                                    // any chat line.
                                    if ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))){
                                    }else {
                                        if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                            // Placeholders that the message text does not contain
                                            // are left untouched. A message without %item% reads
                                            // the same whether or not a Material is set.
                                            killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                        } else {
                                            if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                            } else {
                                                // Example: Material GOLDEN_APPLE and Amount 3 turn
                                                // "%amount%x %item%" into "3x GOLDEN APPLE" once
                                                // underscores become spaces.
                                                killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
                                            }
                                        }
                                    }
                                }
                                //give item
                                if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) || (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))){
                                    // As in the other branches, the Material check decides whether
                                    // an item is given at all. Amount is checked only after it
                                    // passes.
                                    if ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]"))) {
                                    }else {
                                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))) {
                                            killer.getInventory().addItem(new ItemStack((Material.matchMaterial(Reward3)), amount));
                                        }
                                    }
                                }
                                //comando
                                if ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) || (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))){
                                }else {
                                    if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")){
                                    }else {
                                        // Scheduling through the plugin ties the task to this
                                        // plugin in the Bukkit scheduler.
                                        new BukkitRunnable() {
                                            public void run() {
                                                // The command text runs through Colors.chat before
                                                // dispatch, just as the messages do. The Reward.3
                                                // Material and Amount are put in unchanged, with
                                                // underscores kept.
                                                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                                            }
                                        }.runTask(plugin);
                                    }
                                }
                                // Debug is read again here rather than cached, so switching it in
                                // the config affects the very next kill.
                                if (plugin.getConfig().getBoolean("Debug")) {
                                    plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                                } else {
                                    if (plugin.getConfig().getBoolean("Debug")) {
                                    }
                                }

                            } else {
                                plugin.getConfig().getBoolean("Mobs.Cave_Spider");
                            }
                        }
                    }
                }
            }
            return;
        }
    }
}
