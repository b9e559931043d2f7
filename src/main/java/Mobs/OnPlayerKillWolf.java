/*
 * Rewards a player who kills a wolf by picking one of three configured reward sections at random
 * and applying it. On each entity death, if the Mobs.Wolf switch is on, the killer is a player and
 * the dead entity is a wolf, a roll from 1 to 3 selects the OnMonsterDeath.Reward.N section. That
 * section can send the killer a chat message with placeholders filled in, add an item stack to the
 * killer's inventory, and run a console command scheduled on the server's main thread. Each of
 * these three parts is switched off by setting its value to "false", an empty string or "[]".
 * Every value is read from the plugin config at the moment it is used, so edits to the loaded
 * config affect the next kill.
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
 * Holds no state besides the plugin handle, so one instance serves every death event.
 */
public class OnPlayerKillWolf implements Listener {
    //加载插件
    public Main plugin;

    /**
     * Keeps the plugin instance because every decision below reads its config, logger or
     * scheduler.
     */
    public OnPlayerKillWolf(Main instance) {
        this.plugin = instance;
    }

    /**
     * Bukkit calls this for every entity death, not only wolves, so the cheap config switch is
     * checked first and the entity type later.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        //未开启狼的奖励时不处理
        if (!plugin.getConfig().getBoolean("Mobs.Wolf")) {
            return;
        }
        LivingEntity entity = e.getEntity();
        // getKiller yields null when no player dealt the killing blow; null fails the instanceof
        // test below, so such deaths get no reward.
        Player killer = e.getEntity().getKiller();
        Random random = new Random();
        // The bounds are 1 to 1, so the body runs once and each kill gets a single reward roll.
        for (int counter = 1; counter <= 1; counter++) {
            // nextInt(3) returns 0, 1 or 2, so rewardType is 1, 2 or 3 with equal chance; for
            // example a draw of 0 selects section 1.
            int rewardType = 1 + random.nextInt(3);
            // All three material names are read before the roll is used; only the one matching
            // rewardType reaches matchMaterial.
            String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
            String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
            String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
            if (killer instanceof Player) {
                // Only wolves pass this test; any other dead entity leaves the method with nothing
                // sent, given or logged.
                if (entity.getType().equals(EntityType.WOLF)) {
                    if (rewardType == 1) {
                        // getInt reads Amount as a number for the item stack, e.g. Amount 5 gives
                        // a stack of five; the message and command use the raw Amount string
                        // instead.
                        int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                        // The message is sent only when Message is not "false", empty or "[]"; any
                        // of those three values disables it.
                        if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) {
                            if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                                // With Material set to "false" there is no item to name, so %item%
                                // and %amount% are replaced with nothing.
                                if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%",killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%","").replaceAll("%amount%","").replaceAll("_"," ")));
                                } else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                    // Placeholders are filled first, then every underscore becomes
                                    // a space, so a Material of DIAMOND_SWORD shows as "DIAMOND
                                    // SWORD"; underscores in the player or mob name are turned
                                    // into spaces as well.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%",killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%",plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_"," ")));
                                }
                            }
                        }
                        // The item is added only when neither Material nor Amount is "false",
                        // empty or "[]"; setting either one to such a value stops the item while
                        // the message and command still run.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
                            // matchMaterial resolves the configured name, such as DIAMOND, to the
                            // Material used for the stack.
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
                        }
                        // The command has its own switch: Command set to "false", empty or "[]"
                        // skips dispatch entirely.
                        if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) {
                            if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                                // runTask queues the dispatch for the next tick on the server's
                                // main thread, so the command runs after this handler and the item
                                // grant above have finished.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // Runs as the console sender, so the command is not
                                        // limited by the killer's permissions. Placeholders are
                                        // filled like the message but underscores are kept, so
                                        // %item% stays a usable name such as DIAMOND_SWORD, and
                                        // %mob% comes from
                                        // OnPlayerKillZombie_Villager.commandMobName instead of
                                        // getName. The config is read inside run, so the values
                                        // used are those present when the task fires.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%",
                                                plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%",
                                                plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }
                        }
                        // With Debug on, each reward is logged with the killer, the mob name and
                        // the section number that was rolled.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                        } else if (!plugin.getConfig().getBoolean("Debug")) {
                        }
                    } else if (rewardType == 2) {
                        // Section 2 follows the same order as section 1 with keys under
                        // OnMonsterDeath.Reward.2: message, item, scheduled command, debug log.
                        int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
                        // Message is skipped when Reward.2.Message is "false", empty or "[]".
                        if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) {
                            if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                                // A Material of "false" blanks %item% and %amount% in the message.
                                if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%",killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%","").replaceAll("%amount%","").replaceAll("_"," ")));
                                } else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%",killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%",plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_"," ")));
                                }
                            }
                        }
                        // Item is granted only when neither Reward.2 Material nor Amount is
                        // "false", empty or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
                        }
                        // Command is skipped when Reward.2.Command is "false", empty or "[]".
                        if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) {
                            if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                                // Queued for the next main-thread tick, like the section 1
                                // command.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // Console dispatch with underscores left intact and the
                                        // values read when the task runs.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%",
                                                plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%",
                                                plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }
                        }
                        // Logs reward type 2 when Debug is enabled.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                        } else if (!plugin.getConfig().getBoolean("Debug")) {
                        }
                    } else if (rewardType == 3) {
                        // Section 3 repeats the same steps with keys under
                        // OnMonsterDeath.Reward.3; the stack size comes from getInt on its Amount.
                        int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                        // Message is skipped when Reward.3.Message is "false", empty or "[]".
                        if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) {
                            if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                                if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%",killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%","").replaceAll("%amount%","").replaceAll("_"," ")));
                                } else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                    // Underscores become spaces after the placeholders are filled,
                                    // so the material name reads as words.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%",killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%",plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_"," ")));
                                }
                            }
                        }
                        // Item is granted only when neither Reward.3 Material nor Amount is
                        // "false", empty or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
                            // Uses Reward3, the material name read before the roll.
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
                        }
                        // Command is skipped when Reward.3.Command is "false", empty or "[]".
                        if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) {
                            if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                                // Queued for the next main-thread tick, after this handler
                                // returns.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // Placeholders are filled as in the other sections, and
                                        // the config is read when the task runs rather than when
                                        // it was queued.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%",
                                                plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%",
                                                plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }
                        }
                        // Logs reward type 3 when Debug is enabled, matching the log format of the
                        // other two sections.
                        if (plugin.getConfig().getBoolean("Debug")) {
                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                        } else if (!plugin.getConfig().getBoolean("Debug")) {
                        }
                    } else {
                        if (!plugin.getConfig().getBoolean("Mobs.Wolf")) {
                            return;
                        }
                    }
                }
            }
        }
    }
}
