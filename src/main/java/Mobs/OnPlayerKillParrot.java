/*
 * Rewards a player who kills a parrot while the config flag Mobs.Parrot is on, picking one of
 * three reward slots under OnMonsterDeath.Reward at random. Each slot's settings are read from the
 * plugin config on each qualifying death: an optional chat message to the killer, an optional item
 * stack added to the killer's inventory, and an optional console command run on a later tick. In
 * these settings the text values "false", an empty string and "[]" all switch a part off. All
 * three slots follow the same steps, differing only in the slot number in their config paths.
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
 * Bukkit listener, so it only receives events once the plugin registers an instance of it with the
 * plugin manager.
 */
public class OnPlayerKillParrot implements Listener  {


	/**
	 * Supplies every flag, path and reward value through its config, and is the owner passed to
	 * runTask for the scheduled commands; set once by the constructor.
	 */
	public Main plugin;

	public OnPlayerKillParrot(Main instance) {
		plugin = instance;
	}

	/**
	 * Called for every entity death on the server, not just parrots, so the config flag and the
	 * later type checks are what narrow it down.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		// With Mobs.Parrot false or missing, getBoolean yields false and the handler does nothing
		// at all.
		if (plugin.getConfig().getBoolean("Mobs.Parrot")) {

			LivingEntity entity = e.getEntity();
			// getKiller gives null when the death was not caused by a player.
			Player killer = e.getEntity().getKiller();
			// A new generator is made per event, and nextInt(3) below yields 0, 1 or 2, so each
			// slot is picked with equal odds.
			Random random = new Random();
			// The loop body runs exactly once, with counter equal to 1.
			for(int counter = 1; counter <=1; counter++){
				// pick one of the three configured rewards at random
				int rewardType = 1 + random.nextInt(3);
				// The material names of all three slots are read before the slot is chosen,
				// although only the picked slot's name is used.
				String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
				String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
				String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
				// The else-if chain below hangs off the "rewardType == 1" check inside this killer and
				// PARROT nesting, so rewards 2 and 3 also only fire for a parrot killed by a
				// player. A null killer fails instanceof, and every branch is skipped.
				if (killer instanceof Player)
					if (entity.getType().equals(EntityType.PARROT))
						if(rewardType == 1){
							
							// The amount is read as an int for the item stack, while the message
							// and command placeholders use the raw text of the same key; for
							// Amount 3 both give "3".
							int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
							if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")){	
								// A message is sent only when Message is none of "false", "" and
								// "[]".
								if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")){
									// With Give.Material set to "false" the message still goes
									// out, with %item% and %amount% blanked. Otherwise they take
									// the config text and each underscore becomes a space, so
									// GOLD_INGOT with Amount 2 gives "2 GOLD INGOT". %mob% takes
									// the entity's display name here.
									if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
										killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
												.replaceAll("%item%", "").replaceAll("%amount%", "")
												.replaceAll("_", " ")));
									else
										if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
											killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
													.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
													.replaceAll("_", " ")));	
								}}
							
						// The item is given only when Give.Material and Give.Amount are each none
						// of "false", "" and "[]"; the message above does not depend on this.
						if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") 
								|| !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))
								&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") 
								 && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")  && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")  && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")){
							// Material.matchMaterial turns the configured name into a Material, so
							// Material DIAMOND with Amount 3 adds a stack of three diamonds.
							killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
						}
						
						// The command runs only when Command is none of "false", "" and "[]",
						// independent of whether an item was given.
						if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) 
								&&!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") &&!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") &&!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")){
							// runTask puts the dispatch on the server's main thread on a later
							// tick, after this death event has been handled; killer and entity are
							// captured from the handler.
							new BukkitRunnable() {
								@Override
								public void run() {
									// The command is dispatched as the console sender, so it runs
									// with console permissions whatever the killer may do.
									// %player%, %mob%, %item% and %amount% are filled in, and
									// underscores stay.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
											.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
											.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
								}
							}.runTask(plugin);
							}
					        // With Debug on, each reward logs the killer's name, the mob's name
					        // and the slot number to the plugin logger.
					        if(plugin.getConfig().getBoolean("Debug")){
					        plugin.getLogger()
							.info(killer.getName() + " kill " + entity.getName()  + " and get reward type 1");
					        	
					        } else if(plugin.getConfig().getBoolean("Debug")){
					        	}
					        }else if (rewardType == 2){
					        	 
					        	// Slot 2 repeats the slot 1 steps, with every path under
					        	// OnMonsterDeath.Reward.2.
					        	int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
									if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")){
										
										if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")){
											// As for slot 1, a Give.Material of "false" blanks
											// %item% and %amount% in the message instead of
											// filling them.
											if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
												killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
														.replaceAll("%item%", "").replaceAll("%amount%", "")
														.replaceAll("_", " ")));
											else
												if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
													killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
															.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
															.replaceAll("_", " ")));	
										}} 
									// Both Give.Material and Give.Amount for slot 2 must be none
									// of the three off values before the item is added.
									if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") 
											|| !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))
											&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") 
											 && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")  && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")  && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")){
								killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
							}
							// The slot 2 command has its own on/off test, so a slot can send a
							// command with no item or message.
							if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) 
									&&!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") &&!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") &&!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")){
								new BukkitRunnable() {
									@Override
									public void run() {
										// %mob% in commands comes from
										// OnPlayerKillZombie_Villager.commandMobName, while chat
										// messages use the entity's display name, so the two texts
										// can differ for the same parrot; unlike messages,
										// commands keep their underscores.
										Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
												.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
												.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
									}
								}.runTask(plugin);
								}
								// Logged only when Debug is true, naming the killer, the parrot
								// and slot 2.
								if(plugin.getConfig().getBoolean("Debug")){
								plugin.getLogger()
								.info(killer.getName() + " kill " + entity.getName() + " and get reward type 2" );
								
								}
		else if(plugin.getConfig().getBoolean("Debug")){
								
								}
					        }else if (rewardType == 3){
					        	 
					        	// Slot 3 repeats the same steps, with every path under
					        	// OnMonsterDeath.Reward.3.
					        	int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
									if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")){
										
										if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")){
											// When Give.Material is "false" the message is sent
											// with %item% and %amount% blanked; any other value
											// fills them from the config text.
											if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
												killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
														.replaceAll("%item%", "").replaceAll("%amount%", "")
														.replaceAll("_", " ")));
											else
												if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
													killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
															.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
															.replaceAll("_", " ")));	
										}}
									// The item for slot 3 is added only when Give.Material and
									// Give.Amount are each none of "false", "" and "[]".
									if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") 
											|| !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))
											&&  !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") 
											&& !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")  && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")  && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")){
								killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
							}
							// The slot 3 command is checked against the same three off values as
							// the other slots.
							if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") ||!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) 
									&&!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") &&!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") &&!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")){
								// Like the other slots, the command is deferred with runTask, so
								// it runs after the event rather than inside it.
								new BukkitRunnable() {
									@Override
									public void run() {
										// Placeholders %player%, %mob%, %item% and %amount% are
										// filled from the killer, commandMobName and the slot 3
										// config before Colors.chat runs on the text.
										Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
												.replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
												.replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
									}
								}.runTask(plugin);              
								}             
								// With Debug true, the killer's name, the mob's name and slot 3
								// are written to the plugin logger.
								if(plugin.getConfig().getBoolean("Debug")){    
								plugin.getLogger()                               
								.info(killer.getName() + " kill " + entity.getName()  + " and get reward type 3");
								
								}else if(plugin.getConfig().getBoolean("Debug")){
									

								}
					 	  }else{ if(plugin.getConfig().getBoolean("Mobs.Parrot")){
					 	   } 
					 	 						
	        }
			}
		}
	}
}
