/*
 * Listens for entity deaths and, when a player kills a sheep while the Mobs.Sheep setting is on,
 * picks one of three configured reward slots at random and applies it. The chosen slot's settings
 * under OnMonsterDeath.Reward.N drive three independent steps: a chat message to the killer, an
 * item added to the killer's inventory, and a console command scheduled for the next server tick.
 * Each step is skipped when its own config value is "false", empty or "[]". Every value is read
 * from the plugin configuration on each event rather than cached here, so the settings in effect
 * at the moment of the kill decide the outcome.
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

public class OnPlayerKillSheep implements Listener {
  
  /**
   * Plugin instance that supplies the configuration, the logger and the owner for scheduled
   * command tasks. It is set once by the constructor and read both by the handler and by the
   * anonymous tasks through OnPlayerKillSheep.this.
   */
  public Main plugin;
  
  public OnPlayerKillSheep(Main instance) {
    this.plugin = instance;
  }
  
  /**
   * Bukkit calls this for the death of every living entity of any type, so the handler exits early
   * on the config switch and acts only on sheep killed by a player.
   */
  @EventHandler
  public void onDeath(EntityDeathEvent e) {
    // Checked before anything else. When Mobs.Sheep is false or absent (getBoolean then yields
    // false), no reward logic runs for any death.
    if (!this.plugin.getConfig().getBoolean("Mobs.Sheep"))
      return; 
    LivingEntity entity = e.getEntity();
    // getKiller returns null when no player caused the death. The instanceof test below is false
    // for null, so such deaths fall through without a reward.
    Player killer = e.getEntity().getKiller();
    // Number of reward rolls per kill. With the value 1 the loop body runs once, so each
    // qualifying kill selects exactly one of the three slots.
    int TotalCounter = 1;
    // A fresh Random is created per event, so the roll does not depend on earlier kills.
    Random random = new Random();
    for (int counter = 1; counter <= TotalCounter; counter++) {
      // nextInt(3) yields 0 to 2, so rewardType is 1, 2 or 3. Each reward slot has a one-in-three chance
      // per roll.
      int rewardType = 1 + random.nextInt(3);
      // All three material names are read on every roll, but only the one matching rewardType is
      // passed to Material.matchMaterial further down.
      String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
      String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
      String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
      // Both conditions must hold. Other mobs dying while Mobs.Sheep is on still reach this point
      // and are ignored here.
      if (killer instanceof Player && entity.getType().equals(EntityType.SHEEP)) {
        // The three branches are identical except for the slot number inside every config key, so
        // a change to how one slot is handled has to be repeated in the other two.
        if (rewardType == 1) {
          // Amount is read as an int here for the ItemStack size, and separately as a string for
          // the enable check and the %amount% placeholder below.
          int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
          // The parenthesised OR group holds for any string, because no string equals all three
          // values at once. The decision therefore rests on the AND terms: the message is sent
          // only when it is not "false", empty or "[]".
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
            // When the slot gives no item (Material is "false"), %item% and %amount% are blanked.
            // For example, "Got %amount% %item%!" becomes "Got  !".
            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
              killer.sendMessage(
                  Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
                    .replaceAll("%player%", killer.getName())
                    .replace("%mob%", entity.getName())
                    .replaceAll("%item%", "")
                    .replaceAll("%amount%", "")
                    .replaceAll("_", " ")));
            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
              // %mob% uses literal replace, while the other placeholders use regex replaceAll,
              // whose replacement text treats $ and backslash specially.
              killer.sendMessage(
                  Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
                    .replaceAll("%player%", killer.getName())
                    .replace("%mob%", entity.getName())
                    .replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
                    .replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
                    .replaceAll("_", " ")));
            } 
          } 
          // Net effect of this condition: the item is given only when both Material and Amount are
          // set to something other than "false", empty or "[]". Material.matchMaterial then turns
          // the name held in Reward1 into a Material.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))
            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1)); 
          // The command step follows the same rule as the message: it runs only when Command is
          // not "false", empty or "[]". It is independent of whether a message or an item was
          // given.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
            (new BukkitRunnable() {
                // runTask queues this on the main server thread for the next tick, after the death
                // event has finished. The config strings used inside are read when the task runs,
                // not at the moment of the kill.
                public void run() {
                  // Runs with console authority rather than the killer's. Unlike the chat message,
                  // underscores are kept, so a value like DIAMOND_SWORD reaches the command
                  // unchanged. %mob% comes from OnPlayerKillZombie_Villager.commandMobName instead
                  // of entity.getName().
                  Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
                      
                      .replaceAll("%player%", killer.getName())
                      .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                      .replaceAll("%item%", OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
                      .replaceAll("%amount%", OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                }
              }).runTask(this.plugin); 
          // Reports which slot was rolled, for example "Steve kill Sheep and get reward type 1".
          // The line is logged even when that slot's message, item and command are all disabled.
          if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
          } else {
            this.plugin.getConfig().getBoolean("Debug");
          } 
        } else if (rewardType == 2) {
          // Slot 2 mirrors slot 1 step for step, with every key under OnMonsterDeath.Reward.2.
          int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
            // As with slot 1, a Material of "false" blanks %item% and %amount% instead of
            // inserting the config strings.
            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
              killer.sendMessage(
                  Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
                    .replaceAll("%player%", killer.getName())
                    .replace("%mob%", entity.getName())
                    .replaceAll("%item%", "")
                    .replaceAll("%amount%", "")
                    .replaceAll("_", " ")));
            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
              killer.sendMessage(
                  Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
                    .replaceAll("%player%", killer.getName())
                    .replace("%mob%", entity.getName())
                    .replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
                    .replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
                    .replaceAll("_", " ")));
            } 
          } 
          // amount2 from getInt sets only the stack size; the string form of Amount feeds this
          // check and the %amount% placeholder.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))
            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2)); 
          // Enabled only when Reward.2.Command is not "false", empty or "[]". The task is then
          // scheduled once per kill that rolls slot 2.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
            (new BukkitRunnable() {
                // killer and entity are captured by this anonymous task. When it runs a tick
                // later, the sheep is already dead, and that reference is what commandMobName
                // receives.
                public void run() {
                  Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
                      
                      .replaceAll("%player%", killer.getName())
                      .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                      .replaceAll("%item%", OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
                      .replaceAll("%amount%", OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                }
              }).runTask(this.plugin); 
          // Logs "reward type 2" under the same Debug switch as the other slots.
          if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
          } else {
            this.plugin.getConfig().getBoolean("Debug");
          } 
        } else if (rewardType == 3) {
          // Slot 3 repeats the pattern under OnMonsterDeath.Reward.3. It is the last value the
          // roll can produce.
          int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
            // The choice between blank and filled placeholders depends only on Material being
            // "false", not on Amount.
            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
              killer.sendMessage(
                  Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
                    .replaceAll("%player%", killer.getName())
                    .replace("%mob%", entity.getName())
                    .replaceAll("%item%", "")
                    .replaceAll("%amount%", "")
                    .replaceAll("_", " ")));
            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
              killer.sendMessage(
                  Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
                    .replaceAll("%player%", killer.getName())
                    .replace("%mob%", entity.getName())
                    .replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
                    .replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
                    .replaceAll("_", " ")));
            } 
          } 
          // The item goes to the killer only when Reward.3's Material and Amount both avoid
          // "false", empty and "[]". Reward3 supplies the material name.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))
            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3)); 
          // The command runs only when Reward.3.Command avoids the same three values.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
            (new BukkitRunnable() {
                // Scheduled through the plugin, so the task belongs to this plugin's scheduler
                // entries.
                public void run() {
                  // Placeholders are filled in the order player, mob, item, amount. A value
                  // inserted earlier that contains a later placeholder token, such as a material
                  // string holding "%amount%", would be substituted again.
                  Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
                      
                      .replaceAll("%player%", killer.getName())
                      .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                      .replaceAll("%item%", OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
                      .replaceAll("%amount%", OnPlayerKillSheep.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                }
              }).runTask(this.plugin); 
          // Logs "reward type 3" under the same Debug switch as the other slots.
          if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
          } else {
            this.plugin.getConfig().getBoolean("Debug");
          } 
        } else if (!this.plugin.getConfig().getBoolean("Mobs.Sheep"));
      } 
    } 
  }
}
