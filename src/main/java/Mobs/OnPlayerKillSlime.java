/*
 * Gives a randomly chosen configured reward to a player who kills a slime, but only while the
 * Mobs.Slime toggle is on. Bukkit calls onDeath for every entity death, and the handler keeps only
 * slime deaths with a player killer. It then rolls one of three reward slots. For that slot it
 * reads the OnMonsterDeath.Reward.<n> settings and may send a chat message, add an item stack to
 * the killer's inventory and schedule a console command. Each step is skipped when its setting is
 * "false", empty or "[]". Every value is looked up from plugin.getConfig() at the moment of the
 * kill, and nothing is cached between events.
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
 * Bukkit only calls onDeath after an instance is registered as a listener with the plugin manager.
 * The three slot branches below are identical except for the slot number, so a change to one
 * normally has to be copied to the other two.
 */
public class OnPlayerKillSlime implements Listener{
	/**
	 * Supplies the configuration, the logger and the owning plugin that runTask needs. It must be
	 * set before the first event arrives.
	 */
	public Main plugin;
	/**
	 * Takes the plugin instance whose config and scheduler every handler call uses.
	 */
	public OnPlayerKillSlime(Main instance)
	  {
	    this.plugin = instance;
	  }
	
	/**
	 * Fires for every entity death, not just slimes. The toggle and type checks below keep all
	 * other deaths from doing anything.
	 */
	@EventHandler
	  public void onDeath(EntityDeathEvent e)
	  {
		// When Mobs.Slime is false or missing, getBoolean returns false and control goes straight
		// to the return at the bottom.
		if(plugin.getConfig().getBoolean("Mobs.Slime")) {
	    LivingEntity entity = e.getEntity();
	    // getKiller returns null when no player caused the death. The instanceof test further down
	    // is false for null, so those deaths get no reward.
	    Player killer = e.getEntity().getKiller();
	      
	    
	    // A new Random is made on each event, and the loop below runs exactly once because counter
	    // goes only from 1 to 1.
	    Random random = new Random();
	    for (int counter = 1; counter <= 1; counter++) {
	      // nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3 with equal chance; for
	      // example, a roll of 2 selects slot 3.
	      int rewardType = 1 + random.nextInt(3);  
	    

	    // All three material names are read up front, but only the chosen slot's name is used. It
	    // is later passed to Material.matchMaterial, so it is expected to be a material name such
	    // as IRON_INGOT.
	    String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
	    String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
	    String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
	    
	    // Checking the killer before the entity type means deaths without a player killer never
	    // reach the slot logic.
	    if ((killer instanceof Player)) {
	      // Any other entity type, even with a player killer, falls through without a message,
	      // item or command.
	      if (e.getEntity().getType().equals(EntityType.SLIME)) {
	    	  
	    	  
	        if (rewardType == 1) {
	          // Amount is read as an int for the ItemStack size, which is 0 if the key is missing
	          // or not a number. The same key is read again as a string for the placeholders and
	          // the checks.
	          int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
	      
	      //SEND MESSAGE
	      if (
	    		  
	    		((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) == false &&
	    		  
	    		((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) == false) {
	    	  
	    	//	MESSAGE ONLY
	      if (
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) 
	        		) {	  
						
					// Reached when the Message is not "false", "" or "[]" and the Material is
					// exactly "false". The %item% and %amount% placeholders become empty, so only
					// the player and mob names are filled in.
					killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
		    							.replaceAll("%player%", killer.getName())
		    							.replace("%mob%", entity.getName())
		    							.replaceAll("%item%","")
		    							.replaceAll("%amount%", "")
		    							.replaceAll("_", " ")));
					
					//MSG WITH ITEM
	      } else if (
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) == false) {	 
					
	    	  // Material is not "false" here, so the raw Material and Amount strings fill the
	    	  // placeholders before underscores become spaces. For example,
	    	  // "%player%_got_%amount%_%item%" with killer Player1, Amount 2 and Material
	    	  // DIAMOND_SWORD gives "Player1 got 2 DIAMOND SWORD". The Material is shown even when
	    	  // it is "" or "[]".
	    	  killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
	    							.replaceAll("%player%", killer.getName())
	    							.replace("%mob%", entity.getName())
	    							.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
	    							.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
	    							.replaceAll("_", " ")));
					
				}
			}
	    
	      
	      //Checks
	      if (
	        		((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) == false) &&
	        		
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) == false) {
		          	// The first OR group holds for any real pair of values, so the AND list
		          	// decides. Both Material and Amount must differ from "false", "" and "[]". For
		          	// example, Material IRON_INGOT with Amount 3 adds three iron ingots, while
		          	// Material "false" skips the item even if a message or command still runs.
		          	killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
		          }
	      
            
	      

          //SEND COMMANDS
	      if (
	    		 ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) == false &&
	    		  
	    		((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) == false) {
	    	  
	    	  //Command Runner
	    	  new BukkitRunnable() {
				// runTask runs this on the main server thread at a later tick, so the command runs
				// after the death event has finished. killer and entity are captured from the
				// handler. %mob% here comes from OnPlayerKillZombie_Villager.commandMobName, not
				// from getName as in the message.
				@Override
				public void run() 
				{
					// The command is sent from the console, so it is not limited by the killer's
					// own permissions. The same placeholders as the message apply, but underscores
					// stay.
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
									.replaceAll("%player%", killer.getName())
									.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
									.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
									.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
					
				}
		    }.runTask(plugin);
	    	  
	        }
	      
	      //Debug
	      if (plugin.getConfig().getBoolean("Debug")) {
	      // Logs the killer, the mob and the chosen slot only when Debug is true. The empty
	      // else-branch does nothing.
	      plugin.getLogger().info(killer.getName()+" kill "+entity.getName()+" and get reward type 1");
	      } else if (plugin.getConfig().getBoolean("Debug") == false) {
	    	  
	      }
	      
	        }else if (rewardType == 2){
	        	// Slot 2 repeats slot 1 in the same order (message, item, command, debug), with
	        	// every key under OnMonsterDeath.Reward.2.
	        	int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");

			      //SEND MESSAGE
			      if (
			    		  
			    (((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) == false) &&
			    		  
			    (((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) == false)) {
			    	  
	        //	MESSAGE ONLY
			      
			      if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")  
			    		 ) {	  
							
						// If the Message key is missing, getString returns null and the equals
						// calls above throw NullPointerException, which ends this event's handling
						// before any item or command.
						killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
			    							.replaceAll("%player%", killer.getName())
			    							.replace("%mob%", entity.getName())
			    							.replaceAll("%item%","")
			    							.replaceAll("%amount%", "")
			    							.replaceAll("_", " ")));
			      //MSG WITH ITEM	
						
			      } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") == false) {	  
						
	    	  // %mob% uses replace, which is literal, while the other placeholders use replaceAll,
	    	  // which treats its replacement as a regex replacement. A "$" or backslash in the
	    	  // Material or Amount text is therefore read as a group reference or escape rather
	    	  // than copied.
	    	  killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
	    							.replaceAll("%player%", killer.getName())
	    							.replace("%mob%", entity.getName())
	    							.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
	    							.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
	    							.replaceAll("_", " ")));
					
				}
			}
	    
	      
	      //Checks
	      if (
	        		((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) == false) &&
	        		
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) == false) {
		          	// The message is sent before the item is added, and the command runs only on a
		          	// later tick. A message can therefore announce an item the killer does not yet
		          	// hold.
		          	killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
		          }
	      
          //SEND COMMANDS
	      if (
	    		 ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) == false &&
	    		  
	    		((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) == false) {
	    	  
	    	  //Command Runner
	    	  new BukkitRunnable() {
				@Override
				public void run() 
				{
					// The command text goes through the same placeholders as the slot 2 message,
					// except that underscores are kept as they are in the command.
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
									.replaceAll("%player%", killer.getName())
									.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
									.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
									.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
					
				}
		    }.runTask(plugin);
	    	  
	        }
	      
	      //Debug
	      if (plugin.getConfig().getBoolean("Debug")) {
	      // Same debug line as slot 1, but it reports slot 2.
	      plugin.getLogger().info(killer.getName()+" kill "+entity.getName()+" and get reward type 2");
	        } else if (plugin.getConfig().getBoolean("Debug") == false) {
	        	
	        }
	      
	        }else if (rewardType == 3){
	        	
	        	// Slot 3 mirrors the other slots with keys under OnMonsterDeath.Reward.3. A
	        	// missing Amount here gives a stack size of 0 from getInt, while its string form
	        	// stays null.
	        	int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
	    		  
			      //SEND MESSAGE
			      if (
			    		  
			    (((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) == false) &&
			    		  
			    (((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) ||
			    (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) == false))  {
			    	  
	        //	MESSAGE ONLY
			      
			    	
			    	
			      if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")  
			    		 ) {	  
							
						// Blanking %item% and %amount% can leave doubled spaces in the message.
						// For example, "%player%_got_%item%" becomes "Player1 got " once
						// underscores are replaced.
						killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
			    							.replaceAll("%player%", killer.getName())
			    							.replace("%mob%", entity.getName())
			    							.replaceAll("%item%","")
			    							.replaceAll("%amount%", "")
			    							.replaceAll("_", " ")));
			      //MSG WITH ITEM			
			      } else if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") == false) {	
	    	  // Underscores are replaced last, after all placeholders are filled in. Underscores
	    	  // in the player name or mob name therefore also become spaces.
	    	  killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
	    							.replaceAll("%player%", killer.getName())
	    							.replace("%mob%", entity.getName())
	    							.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
	    							.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
	    							.replaceAll("_", " ")));
					
				}
			}
			      
			      
	    
	      
	      //Checks
	      if (
	        		((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) == false ||
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) == false) &&
	        		
	        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) == false &&
		        		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) == false) {
		          	// Reward3 holds the same value as the Material key checked here, because both
		          	// read OnMonsterDeath.Reward.3.Give.Material from the same config during this
		          	// event.
		          	killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
		          }
	      
	      
          //SEND COMMANDS
	      if (
	    		 ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) == false &&
	    		  
	    		((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) ||
	    		(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) == false) {
	    	  
	    	  //Command Runner
	    	  new BukkitRunnable() {
				@Override
				public void run() 
				{
					// This command is dispatched by the console sender, like the slot 1 and slot 2
					// commands, and is scheduled with the same plugin as owner.
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
									.replaceAll("%player%", killer.getName())
									.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
									.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
									.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
					
				}
		    }.runTask(plugin);
	    	  
	        }
	      
	      //Debug
	      if (plugin.getConfig().getBoolean("Debug")) {
	      // Same debug line as the other slots, but it reports slot 3.
	      plugin.getLogger().info(killer.getName()+" kill "+entity.getName()+" and get reward type 3");
	        } else if (plugin.getConfig().getBoolean("Debug") == false) {
	        	
	        }
	      
	        }else{
	        //NO EXTRA REWARDS
	      if (plugin.getConfig().getBoolean("Mobs.Slime")) {
	       	
	      }else if(plugin.getConfig().getBoolean("Mobs.Slime") == false){
	    	  
	      }
	        }
	     }
	    }
	  }
		}else {
			// Mobs.Slime is off, so the death is ignored without reading any reward settings.
			return;
		}
}
}
