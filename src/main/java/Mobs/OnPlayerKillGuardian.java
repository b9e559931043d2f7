/*
 * Rewards a player for killing a guardian when the Mobs.Guardian config flag is on. Each
 * qualifying death draws one of three reward slots at random. The handler then reads that slot's
 * message, item and command settings under OnMonsterDeath.Reward.N in the plugin config. The
 * message goes straight to the killer and the item is added to the killer's inventory. The command
 * is queued through the scheduler to run later as the console, and a Debug flag adds a log line.
 * The plugin instance given to the constructor is the only shared state, supplying config, logger
 * and scheduler owner.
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
 * The server only calls onDeath after this listener is registered with it. The class keeps no
 * state of its own beyond the plugin reference.
 */
public class OnPlayerKillGuardian implements Listener {
  /**
   * Nothing is cached from it: every config value is fetched again on each event and again inside
   * each scheduled command run. It is also the owner passed to runTask.
   */
  public Main plugin;
  
  /**
   * Holds the given plugin without checks, so it must not be null before the first event arrives.
   */
  public OnPlayerKillGuardian(Main instance) {
    this.plugin = instance;
  }
  
  /**
   * Fires for every entity death the server reports, not only guardians, so the killer and type
   * test further down is what narrows it.
   */
  @EventHandler
  public void onDeath(EntityDeathEvent e) {
    // When the flag is false or missing, getBoolean gives false and the handler does nothing, not
    // even the random draw.
    if (this.plugin.getConfig().getBoolean("Mobs.Guardian")) {
      final LivingEntity entity = e.getEntity();
      // getKiller is null when no player caused the death. The instanceof test below is false for
      // null, and that keeps a null killer out of every branch.
      final Player killer = e.getEntity().getKiller();
      Random random = new Random();
      // The body runs exactly once, since counter starts at 1 and must stay at or below 1. Each
      // death therefore grants at most one reward slot.
      for (int counter = 1; counter <= 1; counter++) {
        // picks one of the three configured rewards at random
        int rewardType = 1 + random.nextInt(3);
        // All three materials are read for every event, but only the drawn slot's value is used,
        // and only as the name looked up by matchMaterial when the item is given.
        final String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
        final String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
        final String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
        // Both tests must pass. A guardian killed by a non-player, or any other mob killed by a
        // player, gets nothing, though the slot has already been drawn.
        if (killer instanceof Player && entity.getType().equals(EntityType.GUARDIAN)) {
          if (rewardType == 1) {
            // getInt gives 0 when Amount is not a number, and that becomes the stack size. The
            // message and command use the raw Amount string instead.
            int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
            // Taken together the terms mean the message is sent only when it is none of "false",
            // "" or "[]". The key must hold a value, because equals is called on the getString
            // result directly.
            if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
            		|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
            		|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && 
            	      !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && 
            	      !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && 
            	      !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) 
            {
            	// A Material of "false" means the slot gives no item, so %item% and %amount% are
            	// blanked. For example, "Got %amount% %item%!" becomes "Got  !".
            	if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
            		killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
            				.replaceAll("%player%", killer.getName())
            				.replace("%mob%", entity.getName())
            				.replaceAll("%item%", "")
            				.replaceAll("%amount%", "")
            				.replaceAll("_", " ")));
            	}
            	else if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
            	{
            		// Fills %item% and %amount% with the raw config strings, then turns every
            		// underscore into a space, including any in the player name. With
            		// DIAMOND_SWORD and 2, "Got %amount% %item%" becomes "Got 2 DIAMOND SWORD".
            		killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
            				.replaceAll("%player%", killer.getName())
            				.replace("%mob%", entity.getName())
            				.replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
            				.replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
            				.replaceAll("_", " ")));
            	}
            }
            // Reduces to: Material and Amount are both none of "false", "" or "[]". An item
            // therefore needs both set, while Material "false" alone already blanks the item text
            // in the message.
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
            {
            	// matchMaterial looks the material up by the name read at the top of the handler,
            	// so Material must name one. The stack size is amount1, not the Amount string.
            	killer.getInventory().addItem(new ItemStack(
                Material.matchMaterial(Reward1), amount1));
            }
            // Same rule as the message: the command is queued only when it is none of "false", ""
            // or "[]".
            if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
                || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) 
            {
            	(new BukkitRunnable()
                {
            		// runTask runs this on the main server thread on a later tick, after the death
            		// event has been handled. The config keys are read at that point, not when the
            		// guardian died. %mob% comes from OnPlayerKillZombie_Villager.commandMobName
            		// rather than the getName used in the message.
            		public void run() {
            			// The command runs as the console sender, so it is not limited by the
            			// killer's permissions. Unlike the message, it keeps its underscores. For
            			// example, "give %player% %item% %amount%" with DIAMOND_SWORD and 2 becomes
            			// "give <name> DIAMOND_SWORD 2".
            			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
            					Colors.chat(OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName())
            							.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
            							.replaceAll("%item%", OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
            							.replaceAll("%amount%", OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
            		}
            	}).runTask(this.plugin);
            }
            // Logs "<player> kill <mob> and get reward type 1" only when Debug is true. The line
            // is written whether or not a message, item or command was configured for the slot.
            if (this.plugin.getConfig().getBoolean("Debug")) {
            	this.plugin.getLogger().info(killer.getName() + " kill " + 
            	  entity.getName() + " and get reward type 1");
            } else {
            	this.plugin.getConfig().getBoolean("Debug");
            } 
          }else if (rewardType == 2) {
              // Slot 2 repeats the slot 1 steps with OnMonsterDeath.Reward.2 keys, so a change to
              // one slot's handling has to be made in all three.
              int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
              // Sent only when the message is none of "false", "" or "[]", and the key must hold a
              // value for equals to be called.
              if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
              {
            	// %mob% uses the literal replace, while the other placeholders go through
            	// replaceAll, where a $ or backslash in a replacement value is read specially by
            	// Java's regex rules.
            	if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
            		killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
            				.replaceAll("%player%", killer.getName())
            				.replace("%mob%", entity.getName())
            				.replaceAll("%item%", "")
            				.replaceAll("%amount%", "")
            				.replaceAll("_", " ")));
            	}
            	else if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
            	{
            		// Item name and amount come straight from config. Underscores become spaces
            		// only after all placeholders are filled, so they change inside the inserted
            		// values too.
            		killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
            				.replaceAll("%player%", killer.getName())
            				.replace("%mob%", entity.getName())
            				.replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
            				.replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
            				.replaceAll("_", " ")));
              	}
              }
              // The item is given only when both Material and Amount for slot 2 are none of the
              // three off values.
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
              {
                // Uses Reward2, read before the slot was chosen, and amount2 from getInt, so a
                // non-numeric Amount gives a stack of 0.
                killer.getInventory().addItem(new ItemStack(
                      Material.matchMaterial(Reward2), amount2));
              }
              // The command must be none of "false", "", "[]" to be queued.
              if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
                  || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) 
              {
            	(new BukkitRunnable()
                {
            		// Scheduled with runTask, so a config change made between the kill and the
            		// next tick changes what is dispatched.
            		public void run() {
            			// Runs as console. The config is re-read at run time, and underscores
            			// stay.
            			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
            					Colors.chat(OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName())
            							.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
            							.replaceAll("%item%", OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
            							.replaceAll("%amount%", OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
            		}
            	}).runTask(this.plugin);
              }
              // Debug log for slot 2, same format as slot 1 with type 2.
              if (this.plugin.getConfig().getBoolean("Debug")) {
            	  this.plugin.getLogger().info(killer.getName() + " kill " + 
            	  entity.getName() + " and get reward type 2");
              } else {
            	  this.plugin.getConfig().getBoolean("Debug");
              } 
            }else if (rewardType == 3) {
              // Slot 3 is reached when the draw gives 3, one chance in three, and follows the same
              // steps with OnMonsterDeath.Reward.3 keys.
              int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
              // Message filter for slot 3: any value other than "false", "" or "[]" is sent.
              if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && 
                !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
              {
            	// Material "false" leaves the message with the item and amount placeholders
            	// removed rather than filled.
            	if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
            		killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
            				.replaceAll("%player%", killer.getName())
            				.replace("%mob%", entity.getName())
            				.replaceAll("%item%", "")
            				.replaceAll("%amount%", "")
            				.replaceAll("_", " ")));
            	}
            	else if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
            	{
            		// Same substitution order as the other slots: player, mob, item, amount, then
            		// underscores to spaces.
            		killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
            				.replaceAll("%player%", killer.getName())
            				.replace("%mob%", entity.getName())
            				.replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
            				.replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
            				.replaceAll("_", " ")));
              }
              }
              // Both Material and Amount must avoid "false", "" and "[]" for slot 3's item to be
              // added.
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
              {
                // The item goes to the killer's inventory immediately, inside the event, unlike
                // the command, which waits for the scheduler.
                killer.getInventory().addItem(new ItemStack(
                      Material.matchMaterial(Reward3), amount3));
              }
              // Command filter for slot 3, the same three off values as the message.
              if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
                  || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && 
                  !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) 
              {
            	(new BukkitRunnable()
                {
            		// Placeholders are filled from the config at run time, using the killer and
            		// entity captured when the task was created.
            		public void run() {
            			// Runs as console on a later tick. Underscores stay, as in reward 1.
            			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
            					Colors.chat(OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName())
            							.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
            							.replaceAll("%item%", OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
            							.replaceAll("%amount%", OnPlayerKillGuardian.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
            		}
            	}).runTask(this.plugin);
              }
              // Logs the type 3 line to the plugin logger when Debug is on.
              if (this.plugin.getConfig().getBoolean("Debug")) {
            	  this.plugin.getLogger().info(killer.getName() + " kill " + 
                  entity.getName() + " and get reward type 3");
              } else {
            	  this.plugin.getConfig().getBoolean("Debug");
              } 
            } else {
              this.plugin.getConfig().getBoolean("Mobs.Guardian");
            }
          }
        }
      return;
    } 
  }
}
