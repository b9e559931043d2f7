/*
 * Rewards a player for killing a giant, as long as the config flag Mobs.Giant is on. It picks one
 * of three rewards at random and delivers it. Each reward is set under OnMonsterDeath.Reward.N and
 * has up to three independent parts: a chat message to the killer, an item stack added to their
 * inventory, and a console command queued for the next server tick. A part is skipped when its
 * config value is "false", empty or "[]". The config is read fresh on every death, so edited and
 * reloaded values apply without re-registering the listener.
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
 * Bukkit listener, so it only acts once an instance is registered with the plugin manager for the
 * events its handler method declares.
 */
public class OnPlayerKillGiant implements Listener{
	/**
	 * Supplies both the config read on every event and the owner needed to schedule the delayed
	 * command task.
	 */
	public Main plugin;
	/**
	 * Keeps the plugin instance; nothing here is read until the first death event arrives.
	 */
	public OnPlayerKillGiant(Main instance) {
	    plugin = instance;
	}

	/**
	 * Receives every living-entity death, including players and other mobs, so the giant and
	 * player-killer checks further down decide whether anything happens.
	 */
	@EventHandler
    public void onDeath(EntityDeathEvent e) {
		// The feature switch is checked first, so nothing below, including the random roll, runs
		// while it is false.
		if(plugin.getConfig().getBoolean("Mobs.Giant")) {
			LivingEntity entity = e.getEntity();
			// getKiller is null when no player caused the death; the instanceof test below is
			// false for null, so such deaths give no reward.
			Player killer = e.getEntity().getKiller();
			// A new generator is made for each event; the roll only needs to be uniform, not
			// repeatable.
			Random random = new Random();
	        // The bounds 1 to 1 make the body run exactly once per event.
	        for (int counter = 1; counter <= 1; counter++){
        		// nextInt(3) yields 0 to 2, so rewardType is 1, 2 or 3 with equal odds. Each value picks
        		// the reward with the same number.
        		int rewardType = 1+random.nextInt(3);
        		// Only the give step uses these three values, as the name passed to
        		// Material.matchMaterial; the message and command read the same keys again
        		// themselves.
        		String Reward1 =  plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
        		String Reward2 =  plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
        		String Reward3 =  plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");

    			// Both the killer and the entity type must match. A player killed by another
    			// player, or a giant killed by a non-player, leaves the chosen reward unused.
    			if (killer instanceof Player 
    					&& entity.getType().equals(EntityType.GIANT)) {
    				// The three branches are identical apart from the reward number in every key,
    				// so a change to one branch has to be repeated in the other two.
    				if (rewardType == 1) {
    					// getInt is used for the stack size, while the message and command insert
    					// the same key read with getString. For example, Amount 5 gives five items
    					// and shows "5".
    					int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
    					// The bracketed OR group is true for any string, because no string equals
    					// all three values at once. The AND terms that follow are what decide: the
    					// message is sent unless it is exactly "false", "" or "[]".
    					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) 
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
    						// A Material of "false" means this reward gives no item, so the item
    						// and amount placeholders are blanked rather than filled with the word
    						// false.
    						if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
    							// Underscores become spaces only after substitution. For example,
    							// "Got_%item%" with %item% blanked becomes "Got " before
    							// Colors.chat is applied.
    							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
    						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
    							// For example, a message "%amount% %item%" with Material
    							// DIAMOND_SWORD and Amount 2 becomes "2 DIAMOND SWORD", because
    							// the later underscore swap also hits the inserted material name
    							// and any underscore in the player name.
    							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
    						}
    		    		}
    					// As with the message check, only the AND terms matter. Material and
    					// Amount must each be something other than "false", "" or "[]" before an
    					// item is built.
    					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) 
    		    					&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")
        			    			&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")
        			    			&& !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
    		    			// addItem fills existing stacks and empty slots and returns whatever
    		    			// did not fit. That return is not used here, so with a full inventory
    		    			// the overflow is not dropped or given.
    		    			killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
    		    		}
    					
