/*
 * Pays a random, config-defined reward when a player kills a skeleton. On each EntityDeathEvent,
 * onDeath checks the "Mobs.Skeleton" switch and confirms the dead entity is a skeleton with a
 * player killer. It then picks one of three reward slots under "OnMonsterDeath.Reward". For the
 * chosen slot it sends a chat message, adds an item stack and schedules a console command, each
 * only when its config values are set, then logs if "Debug" is on. Config values are read fresh at
 * each use, so an edited and reloaded config applies on the next kill.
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

public class OnPlayerKillSkeleton
  implements Listener
{
  /**
   * Plugin passed in by the constructor; every config read, the logger and the task scheduling go
   * through it, so it must be set before any event arrives.
   */
  public Main plugin;
  

  /**
   * Stores the plugin instance; the listener must still be registered with the server's plugin
   * manager for onDeath to be called.
   */
  public OnPlayerKillSkeleton(Main instance)
  {
    this.plugin = instance;
  }
  
  /**
   * Called for every entity death on the server, not only skeletons, so the type check below is
   * what limits rewards to skeleton kills.
   */
  @EventHandler
  public void onDeath(EntityDeathEvent e) {
    // Master switch: a false or missing "Mobs.Skeleton" makes getBoolean return false, and the
    // death is ignored.
    if (this.plugin.getConfig().getBoolean("Mobs.Skeleton")) {
	    LivingEntity entity = e.getEntity();
	    // getKiller returns null when no player caused the death, such as fall damage or a mob
	    // attack; the instanceof check below treats null as not a player.
	    Player killer = e.getEntity().getKiller();
	    // A new Random is made for each death; it only feeds the slot pick below.
	    Random random = new Random();
	    
	    // The bounds 1 to 1 make the body run exactly once per death, so at most one reward slot
	    // is paid.
	    for (int counter = 1; counter <= 1; counter++) {
	      // nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3 with equal odds; for example,
	      // a draw of 2 selects slot 3.
	      int rewardType = 1 + random.nextInt(3);
	      // All three material names are read for every death, though only the chosen slot's name
	      // is later passed to Material.matchMaterial.
	      String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
	      String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
	      String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
	      
	      // Both must hold: a player killer and a dead entity of type SKELETON; any other death
	      // skips every reward step.
	      if (((killer instanceof Player)) && 
	        (entity.getType().equals(EntityType.SKELETON))) { 
	        // Slot 1 runs four steps in order: message, then item, then command, then debug log.
	        // Slots 2 and 3 repeat the same steps with their own keys.
	        if (rewardType == 1)
	        {
	        	
	          // getInt falls back to 0 when Amount is missing or not a number; this value only
	          // sizes the item stack.
	          int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
	          
	          // Taken together, the clauses require the Message text to differ from "false", ""
	          // and "[]", and any of those three turns the message off. The key must be present,
	          // because equals is called on the string that getString returns.
	          if (((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) &&
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) {
	            // Material "false" means this slot gives no item, so %item% and %amount% are
	            // replaced with empty text; "You got %amount% %item%" becomes "You got  ".
	            if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
	              // The last replaceAll turns every underscore into a space, including any in the
	              // player name, so "Steve_1" is shown as "Steve 1". %mob% is filled by a plain
	              // replace with entity.getName().
	              killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "")
	                  .replaceAll("_", " ")));
	            }
	            else if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")))
	            {
	              // %item% gets the raw material text and %amount% the Amount read as text.
	              // Material "IRON_INGOT" with Amount 3 turns "%amount% %item%" into "3 IRON
	              // INGOT".
	              killer.sendMessage(
	                Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
	                .replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
	                .replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
	                .replaceAll("_", " ")));
	            }
	          }
	          // Net effect: Material and Amount must each differ from "false", "" and "[]", and
	          // Reward1 must match a known Material. A misspelled name makes matchMaterial return
	          // null, so no item is given, even though the message above may still have named it.
	          if (
	            ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) || 
	            
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))) && 
	            
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]"))	&& 	           
	                  
	            
	            (!"false".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))) && 
	            (!"".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))) && 
	            (!"[]".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))) &&
	            (Material.matchMaterial(Reward1) != null)
	           ) {	
	            // matchMaterial runs again to build a stack of amount1 items. addItem returns
	            // whatever does not fit, and that result is unused here, so any overflow from a
	            // full inventory is not given.
	            killer.getInventory().addItem(
	              new ItemStack(Material.matchMaterial(Reward1), amount1));
	            }	
	          // A command runs only when the Command text differs from "false", "" and "[]".
	          if (
	                    ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) || 
	                    (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) || 
	                    (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) && 
	                    (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) && 
	                    (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) && 
	                    (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) 	
	          {		
		          // runTask schedules the command instead of running it inline, so it executes on
		          // the main server thread on a later tick, after this handler returns; killer and
		          // entity are captured by the anonymous class.
		          new BukkitRunnable()
		          {
	 	            public void run() {
	  	             // The console sender issues the command, so it runs with console rights.
	  	             // Config values are read again at run time. %mob% comes from
	  	             // OnPlayerKillZombie_Villager.commandMobName rather than getName, and
	  	             // underscores are left unchanged here.
	  	             Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
	  	               Colors.chat(OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
	 	                .replaceAll("%item%", OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
	  	                .replaceAll("%amount%", OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));	  	              
	 	            }
	 	          }.runTask(plugin);
	          }	
	          // When "Debug" is true, the server log records the killer, the mob and the slot
	          // number.
	          if (plugin.getConfig().getBoolean("Debug")) {
	              plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + 
				        " and get reward type 1");
	          }
	          else if (plugin.getConfig().getBoolean("Debug"))
	          {
	          }
	        }
	        else if (rewardType == 2)
	        {
	          // Slot 2 follows the same steps as slot 1, using the Reward.2 keys and Reward2.
	          int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
	          
	          // The slot 2 message is shown only when its text is not "false", "" or "[]".
	          if (((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) &&
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) {
	            // Material "false" for slot 2 empties the %item% and %amount% placeholders.
	            if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
	              killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "")
	              
	                  .replaceAll("_", " ")));
	            }
	            else if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")))
	            {
	              // Otherwise the raw material and amount texts fill the placeholders, then
	              // underscores become spaces.
	              killer.sendMessage(
	                Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
	                .replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
	                .replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
	                .replaceAll("_", " ")));
	            }
	          }
	          // The slot 2 item is given only when Material and Amount avoid the three off-values
	          // and Reward2 names a known material.
	          if (
	                	            ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) || 
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) || 
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) || 
	                	            
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) || 
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) || 
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))) && 
	                	            
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) && 
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) && 
	                	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]"))	&&
	                	            	                  	            
	                	            (!"false".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))) && 
	                	            (!"".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))) && 
	                	            (!"[]".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))) &&
	                	            (Material.matchMaterial(Reward2) != null)
	                	           ) {	
	            // The stack holds amount2 items, which is 0 when Amount is not an integer.
	            killer.getInventory().addItem(
	              new ItemStack(Material.matchMaterial(Reward2), amount2));
	            }	
	          // Slot 2's command is skipped when its text is "false", "" or "[]".
	          if (
                      ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) || 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) || 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) && 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) && 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) && 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) 	
            {		
	          // Deferred to a later tick on the main thread, like the slot 1 command.
	          new BukkitRunnable()
		          {
	 	            public void run() {
	  	             // Placeholders are filled from config read when the task runs, not when the
	  	             // skeleton died.
	  	             Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
	  	               Colors.chat(OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
	 	                .replaceAll("%item%", OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
	  	                .replaceAll("%amount%", OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));	  	              
	 	            }
	 	          }.runTask(plugin);
	          }	
	          // This debug line reports slot 2.
	          if (plugin.getConfig().getBoolean("Debug")) {
	              this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + 
				        " and get reward type 2");
	          }
	          else if (plugin.getConfig().getBoolean("Debug"))
	          {
	          }
	        }
	        else if (rewardType == 3)
	        {
	          // Slot 3 follows the same steps, using the Reward.3 keys and Reward3.
	          int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
	          
	          // The slot 3 message needs text other than "false", "" or "[]".
	          if (((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) || 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) &&
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) && 
	            (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) {
	            // With no item configured for slot 3, the item and amount placeholders are
	            // blanked.
	            if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
	              killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "")
	                  .replaceAll("_", " ")));
	            }
	            else if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")))
	            {
	              // The slot 3 message names the configured material and amount, with underscores
	              // shown as spaces.
	              killer.sendMessage(
	                Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
	                .replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
	                .replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
	                .replaceAll("_", " ")));
	            }
	          }
	          // An item is added only for a set Material and Amount when Reward3 resolves through
	          // matchMaterial.
	          if (
                		    ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) || 
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) || 
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) || 
                		    
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) || 
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) || 
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))) && 
                		    
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) && 
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) && 
                		    (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]"))	&& 
                		                      	    
                		    (!"false".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))) && 
                		    (!"".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))) && 
                		    (!"[]".equals(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))) &&
                		    (Material.matchMaterial(Reward3) != null)
                		   ) {	
	            // A stack of amount3 items is added; leftovers that do not fit are dropped from
	            // the reward.
	            killer.getInventory().addItem(
	              new ItemStack(Material.matchMaterial(Reward3), amount3));
	            }	
	          // Slot 3's command follows the same off-values rule as the other slots.
	          if (
                      ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) || 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) || 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) && 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) && 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) && 
                      (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) 	
            {	
	          // The slot 3 command is likewise scheduled to run after this handler returns.
	          new BukkitRunnable()
		          {
	 	            public void run() {
	  	             // As in the other slots, the console sender runs it, and %mob% uses
	  	             // commandMobName.
	  	             Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
	  	               Colors.chat(OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
	 	                .replaceAll("%item%", OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
	  	                .replaceAll("%amount%", OnPlayerKillSkeleton.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));	  	              
	 	            }
	 	          }.runTask(plugin);
            }	
	          // This debug log entry names slot 3 and comes last, after the command has only been
	          // scheduled, not run.
	          if (plugin.getConfig().getBoolean("Debug")) {
	              this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + 
				        " and get reward type 3");
	          }
	          else if (plugin.getConfig().getBoolean("Debug"))
	          {
	           }
	        }
	        else if (this.plugin.getConfig().getBoolean("Mobs.Skeleton"))
	          return;
	      }
	    } 	     
    }
  }
}
