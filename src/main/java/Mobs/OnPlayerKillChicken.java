/*
 * Rewards a player who kills a chicken with one of three configured rewards, picked at random, and
 * each reward can send a chat message, add an item stack to the killer's inventory and run a
 * console command. The one event handler reads every setting from the plugin's configuration on
 * each death: the Mobs.Chicken switch gates everything, then a roll picks a reward slot under
 * OnMonsterDeath.Reward. Within the chosen slot the steps run in a fixed order: message, item, a
 * command scheduled for a later server tick, then an optional debug log line. A text value of
 * "false", empty or "[]" turns off a message, an item or a command.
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
 * Holds no state beyond the plugin reference, so a single instance can handle every death event.
 */
public class OnPlayerKillChicken implements Listener {
    /**
     * Supplies the configuration, the logger and the owner for scheduled tasks; each reward
     * setting is looked up through it when needed, not cached in this listener.
     */
    public Main plugin;
    public OnPlayerKillChicken(Main instance){
        plugin=instance;
    }
    /**
     * Bukkit calls this for the death of every living entity, not only chickens, so the killer and
     * chicken checks happen inside the loop after the roll and the material lookups have already
     * run.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e){
        // Read on each death, so this switch is checked against whatever configuration the plugin
        // holds at that moment.
        if (plugin.getConfig().getBoolean("Mobs.Chicken")){
            // Declared final so the anonymous command runnables below can capture it.
            final LivingEntity entity=e.getEntity();
            // Null when no player is credited with the kill; it is final for the same capture
            // reason as entity.
            final Player killer=e.getEntity().getKiller();
            Random random=new Random();
            // counter and max make the loop body run exactly once per event; a larger max would
            // roll and grant that many separate rewards for one kill.
            int counter=1;
            final int max=1;
            while (counter<=max) {
                // nextInt(3) returns 0, 1 or 2, so rewardType is 1, 2 or 3, each with a chance of
                // about one in three.
                int rewardType = 1 + random.nextInt(3);
                // All three material names are read up front, but only the rolled slot's name is
                // used, and only to build the item stack.
                String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
                String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
                String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
                // instanceof is false for a null killer, so deaths with no player killer give
                // nothing.
                if (killer instanceof Player) {
                    // Only chickens qualify; for any other entity the roll has been made but no
                    // branch below runs.
                    if (entity.getType().equals(EntityType.CHICKEN)) {
                        if (rewardType == 1) {
                            // The stack size is read as an int here, while the messages and
                            // commands insert the same Amount key as text.
                            int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                            // The message is sent unless its text is "false", empty or "[]"; both
                            // halves of the && test the same three values, so either half alone
                            // decides.
                            if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) {
                                // Material "false" marks a slot with no item, so %item% and
                                // %amount% are blanked instead of showing the word "false".
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                                    // %player% is filled in before underscores become spaces, so a
                                    // killer named a_b appears as "a b" in this message.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                }
                                else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")){
                                    // Worked example: message "Got %amount% %item%" with Material
                                    // GOLD_INGOT and Amount 3 becomes "Got 3 GOLD INGOT". The
                                    // material is compared only with "false" here, so this message
                                    // is still sent when the item step below gives nothing.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));

                                }
                            }
                            // Works out to: give the item only when neither Material nor Amount is
                            // "false", empty or "[]". The two negated groups at the end require
                            // exactly that, and once they hold, the first group is always true.
                            if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))) {
                                // matchMaterial resolves the configured name, for example
                                // GOLD_INGOT, to a Material, and the stack holds amount1 items of
                                // it.
                                killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
                            }


                            // Same off-switch as the message: the command runs unless its text is
                            // "false", empty or "[]".
                            if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) {
                                // runTask runs the dispatch on the main thread at a later server
                                // tick, after this death event has finished. The config is read
                                // again inside run, so the command uses the values current at that
                                // tick.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // Runs as the console sender, so the command has console
                                        // permissions whoever the killer is. Unlike the message,
                                        // it keeps its underscores.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }

                            // Logs which slot was rolled, but only when Debug is true; the log
                            // line has the raw killer and mob names, as "<player> kill <mob> and
                            // get reward type 1".
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                            }
                            else{
                                if (plugin.getConfig().getBoolean("Debug")){
                                    //for no debug
                                }
                            }
                        } else if (rewardType == 2) {
                            // Slot 2 follows the same steps as slot 1, but every key is read under
                            // OnMonsterDeath.Reward.2.
                            int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");

                            // Sent unless the slot 2 message is "false", empty or "[]"; the
                            // repeated half adds no further condition.
                            if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) {
                                // As in slot 1, "false" as the material blanks the item and amount
                                // placeholders.
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                } else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                                    // The placeholders are filled from slot 2's Material and
                                    // Amount text, and underscores become spaces last.
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));

                                }
                            }
                            // Gives the stack only when slot 2's Material and Amount are both set
                            // to something other than "false", empty or "[]".
                            if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))) {

                                killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
                            }


                            // The slot 2 command uses the same "false", empty or "[]" off-switch.
                            if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) {
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // The command takes %mob% from
                                        // OnPlayerKillZombie_Villager.commandMobName, while the
                                        // chat message uses entity.getName().
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }

                            // Debug-only record that slot 2 was rolled.
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                            }
                            else{
                                if (plugin.getConfig().getBoolean("Debug")){
                                    //for no debug
                                }
                            }
                        } else if (rewardType == 3) {
                            // Slot 3 repeats the same sequence with keys under
                            // OnMonsterDeath.Reward.3.
                            int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                            // The slot 3 message is skipped when its text is "false", empty or
                            // "[]".
                            if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) {
                                // A slot 3 material of "false" leaves the item and amount
                                // placeholders empty.
                                if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                } else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                                    killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));

                                }
                            }
                            // Gives the slot 3 stack only when both Material and Amount are set to
                            // something other than "false", empty or "[]".
                            if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))) {

                                // Builds the stack from the material name read before the roll and
                                // the int read at the start of this branch.
                                killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
                            }


                            // The slot 3 command follows the same off-switch as the others.
                            if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) {
                                // Deferred to a later tick like the other slots, so the console
                                // command runs after this event handler has returned.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // The Material and Amount text goes into the command with
                                        // its underscores kept.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                                    }
                                }.runTask(plugin);
                            }

                            // Debug-only record that slot 3 was rolled.
                            if (plugin.getConfig().getBoolean("Debug")) {
                                plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                            }
                            else{
                                if (plugin.getConfig().getBoolean("Debug")){
                                    //for no debug
                                }
                            }
                        } else {
                            // rewardType is always 1, 2 or 3, so this branch is never reached.
                            if (plugin.getConfig().getBoolean("Mobs.Chicken")) {

                            }
                        }
                    }
                }
                // With max at 1, this increment ends the loop after its one pass.
                counter++;
            }
        }
    }
}