    		    		// The command is checked separately from the message and item, so a reward
    		    		// can be a command alone, with both other parts set to "false".
    		    		if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) 
    							&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")
        						&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
        						&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
    		    			// runTask defers the dispatch to the next main-thread tick, after this
    		    			// death event has finished processing. killer and entity are captured
    		    			// from the enclosing scope for use then.
    		    			new BukkitRunnable() {
    		    				@Override
    		    				public void run() {
    		    					// Runs as the console sender, so the command has console
    		    					// permissions whatever the killer's own are. Unlike the
    		    					// message, %item% and %amount% are always filled from config
    		    					// here, so a Material of false inserts the word false.
    		    					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
    		    				}
    		    			}.runTask(plugin);
    		    		}
    					// Logging happens after the message and item but before the queued command
    					// has run, so the log line does not confirm that the command succeeded.
    					if (plugin.getConfig().getBoolean("Debug")) {
        					plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
        				} else if (plugin.getConfig().getBoolean("Debug")) {

        				}
    				} else if (rewardType == 2) {
    					// Reward 2 follows the same message, item, command and debug steps as
    					// reward 1, reading the OnMonsterDeath.Reward.2 keys.
    					int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
    					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) 
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
    						// "false" in Give.Material blanks %item% and %amount% in the message,
    						// but the command below still inserts the raw config values.
    						if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
    							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
    						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
    							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
    						}
    		    		}
    					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) 
    		    					&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")
        			    			&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")
        			    			&& !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
    		    			// The give condition has already rejected "false", "" and "[]", so
    		    			// matchMaterial only sees other Material strings, such as a material
    		    			// name.
    		    			killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
    		    		}
    		    		if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) 
    							&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")
        						&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
        						&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
    		    			// Queued for the next tick exactly as in reward 1, so the command runs
    		    			// even if the killer logs out in between; %player% is already fixed to
    		    			// the killer's name.
    		    			new BukkitRunnable() {
    		    				@Override
    		    				public void run() {
    		    					// Unlike the chat message, underscores are not turned into
    		    					// spaces here, so a Material like DIAMOND_SWORD reaches the
    		    					// command text unchanged.
    		    					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
    		    				}
    		    			}.runTask(plugin);
    		    		}
    					// Only the number in the log line differs between branches, which is how a
    					// debug log shows which of the three rolls occurred.
    					if (plugin.getConfig().getBoolean("Debug")) {
        					plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
        				} else if (plugin.getConfig().getBoolean("Debug")) {

        				}
    				} else if (rewardType == 3) {
    					// Reward 3 is the last possible roll; since rewardType is always 1 to 3,
    					// one of the three branches is always taken once the killer and type
    					// checks pass.
    					int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
    					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) 
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")
    							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
    						// Same placeholder choice as rewards 1 and 2: the message reads
    						// Give.Material to decide whether %item% and %amount% are filled or
    						// blanked.
    						if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
    							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
    						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
    							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
    						}
    		    		}
    					// Both Give values are tested as strings even though the amount is later
    					// read with getInt.
    					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) 
    		    					&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")
        							&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")
        			    			&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")
        			    			&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
    		    			// Reward3 was read at the top of the loop. Its value comes from the
    		    			// same key that the condition above has just checked, so the two agree
    		    			// within this event.
    		    			killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
    		    		}
    		    		// When the command is "false", "" or "[]", no task is scheduled at all, so
    		    		// nothing runs on the next tick for this reward.
    		    		if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
    		    					|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) 
    							&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")
        						&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
        						&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
    		    			new BukkitRunnable() {
    		    				@Override
    		    				public void run() {
    		    					// Substitution happens inside the task, so the config is read
    		    					// again on that tick rather than when the giant died.
    		    					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
    		    				}
    		    			}.runTask(plugin);
    		    		}
    					// Debug is read per event, so it can be switched on while the server is
    					// running.
    					if (plugin.getConfig().getBoolean("Debug")) {
        					plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
        				} else if (plugin.getConfig().getBoolean("Debug")) {

        				}
    				} else if (!plugin.getConfig().getBoolean("Mobs.Giant")) {
    					
    				}
    			}
	        }
		}
    }	

	
	
}
