/*
 * Rewards a player for killing a creeper by choosing one of three reward slots at random and
 * applying that slot's chat message, item and console command from the plugin config. The listener
 * sees every entity death but acts only when Mobs.Creeper is true, the dead entity is a creeper
 * and a player killed it. Slot N reads its settings under OnMonsterDeath.Reward.N, and the strings
 * "false", "" and "[]" switch off the message, the item or the command of that slot. The message
 * and item are handled inside the event, while the command is handed to the Bukkit scheduler and
 * dispatched as the console on a later tick.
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
 * Bukkit delivers EntityDeathEvent to onDeath only once an instance of this listener has been
 * registered with the server's plugin manager.
 */
public class OnPlayerKillCreeper
implements Listener {
   /**
    * Holds the plugin whose config drives every decision below; it also owns the scheduled command
    * tasks and supplies the debug logger.
    */
   public Main plugin;

   /**
    * Keeps the plugin instance so the handler can read the live config on each death instead of a
    * snapshot taken at construction.
    */
   public OnPlayerKillCreeper(Main instance) {
      this.plugin = instance;
   }

   /**
    * Runs for every entity death on the server, so the creeper and player-killer checks inside are
    * what narrow it to the intended case.
    */
   @EventHandler
   public void onDeath(EntityDeathEvent e) {
      LivingEntity entity;
      Player killer;
      Random random;
      int counter;
      String Reward3;
      String Reward2;
      String Reward1;
      // getBoolean yields false when the key is missing, so an absent Mobs.Creeper entry turns the
      // whole reward off.
      if (this.plugin.getConfig().getBoolean("Mobs.Creeper")) {
         entity = e.getEntity();
         // getKiller is null when the entity did not die to a player; the instanceof test further
         // down rejects that null.
         killer = e.getEntity().getKiller();
         random = new Random();
         counter = 1;
         // counter starts at 1 and is raised to 2 at the end of the body, so the loop body runs
         // exactly once per death.
         while (counter <= 1) {
            // Pick one of the three configured rewards at random
            int rewardType = 1 + random.nextInt(3);
            // All three material names are read on every pass, though only the one matching
            // rewardType is used, in the item grant of that slot.
            Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
            Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
            Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
            // Slot 1 is the branch for rewardType 1, slot 2 for 2 and slot 3 for 3; each repeats
            // the same message, item, command and debug steps with its own config keys.
            if (killer instanceof Player && entity.getType().equals(EntityType.CREEPER)) {
               int amount;
               if (rewardType == 1) {
                  // The integer amount goes into the ItemStack, while the message and command
                  // insert the raw Amount string instead.
                  amount = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
                  // The first bracketed OR group holds whenever the three later tests do, so in
                  // effect the message is sent only when its text is none of "false", "" or "[]".
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
                     // With Material set to "false" the message still goes out, but %item% and
                     // %amount% are blanked.
                     if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                        killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                     } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
                        // Underscores are turned into spaces last, after all placeholders are
                        // filled; for example, player Steve, Material DIAMOND_SWORD, Amount 2 and
                        // message "%player% got %amount% %item%" gives "Steve got 2 DIAMOND
                        // SWORD".
                        killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
                     }
                  }
                  // The item is given only when both Material and Amount avoid "false", "" and
                  // "[]"; for example, Material "false" with Amount 5 gives no item, though the
                  // message above may still be sent.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !"false".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")) && !"".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")) && !"[]".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))) {
                     // matchMaterial turns the configured name into a Material; the map of stacks
                     // that did not fit, returned by addItem, is not used.
                     killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount));
                  }
                  // The same three off values as for the message decide whether slot 1 runs a
                  // command.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
                     // runTask runs the task on the main server thread on a later tick, so the
                     // command executes after this event handler has returned.
                     new BukkitRunnable(){

                        public void run() {
                           // The config is read again when the task runs, not at the kill. Unlike
                           // the message, %item% and %amount% are always filled from config, even
                           // when Material is "false". The command is dispatched as the console,
                           // not as the player.
                           Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                        }
                     }.runTask(this.plugin);
                  }
                  // With Debug on, each reward writes a line such as "Steve kill Creeper and get
                  // reward type 1" to the plugin log.
                  if (this.plugin.getConfig().getBoolean("Debug")) {
                     this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                  } else {
                     this.plugin.getConfig().getBoolean("Debug");
                  }
               } else if (rewardType == 2) {
                  // Slot 2 reads its amount from OnMonsterDeath.Reward.2.Give.Amount, separately
                  // from the other slots.
                  amount = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
                  // As in slot 1, only the three trailing tests decide whether the slot 2 message
                  // is sent.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
                     if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                        // Material "false" blanks %item% and %amount% in the slot 2 message as
                        // well.
                        killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                     } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
                        killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
                     }
                  }
                  // Slot 2 grants its item only when both its Material and Amount avoid all three
                  // off values.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !"false".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")) && !"".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")) && !"[]".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))) {
                     // Uses Reward2, the material name read at the top of the pass for this slot.
                     killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount));
                  }
                  // A command value of "false", "" or "[]" means slot 2 runs no command.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
                     new BukkitRunnable(){

                        public void run() {
                           // Unlike the chat message, the command keeps its underscores, and %mob%
                           // comes from OnPlayerKillZombie_Villager.commandMobName rather than
                           // entity.getName().
                           Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                        }
                     }.runTask(this.plugin);
                  }
                  // Logs the slot number 2 when Debug is on, matching the format of the other
                  // slots.
                  if (this.plugin.getConfig().getBoolean("Debug")) {
                     this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                  } else {
                     this.plugin.getConfig().getBoolean("Debug");
                  }
               } else if (rewardType == 3) {
                  // Slot 3 reads its amount from OnMonsterDeath.Reward.3.Give.Amount for the
                  // ItemStack below.
                  amount = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
                  // Only the trailing three tests decide whether the slot 3 message is sent, as in
                  // the other slots.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
                     if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                        // Material "false" blanks %item% and %amount% in the slot 3 message as
                        // well.
                        killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                     } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
                        killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
                     }
                  }
                  // Slot 3 grants its item only when both its Material and Amount avoid "false",
                  // "" and "[]".
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !"false".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")) && !"".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")) && !"[]".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))) {
                     // Uses Reward3, the material name read at the top of the pass.
                     killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount));
                  }
                  // A command value of "false", "" or "[]" means slot 3 runs no command.
                  if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
                     new BukkitRunnable(){

                        public void run() {
                           // Runs with console permissions, so whatever command the config holds
                           // can act on any player named by %player%.
                           Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", OnPlayerKillCreeper.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                        }
                     }.runTask(this.plugin);
                  }
                  // Logs the slot number 3 when Debug is on.
                  if (this.plugin.getConfig().getBoolean("Debug")) {
                     this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                  } else {
                     this.plugin.getConfig().getBoolean("Debug");
                  }
               } else {
                  this.plugin.getConfig().getBoolean("Mobs.Creeper");
               }
            }
            // Raises counter to 2, which ends the loop after its single pass.
            ++counter;
         }
      }
   }

}
