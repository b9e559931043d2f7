/*
 * Rewards a player for killing a cow when the Mobs.Cow config flag is on. The single handler
 * listens to every entity death and keeps only cows killed by a player. It then picks one of three
 * reward slots under OnMonsterDeath.Reward at random. For the chosen slot it may send the killer a
 * chat message, add an item stack to their inventory and schedule a console command, each gated by
 * its own config value, and it logs the outcome when Debug is on. Every setting is read from the
 * loaded config at event time, so changes to that config apply from the next death on.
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
 * Bukkit calls onDeath only after an instance is registered with the server's plugin manager as a
 * listener.
 */
public class OnPlayerKillCow
implements Listener {
    /**
     * Plugin instance set by the constructor. It supplies the config, the logger and the owner for
     * scheduled tasks, so it must be non-null before any event arrives.
     */
    public Main plugin;

    /**
     * Stores the plugin and sets up nothing else, so all later behaviour depends on that
     * instance's config.
     */
    public OnPlayerKillCow(Main instance) {
        this.plugin = instance;
    }

    /**
     * Runs for every entity death on the server, not only cows, so the flag, killer and type
     * checks below do the filtering. It returns without effect when any of them fails.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        // The Mobs.Cow switch is checked first. When it is false or absent, getBoolean yields
        // false and the handler returns at once.
        if (this.plugin.getConfig().getBoolean("Mobs.Cow")) {
            final LivingEntity entity = e.getEntity();
            // getKiller is null unless a player caused the death. Both locals are final because
            // the scheduled command tasks capture them.
            final Player killer = e.getEntity().getKiller();
            // A new Random is made per event, and its only use is drawing the reward slot.
            final Random random = new Random();
            // The body runs exactly once, since counter goes from 1 to 1, so every continue below
            // just ends the work for this death.
            for (int counter = 1; counter <= 1; ++counter) {
                // Picks one of the three configured reward types at random
                int rewardType = 1 + random.nextInt(3);
                // nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3 with equal chance. These
                // three material names are read up front, but only the chosen slot's name is used,
                // in its item grant.
                String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
                String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
                String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
                // instanceof is false for a null killer, so deaths not caused by a player give
                // nothing, and neither do deaths of any non-cow entity.
                if (killer instanceof Player && entity.getType().equals(EntityType.COW)) {
                    // In slot 1 the message, item and command are each checked on their own, so a
                    // slot may do any mix of the three.
                    if (rewardType == 1) {
                        // getInt returns 0 when the Amount value is missing or not a number. This
                        // count, not the Amount string, sizes the item stack.
                        int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                        // Taken together, the condition passes only when the Message value is none
                        // of "false", "" or "[]"; any of those three values turns the message off.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                            // When Material is "false" there is no item, so %item% and %amount%
                            // are blanked instead of filled.
                            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                // Here %item% and %amount% take the raw config strings, and then
                                // every underscore becomes a space. For example, Message "%player%
                                // got %amount% %item%", Material "IRON_INGOT", Amount "3" and
                                // killer Steve give "Steve got 3 IRON INGOT" before Colors.chat.
                                // Underscores in the template or the player name become spaces as
                                // well. %mob% uses replace, a literal substitution, while the
                                // other tokens use replaceAll, which reads its arguments as a
                                // regex and a replacement pattern.
                                killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
                            }
                        }
                        // The item is given only when Material and Amount are both something other
                        // than "false", "" or "[]"; either one set to such a value skips the
                        // grant.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
                            // matchMaterial turns the configured name into a Material. addItem
                            // returns whatever did not fit, and that return is not used here, so
                            // with a full inventory part or all of the stack is not given.
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
                        }
                        // The command runs only when the Command value is none of "false", "" or
                        // "[]".
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                            // runTask runs the command on the main server thread on a later tick
                            // rather than inside this event call. The config is read again when
                            // the task runs.
                            new BukkitRunnable(){

                                public void run() {
                                    // The command is sent as the console, so the killer's
                                    // permissions do not limit it. Unlike in the message, %mob%
                                    // here comes from OnPlayerKillZombie_Villager.commandMobName
                                    // rather than entity.getName(), and underscores are left as
                                    // they are.
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                                }
                            }.runTask(this.plugin);
                        }
                        // With Debug on, one info line names the killer, the mob and the slot.
                        // Every path out of the slot ends the single loop pass either way.
                        if (this.plugin.getConfig().getBoolean("Debug")) {
                            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                            continue;
                        }
                        if (!this.plugin.getConfig().getBoolean("Debug")) continue;
                        continue;
                    }
                    // Slot 2 repeats slot 1 step for step, reading every value under
                    // OnMonsterDeath.Reward.2 instead.
                    if (rewardType == 2) {
                        int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
                        // Same gate as slot 1: a Message of "false", "" or "[]" sends nothing.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                // Token filling and underscore handling match slot 1, using slot
                                // 2's Material and Amount strings.
                                killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
                            }
                        }
                        // Slot 2's Material and Amount must both differ from "false", "" and "[]"
                        // for the item to be given.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
                            // Reward2 was read before the branch and is resolved with
                            // matchMaterial here, with amount2 as the stack size.
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
                        }
                        // The command gate for slot 2 uses the same three off values.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                            new BukkitRunnable(){

                                public void run() {
                                    // Console dispatch of slot 2's command, with its values read
                                    // when the task runs on the main thread.
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                                }
                            }.runTask(this.plugin);
                        }
                        // Debug logging for slot 2 reports "reward type 2".
                        if (this.plugin.getConfig().getBoolean("Debug")) {
                            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                            continue;
                        }
                        if (!this.plugin.getConfig().getBoolean("Debug")) continue;
                        continue;
                    }
                    // Slot 3 runs the same steps again, with keys under OnMonsterDeath.Reward.3.
                    if (rewardType == 3) {
                        int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                        // A Message of "false", "" or "[]" for slot 3 sends nothing.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                // Slot 3's Material and Amount strings fill %item% and %amount%,
                                // and underscores become spaces as in slot 1.
                                killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
                            }
                        }
                        // Slot 3's item needs both Material and Amount set to something other than
                        // the three off values.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
                            // Reward3 is resolved here and sized by amount3; anything that does
                            // not fit is not given, as in slot 1.
                            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
                        }
                        // The command gate for slot 3 uses the same three off values.
                        if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                            new BukkitRunnable(){

                                public void run() {
                                    // Console dispatch of slot 3's command on the main thread,
                                    // with %mob% taken from commandMobName.
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", OnPlayerKillCow.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                                }
                            }.runTask(this.plugin);
                        }
                        // Debug logging for slot 3 reports "reward type 3".
                        if (this.plugin.getConfig().getBoolean("Debug")) {
                            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                            continue;
                        }
                        if (!this.plugin.getConfig().getBoolean("Debug")) continue;
                        continue;
                    }
                    if (this.plugin.getConfig().getBoolean("Mobs.Cow")) continue;
                    continue;
                }
            }
            // Reached after the single pass, whether or not anything was given.
            return;
        }
        // Reached when Mobs.Cow is off; no other config value is read in that case.
        return;
    }

}
