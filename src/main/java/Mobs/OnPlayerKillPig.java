/*
 * Listens for entity deaths and, when pig rewards are switched on and a player killed a pig,
 * grants one of three configured reward slots picked at random. For the picked slot under
 * OnMonsterDeath.Reward.N it may send the killer a chat message, add an item stack to their
 * inventory and schedule a console command, each gated on its own config value being none of
 * "false", "" or "[]". The placeholders %player%, %mob%, %item% and %amount% are filled from the
 * killer, the dead entity and the slot's Give settings, and the text passes through Colors.chat
 * before use. Every value is read from the plugin's config at event time, so a reloaded config
 * applies from the next death.
 */
package Mobs;

import Drop.Colors;
import Drop.Main;

import java.util.Random;
import java.util.regex.Matcher;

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

public class OnPlayerKillPig implements Listener {
  /**
   * Plugin handed in at construction; it supplies the config, the logger and the owner for
   * scheduled tasks.
   */
  public Main plugin;
  
  public OnPlayerKillPig(Main instance) { this.plugin = instance; }
  
  /**
   * Makes a name usable as one command argument inside a replaceAll replacement. Whitespace is
   * stripped so the name cannot split into several arguments. Quoting keeps "$" and "\" literal.
   * For example, "Big Pig_1" becomes "BigPig_1".
   */
  private static String commandToken(String value) {
    // Besides the whitespace removal shown in the Javadoc, a name such as "Pig$1" comes out as
    // "Pig\$1", which replaceAll then writes back as the literal "Pig$1" instead of treating "$1"
    // as a group reference.
    return Matcher.quoteReplacement(value.replaceAll("\\s+", ""));
  }
  
  /**
   * Bukkit calls this once for every entity death, not only for pigs, so the filtering happens
   * inside.
   */
  @EventHandler
  public void onDeath(EntityDeathEvent e) {
    // The global switch is checked before the entity type, so with Mobs.Pig off every death
    // returns here at once.
    if (!this.plugin.getConfig().getBoolean("Mobs.Pig"))
      return; 
    LivingEntity entity = e.getEntity();
    // getKiller gives the player credited with the kill, or null when no player was involved.
    Player killer = e.getEntity().getKiller();
    Random random = new Random();
    // The loop body runs exactly once, so each continue below simply ends the handler.
    for (int counter = 1; counter <= 1; counter++) {
      // Picks one of the three configured rewards at random
      int rewardType = 1 + random.nextInt(3);
      // The materials of all three slots are read up front, even though only the slot picked above
      // is used.
      String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
      String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
      String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
      // instanceof is false for a null killer, so only pig deaths caused by a player reach the
      // reward branches.
      if (killer instanceof Player && entity.getType().equals(EntityType.PIG)) {
        if (rewardType == 1) {
          // getInt parses the amount for the ItemStack, while the message and command take the
          // same key as a raw string through getString.
          int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
          // Taken as a whole, this condition holds only when the message is none of "false", "" or
          // "[]"; the trailing AND chain decides it.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
            // A Material of "false" means the slot gives no item, so %item% and %amount% are
            // erased from the message rather than filled.
            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
              // %mob% uses literal replace, while the others use regex replaceAll. The final pass
              // turns every underscore into a space, including those in the template itself.
              killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
              // Underscores are turned into spaces after substitution, so a Material of
              // DIAMOND_SWORD with Amount 2 shows as "DIAMOND SWORD" and "2" in chat.
              killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
            } 
          } 
          // The item is added only when neither Material nor Amount is "false", "" or "[]".
          // matchMaterial turns the Material text into a Material, and the stack size comes from
          // amount1.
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
          // A command runs only when the slot's Command is none of "false", "" or "[]".
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
            (new BukkitRunnable() {
                // Runs on the main server thread on a later tick through runTask, as the console
                // sender. The config is read again at that moment rather than captured now.
                public void run() {
                  // %mob% goes through commandToken so a spaced mob name stays a single argument.
                  // %player% is inserted unchanged, and underscores stay.
                  Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", commandToken(entity.getName())).replaceAll("%item%", OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                }
              }).runTask(this.plugin); 
          // With Debug on, the killer, the mob and the slot number are written to the plugin log.
          if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
             continue;
          } 
          if (this.plugin.getConfig().getBoolean("Debug"));
          // Ends handling for slot 1, since the loop has no second pass.
          continue;
        }  
        // Slot 2 follows the same message, item, command and debug steps as slot 1, reading
        // OnMonsterDeath.Reward.2 keys.
        if (rewardType == 2) {
          int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
          // Sends the message only when it is none of "false", "" or "[]". The %item% and %amount%
          // handling depends on whether Material is "false".
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
              killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
              killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
            } 
          } 
          // Adds Reward2 in amount2 only when both Material and Amount are usable values.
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
          // Schedules the slot 2 command under the same "false", "" or "[]" rule.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
            (new BukkitRunnable() {
                public void run() {
                  // As with slot 1, %mob% goes through commandToken. %item% and %amount% are
                  // inserted as raw config text with underscores kept, so a material name such as
                  // DIAMOND_SWORD stays one argument.
                  Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", commandToken(entity.getName())).replaceAll("%item%", OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                }
              }).runTask(this.plugin); 
          // Debug log line tagged with reward type 2.
          if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
             continue;
          } 
          if (this.plugin.getConfig().getBoolean("Debug"));
          continue;
        }  
        // Slot 3 repeats the same steps with OnMonsterDeath.Reward.3 keys. nextInt(3) yields 0 to
        // 2, so after adding 1 exactly one of the three branches runs.
        if (rewardType == 3) {
          int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
            // The same switch applies: a Material of "false" clears %item% and %amount% from the
            // chat text.
            if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
              killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
            } else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
              killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
            } 
          } 
          // Gives Reward3 in amount3 under the same Material and Amount check.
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
          // Schedules the slot 3 command only for a usable Command value.
          if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && 
            !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
            (new BukkitRunnable() {
                public void run() {
                  // The command is built and dispatched on the main thread one tick later with the
                  // console's permissions. %mob% has its whitespace removed, while %player% is
                  // inserted unchanged.
                  Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", commandToken(entity.getName())).replaceAll("%item%", OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", OnPlayerKillPig.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                }
              }).runTask(this.plugin); 
          // Debug log line tagged with reward type 3.
          if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
            continue;
          } 
          if (this.plugin.getConfig().getBoolean("Debug"));
          // Ends handling for slot 3.
          continue;
        }  
        if (!this.plugin.getConfig().getBoolean("Mobs.Pig"));
      }
    } 
  }
}
