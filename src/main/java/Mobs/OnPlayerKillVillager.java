/*
 * Rewards a player who kills a villager with one of three configured rewards picked at random. For
 * each entity death, the handler checks the Mobs.Villager switch and picks a slot from 1 to 3. It
 * then confirms that the killer is a player and that the dead entity is a villager. For the chosen
 * slot it reads the OnMonsterDeath.Reward.N section. It sends a message with placeholders filled
 * in, adds an item stack to the killer's inventory and queues a console command for a later tick,
 * each only when its config value is set.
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
 * Its one handler receives every entity death, not only villagers, and does its filtering inside.
 */
public class OnPlayerKillVillager implements Listener 
{
	/**
	 * Kept so the handler and the queued command tasks can read the config and schedule work under
	 * this plugin.
	 */
	public Main plugin;
	/**
	 * The instance passed here must be the running plugin, because runTask schedules the reward
	 * commands under it.
	 */
	public OnPlayerKillVillager(Main plugin) //Getting the plugin instance
	{
		this.plugin = plugin;
	}
	//Creating event
	@EventHandler
	public void onDeath(EntityDeathEvent e) 
	{
		//Checking if config allows this feature
		if(plugin.getConfig().getBoolean("Mobs.Villager") == true)
		{
			//Creating variables
			final LivingEntity entity = e.getEntity();
			// getKiller is null when no player got the kill; the instanceof test below is false
			// for null, so such deaths give nothing.
			Player killer = e.getEntity().getKiller();
			//Creating the random feature
			Random random = new Random();
			int counter;
			// The body runs exactly once per event: counter starts at 1, passes 1 <= 1, then
			// becomes 2 and the loop stops.
			for(counter=1;counter<=1;counter++)
			{
				// nextInt(3) yields 0 to 2, so rewardType is 1, 2 or 3 with equal odds, each naming one
				// reward slot.
				int rewardType = 1+ random.nextInt(3);	
				//Setting strings	
				String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
				// All three material names are read on every event, whichever slot is drawn; only
				// the one matching rewardType goes into the item stack.
				String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
				String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
				//checking if the killer is player and the killed entity is Villager
				if( killer instanceof Player && (entity.getType().equals(EntityType.VILLAGER) ))
				{
					//If rewardType is 1 will do this
					if(rewardType == 1)
					{
						// The amount is read as an int for the ItemStack, while the message and
						// command read the same key as a string for %amount%. Each check below
						// reduces to a plain test: the message goes out only if Message is none of
						// "false", "" and "[]", and the stack is added only if Give.Material and
						// Give.Amount are each none of those three values. For example, Material
						// DIAMOND with Amount 4 adds four diamonds, with the name turned into a
						// Material by Material.matchMaterial.
						int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
						//Check if the message will give
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))
						{
							//Checking if Give.Material give will give
							if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
							{
								// Material is "false", so no item is named and %item% and %amount%
								// are blanked; every underscore, including any in the substituted
								// names, then becomes a space. Example: "%player%_killed_%mob%"
								// for Player1 and a villager named Villager reads "Player1 killed
								// Villager".
								killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%","").replaceAll("%amount%","").replaceAll("_", " ")));
							}
							else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
							{
									//A material is set, so the message shows item and amount
									killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
								
							}
						}
						//Checking if the items will give
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))
						{
							//Giving the items to the player
							killer.getInventory().addItem(new ItemStack (Material.matchMaterial(Reward1), amount1));
						}
						//Check if the commands will perform
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
						{
							// The command is queued rather than run in place, and it is rebuilt
							// from config when the task runs, so a config change in between alters
							// what is dispatched. This point is reached only when Command is none
							// of "false", "" and "[]".
							BukkitRunnable runnable = new BukkitRunnable() {
								// runTask makes this run on the main server thread on a later
								// tick, after the message and item have already been handled.
								@Override
								public void run() 
								{
									// Dispatched as the console sender, so the command runs with
									// console permissions whatever the killer's are. The same
									// placeholders as the message apply, but underscores stay.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
								}
							};
							//Run sync
							runnable.runTask(plugin);
						}
						// Logging happens at kill time, before the queued command has run, so the
						// log line does not show that the command succeeded.
						if(plugin.getConfig().getBoolean("Debug") == true)
						{
							// Writes at info level to the plugin's own logger, for example
							// "Player1 kill Villager and get reward type 1".
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1" );
						}
						else if(plugin.getConfig().getBoolean("Debug") == false)
						{
						}
					}
					else if(rewardType == 2)
					{
						// Slot 2 follows the same steps as slot 1 but reads the
						// OnMonsterDeath.Reward.2 keys; amount2 feeds only the item stack.
						int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
						//Check if the message will give
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
						{
							//Checking if Give.Material give will give
							if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
							{
								// Only %mob% uses literal replace; the other placeholders go
								// through replaceAll, which treats the pattern and its replacement
								// text as regular-expression syntax.
								killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%","").replaceAll("%amount%","").replaceAll("_", " ")));
							}
							else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
							{
									//A material is set, so the message shows item and amount
									killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
								
							}
						}
						//Checking if the items will give
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))
						{
							//Giving the items to the player
							killer.getInventory().addItem(new ItemStack (Material.matchMaterial(Reward2), amount2));
						}
						//Check if the commands will perform
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
						{
							// The command is dispatched through the console sender as in slot 1,
							// and underscores in the command are kept, unlike in the message.
							BukkitRunnable runnable = new BukkitRunnable() 
							{
								@Override
								public void run() 
								{
									// The command's %mob% comes from
									// OnPlayerKillZombie_Villager.commandMobName, while the
									// message uses entity.getName().
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
								}
							};
							//Run sync
							runnable.runTask(plugin);
						}
						// Debug is read again for this slot; the empty else branch does nothing.
						if(plugin.getConfig().getBoolean("Debug") == true)
						{
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2" );
						}
						else if(plugin.getConfig().getBoolean("Debug") == false)
						{
						}
						
					}
					else if(rewardType == 3)
					{
						// Slot 3 reads the OnMonsterDeath.Reward.3 keys, and its item stack uses
						// Reward3, which was read before the type check.
						int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
						//Check if the message will give
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
						{
							//Checking if Give.Material give will give
							if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
							{
								// For the material branch just below: Message
								// "Got_%amount%_%item%" with Material DIAMOND_SWORD and Amount 1
								// reads "Got 1 DIAMOND SWORD", because underscores are swapped
								// after substitution.
								killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%","").replaceAll("%amount%","").replaceAll("_", " ")));
							}
							else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
							{
									//A material is set, so the message shows item and amount
									killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
								
							}
						}
						//Checking if the items will give
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))
						{
							//Giving the items to the player
							killer.getInventory().addItem(new ItemStack (Material.matchMaterial(Reward3), amount3));
						}
						//Check if commands will perform
						if((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
						{
							// The anonymous task captures killer and entity, so both must stay
							// effectively final for this to compile.
							BukkitRunnable runnable = new BukkitRunnable() 
							{
								@Override
								public void run() 
								{
									// %item% and %amount% are filled from config even when
									// Material is "false", so %item% then becomes the text false
									// in the command.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
								}
							};
							//Run sync
							runnable.runTask(plugin);
						}
						// This runs after slot 3's message, item and command scheduling, so the
						// log entry follows the reward steps but not the command's completion.
						if(plugin.getConfig().getBoolean("Debug") == true)
						{
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3" );
						}
						else if(plugin.getConfig().getBoolean("Debug") == false)
						{
						}
						
					}
					else if(plugin.getConfig().getBoolean("Mobs.Villager") == false)
					{
					}
				}
			}
			
		}
	}
}
