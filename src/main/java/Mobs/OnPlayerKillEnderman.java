/*
 * Rewards a player for killing an enderman when the Mobs.Enderman config flag is on, using one of
 * three reward sections under OnMonsterDeath.Reward chosen at random. For the chosen section the
 * handler can send the killer a chat message with placeholders filled in, add an item stack to the
 * killer's inventory, and schedule a console command for the next server tick, then log the
 * outcome when Debug is on. Every setting is read from the plugin's live config at the moment it
 * is needed, so a reloaded config takes effect on the next death. The Main instance given to the
 * constructor supplies the config, the logger and the owner of scheduled tasks.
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
 * Holds no state besides the plugin reference, and receives EntityDeathEvent only after Bukkit's
 * plugin manager has registered it as a listener.
 */
public class OnPlayerKillEnderman implements Listener
{
	/**
	 * Set once by the constructor; every handler call reads config, logger and scheduler ownership
	 * through it.
	 */
	public Main plugin;

	public OnPlayerKillEnderman(Main instance) 
	{
		this.plugin = instance;
	}
	
	/**
	 * Bukkit calls this for the death of any living entity on the server, so the config flag,
	 * killer check and enderman type check are what filter out every unrelated death.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e)
	{
		 // Master switch for this listener: when Mobs.Enderman is false or missing, getBoolean
		 // gives false and nothing happens, not even the random roll.
		 if(this.plugin.getConfig().getBoolean("Mobs.Enderman")) 
         { 
		         LivingEntity entity = e.getEntity();
		         // getKiller returns the player credited with the kill, or null when no player
		         // caused the death, such as a fall. The instanceof test further down is false for
		         // null, so those deaths give no reward.
		         Player killer = e.getEntity().getKiller();
		             
		             // A fresh Random is created for each death; the result depends only on the
		             // one nextInt call below.
		             Random random = new Random();
					 
					 
					 
					 for(int counter = 1; counter <= 1; counter++) 
					 {
						 
						 // nextInt(3) returns 0 to 2, so rewardType is 1, 2 or 3 with equal chance. Each
						 // value selects the matching OnMonsterDeath.Reward.<n> section, and only
						 // one branch runs per death.
						 int rewardType = 1 + random.nextInt(3);
						 // Material names for all three sections are read before the roll is used,
						 // though only the chosen one is used. Material.matchMaterial later turns
						 // a case-insensitive name such as diamond into a Material, or yields null
						 // when it matches nothing.
						 String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material");
		        		 String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material");
		        		 String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material");
						 
						 // Both conditions must hold: a player killer and an ENDERMAN entity. Any
						 // other death reaches this point and leaves without effect.
						 if(killer instanceof Player && entity.getType().equals(EntityType.ENDERMAN)) 
						 {  
							 
							 // Each reward branch runs the same four steps in this order: message,
							 // item, command, debug log. The branches differ only in the section
							 // number used in every config path.
							 if(rewardType == 1)
							 {
								// Message Send
								
								int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward." + "1" + ".Give.Amount");
								
								// The message is treated as switched off when its text is exactly
								// false, empty, or [], the forms an unset YAML value or empty list
								// can take.
								if(!(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").equals("false") ||
				        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").equals("") ||
				        				plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").equals("[]"))) {

				        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").equals("false") &&
				        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").equals("") &&
				        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").equals("[]")) {


				        				 // With Give.Material set to false, %item% and %amount%
				        				 // are blanked. For example, "%player% got %amount%
				        				 // %item%" for Steve becomes "Steve got  " with two
				        				 // trailing spaces.
				        				 if(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("false")) {
				        					 killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
				        				 }
				        				 else if(!plugin.getConfig().getString("OnMonsterDeath.Reward." +  "1" + ".Give.Material").equals("false")) {
				        					 // Otherwise %item% receives the raw Material text and
				        					 // %amount% the raw Amount text. Every underscore in
				        					 // the finished message then becomes a space, so
				        					 // DIAMOND_SWORD shows as DIAMOND SWORD, and so does
				        					 // any underscore in the player name. replaceAll reads
				        					 // a $ or backslash in its replacement as a regex
				        					 // reference, while %mob% uses plain replace.
				        					 killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward." +  "1" + ".Give.Amount")).replaceAll("_", " ")));
				        				 }
				        			 }
				        		 }
								 
				        		 
								
				        		 // Random Give Reward 
			        			 
			        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("false") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("[]") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount").equals("false") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount").equals("") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount").equals("[]")) 
					        	 {
					        		
					        		 
					        		 // The item is given only when Material and Amount both avoid
					        		 // the three off values and Reward1 resolves through
					        		 // matchMaterial. For example, Material dirt with Amount 16
					        		 // gives sixteen dirt, but a misspelled name such as dirtt
					        		 // gives nothing and raises no error.
					        		 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("false") &&
					        			 
					        			 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("") &&
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material").equals("[]") &&
					        				 !"false".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount")) &&
					        				 !"".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount")) &&
					        				 !"[]".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount")) &&
					        				 Material.matchMaterial(Reward1) != null) 
					        	 {
					        		 
					        		 // amount1 comes from getInt, so an Amount that is not a whole
					        		 // number yields 0. addItem fills matching stacks first and
					        		 // then empty slots. Anything that does not fit is returned
					        		 // and ignored here, so a full inventory receives less.
					        		 killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
					        		 
					        		 
					        	 }
			        		 }
							
							 // Run Some Command
			        		 
								
							 if(!(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").equals("false") ||
			        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").equals("") ||
			        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").equals("[]"))) 
			        		 {
			        			 
			        			 
			        			 // The command is treated as switched off by the same three values
			        			 // as the message: false, empty, or [].
			        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").equals("false") && 
			        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").equals("") && 
			        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").equals("[]")) 
					        	 {
			
			        			 // Wrapping the command in a BukkitRunnable moves its dispatch out
			        			 // of the death event and onto the main thread at a later tick.
			        			 // killer and entity are captured as effectively final locals.
			        			 BukkitRunnable task = new BukkitRunnable() {
						     			 
						     
						     			 public void run() {
						     			
						     				
						     				// Runs as the console sender, so the command has
						     				// console permissions. The same placeholders apply,
						     				// but underscores stay, so "give %player%
						     				// diamond_block 1" becomes "give <name> diamond_block
						     				// 1". The config is read again when the task runs, not
						     				// when the enderman died.
						     				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "1" + ".Give.Amount"))));
						     			 }
						     			 
						     		 };
						     		 
									
						     		 // runTask schedules exactly one run on the next server tick,
						     		 // owned by the plugin, so the task is tied to that plugin's
						     		 // scheduler.
						     		 task.runTask(plugin);
			        			  }
			        		 }
			        		
			        		
							// Logger
			        		 
							if(plugin.getConfig().getBoolean("Debug")) 
							{
							// Prints, for example, "Steve kill Enderman and get reward type 1".
							// getName gives the mob's custom name when it has one.
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
							}
							
							else if(plugin.getConfig().getBoolean("Debug")) 
							 {
								
							 }
							 
				        	 }  
							
							
							else if(rewardType == 2)
							 {
								
								// Message Send
								
								int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward." + "2" + ".Give.Amount");
				        		 
								// Same switched-off test as reward 1, applied to section 2's
								// Message.
								if(!(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").equals("false") ||
				        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").equals("") ||
				        				plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").equals("[]"))) {

				        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").equals("false") &&
				        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").equals("") &&
				        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").equals("[]")) {


				        				 // When section 2 has no material, the item and amount
				        				 // placeholders are blanked before underscores become
				        				 // spaces.
				        				 if(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("false")) {
				        					 killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
				        				 }
				        				 else if(!plugin.getConfig().getString("OnMonsterDeath.Reward." +  "2" + ".Give.Material").equals("false")) {
				        					 // Amount is read as text for the message but as an
				        					 // int for the item, so an Amount like 5 shows "5"
				        					 // here and gives five items below.
				        					 killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward." +  "2" + ".Give.Amount")).replaceAll("_", " ")));
				        				 }
				        			 }
				        		 }
								
								
				        		 // Random Give Reward 
			        			 
			        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("false") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("[]") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount").equals("false") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount").equals("") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount").equals("[]")) 
					        	 {
					        		
					        		 
					        		 // Reward2 was read before the roll; matchMaterial must find
					        		 // it, or section 2 gives no item even if its Amount is valid.
					        		 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("false") &&
					        			 
					        			 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("") &&
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material").equals("[]") &&
					        				 !"false".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount")) &&
					        				 !"".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount")) &&
					        				 !"[]".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount")) &&
					        				 Material.matchMaterial(Reward2) != null) 
					        	 {
					        		 
					        		 // Stack size is amount2 as read by getInt; a missing or
					        		 // non-numeric Amount gives 0.
					        		 killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
					        		 
					        		 
					        	 }
			        		 }
							
								
							 if(!(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").equals("false") ||
			        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").equals("") ||
			        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").equals("[]"))) 
			        		 {
			        			 
			        			 
			        			 // Command lines for section 2 pass only when the text is none of
			        			 // false, empty or [].
			        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").equals("false") && 
			        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").equals("") && 
			        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").equals("[]")) 
					        	 {
			
			        			 // Dispatch waits for the next tick, as in reward 1.
			        			 BukkitRunnable task = new BukkitRunnable() {
						     			 
						     
						     			 public void run() {
						     			
						     				
						     				// %mob% here comes from
						     				// OnPlayerKillZombie_Villager.commandMobName(entity),
						     				// not entity.getName() as in the chat message, so the
						     				// two placeholders need not match. The player name and
						     				// the command come from config read at run time.
						     				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "2" + ".Give.Amount"))));
						     			 }
						     			 
						     		 };
						     		 
									
						     		 // One run on the next tick.
						     		 task.runTask(plugin);
			        			  }
			        		 }
						     	
							// Logger
			        		 
							if(plugin.getConfig().getBoolean("Debug")) 
							{
							// Debug line naming reward type 2, written through the plugin's
							// logger.
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
							}
							else if(plugin.getConfig().getBoolean("Debug")) 
							 {
								
							 }
							 
				        	 }  
							
							 else if(rewardType == 3)
							 {
								// Message Send
								
								int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward." + "3" + ".Give.Amount");
				        		 
								// Section 3 applies the same off values for Message as the other
								// two sections.
								if(!(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").equals("false") ||
				        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").equals("") ||
				        				plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").equals("[]"))) {

				        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").equals("false") &&
				        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").equals("") &&
				        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").equals("[]")) {


				        				 // Blank item and amount when section 3 has Material set
				        				 // to false.
				        				 if(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("false")) {
				        					 killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
				        				 }
				        				 else if(!plugin.getConfig().getString("OnMonsterDeath.Reward." +  "3" + ".Give.Material").equals("false")) {
				        					 // The same placeholder order as the other sections.
				        					 // %player% is filled first, so a player name
				        					 // containing %mob% or %item% would itself be replaced
				        					 // by the later steps.
				        					 killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward." +  "3" + ".Give.Amount")).replaceAll("_", " ")));
				        				 }
				        			 }
				        		 }
								
								
				        		 // Random Give Reward 
			        			 
			        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("false") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("[]") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount").equals("false") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount").equals("") ||
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount").equals("[]")) 
					        	 {
					        		
					        		 
					        		 // Item gate for section 3: valid Material text, valid Amount
					        		 // text, and a Material that matchMaterial can resolve from
					        		 // Reward3.
					        		 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("false") &&
					        			 
					        			 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("") &&
					        				 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material").equals("[]") &&
					        				 !"false".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount")) &&
					        				 !"".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount")) &&
					        				 !"[]".equals(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount")) &&
					        				 Material.matchMaterial(Reward3) != null) 
					        	 {
					        		 
					        		 // amount3 is the getInt value of Give.Amount, read when the
					        		 // branch started.
					        		 killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
					        		 
					        		 
					        	 }
			        		 }
							
							 // If the Command text is false, empty or [], section 3 skips the
							 // command and goes straight to the debug log.
							 if(!(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").equals("false") ||
			        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").equals("") ||
			        				 plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").equals("[]"))) 
			        		 {
			        			 
			        			 
			        			 if(!plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").equals("false") && 
			        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").equals("") && 
			        					 !plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").equals("[]")) 
					        	 {
			
						     		 // The task object is new for each death, and each one runs
						     		 // once.
						     		 BukkitRunnable task = new BukkitRunnable() {
						     			 
						     
						     			 public void run() {
						     			
						     				// The console sender runs the filled-in command.
						     				// Colors.chat is applied to the whole command string
						     				// after all placeholders are replaced.
						     				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward." + "3" + ".Give.Amount"))));
						     			 }
						     			 
						     		 };
						     		 
									
						     		 // Scheduled last among the reward steps, so the message and
						     		 // item are already applied before this command runs.
						     		 task.runTask(plugin);
			        			  } 
			        		 }
							
							// Logger
			        		 
							if(plugin.getConfig().getBoolean("Debug")) 
							{
							// Debug line naming reward type 3. Nothing is logged when Debug is
							// false or missing.
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
							}
							else if(plugin.getConfig().getBoolean("Debug")) 
							 {
								
							 }
							 
				        	 }  
							
							 else 
							 {
								 plugin.getConfig().getBoolean("Mobs.Enderman");
							 }
						 }
				
					 }
	       } 
	}
}
