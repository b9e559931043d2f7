/*
 * Rewards a player for killing a zombie villager while the boolean config flag
 * Mobs.Zombie_Villager is on, by picking one of three reward slots at random. Each slot's settings
 * live under OnMonsterDeath.Reward.<n> and can send the killer a chat message, add an item stack
 * to their inventory and run a console command; each of these steps is skipped when its setting is
 * "false", "" or "[]". Every value is read from the live config at each death rather than cached,
 * so config changes apply on the next kill. The chat message is sent and the item given during the
 * event itself, while the command is queued with the scheduler and built when it runs.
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

public class OnPlayerKillZombie_Villager implements Listener
{
	/**
	 * Plugin instance; it supplies the config, the logger and the owner for scheduled tasks.
	 */
	public Main plugin;
	
	public OnPlayerKillZombie_Villager(Main instance)
	{
		this.plugin = instance;
	}
	
	/**
	 * Mob name for the %mob% placeholder in console commands; other kill listeners call it too.
	 * Entities without a custom name keep their default name unchanged.
	 */
	public static String commandMobName(LivingEntity entity)
	{
		String name = entity.getName();
		if(entity.getCustomName() != null)
		{
			// Custom names lose their spaces so the name stays one token in a console command.
			// Example: "Big Bob" becomes "BigBob".
			name = name.replaceAll("\\s", "");
		}
		// replaceAll reads '$' and '\' in a replacement string as group references and escapes, so
		// quoting keeps a name such as "$Boss" literal instead of failing or pulling in a regex
		// group.
		return Matcher.quoteReplacement(name);
	}
	
	@EventHandler
	public void onDeath(EntityDeathEvent e) 
	{
		// Gate for the whole handler: getBoolean returns false when the key is absent, so the
		// listener does nothing until the flag is set to true.
		if(!plugin.getConfig().getBoolean("Mobs.Zombie_Villager"))
		{
			return;
		}
		
		LivingEntity entity = e.getEntity();
		// getKiller is null unless a player dealt the killing blow; the instanceof test below also
		// rejects null, so deaths not caused by a player fall through with no reward.
		Player killer = e.getEntity().getKiller();
		Random random = new Random();
		
		// The loop body runs exactly once per death, so at most one reward is handed out per kill.
		for(int counter = 1; counter <= 1; counter++)
		{
			// nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3 with equal chance; for
			// example a draw of 2 selects reward slot 3.
			int rewardType = 1 + random.nextInt(3);

			// The three material names are read for every death event, whichever slot is chosen;
			// only the chosen slot's value is used.
			String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
			String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
			String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
			
			// EntityDeathEvent fires for every living entity, so the type check keeps rewards to
			// zombie villagers only.
			if(killer instanceof Player && entity.getType().equals(EntityType.ZOMBIE_VILLAGER))
			{
				if(rewardType == 1)
				{
					int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
					
					// Taken together the conditions send the message only when the Message value
					// is none of "false", "" or "[]".
					if((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))
					{
						// With Material set to "false" the slot gives no item, so %item% and
						// %amount% are blanked instead of showing "false".
						if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
						{
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").
									replaceAll("%player%", killer.getName()).
									replace("%mob%", entity.getName()).
									replaceAll("%item%", "").
									replaceAll("%amount%", "").
									replaceAll("_", " ")));
						}
						else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
						{
							// Underscores are turned into spaces after all placeholders are
							// filled, so a material "DIAMOND_SWORD" shows as "DIAMOND SWORD", and
							// a player name "Steve_1" shows as "Steve 1". %amount% uses the raw
							// Amount string, not the parsed integer.
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").
									replaceAll("%player%", killer.getName()).
									replace("%mob%", entity.getName()).
									replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).
									replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).
									replaceAll("_", " ")));
						}
					}
					
					if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))
					{
						// The item is given only when both Material and Amount are none of
						// "false", "" or "[]"; the material name is resolved with
						// Material.matchMaterial and the stack size comes from the integer read
						// into amount1.
						if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))
						{
							killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
						}
					}
					
					// As with the message, the command runs only when its value is none of
					// "false", "" or "[]".
					if((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
					{
						// runTask queues the command to run on the main server thread on a later
						// tick, after this handler has returned, rather than dispatching it in the
						// middle of the death event.
						new BukkitRunnable()
						{
							public void run()
							{
								// Commands run as the console, so they are not limited by the
								// killer's permissions. %mob% uses commandMobName, which has the
								// space handling described there.
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").
										replaceAll("%player%", killer.getName()).
										replaceAll("%mob%", commandMobName(entity)).
										replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).
										replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
							}
						}.runTask(plugin);	
					}
					// With Debug on, each reward is logged with the killer, the mob and the slot
					// number, which shows how the random choice landed.
					if(plugin.getConfig().getBoolean("Debug"))
					{
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
					}
					else
					{
						plugin.getConfig().getBoolean("Debug");
					}
				}
				else if(rewardType == 2)
				{
					// Slot 2 repeats slot 1's steps (message, item, command, debug log) with keys
					// under OnMonsterDeath.Reward.2; changes to one slot must be copied to the
					// others by hand.
					int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
					
					// Message sent only when the slot 2 Message value is none of "false", "" or
					// "[]".
					if((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
					{
						if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
						{
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").
									replaceAll("%player%", killer.getName()).
									replace("%mob%", entity.getName()).
									replaceAll("%item%", "").
									replaceAll("%amount%", "").
									replaceAll("_", " ")));
						}
						else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
						{
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").
									replaceAll("%player%", killer.getName()).
									replace("%mob%", entity.getName()).
									replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).
									replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).
									replaceAll("_", " ")));
						}
					}
					
					if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))
					{
						// Item for slot 2 is given only when both Material and Amount are none of
						// "false", "" or "[]".
						if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))
						{
							killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
						}
					}
					
					if((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
					{
						new BukkitRunnable()
						{
							public void run()
							{
								// Unlike chat messages, command text keeps underscores, so %item%
								// stays a material name such as "DIAMOND_SWORD" that commands can
								// use; the config is read again here when the task runs, not when
								// it was queued.
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").
										replaceAll("%player%", killer.getName()).
										replaceAll("%mob%", commandMobName(entity)).
										replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).
										replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
							}
						}.runTask(plugin);	
					}
					if(plugin.getConfig().getBoolean("Debug"))
					{
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
					}
					else
					{
						plugin.getConfig().getBoolean("Debug");
					}
				}
				else if(rewardType == 3)
				{
					// Slot 3 follows the same steps as slots 1 and 2, reading keys under
					// OnMonsterDeath.Reward.3.
					int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
					
					// Message sent only when the slot 3 Message value is none of "false", "" or
					// "[]".
					if((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
					{
						if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
						{
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").
									replaceAll("%player%", killer.getName()).
									replace("%mob%", entity.getName()).
									replaceAll("%item%", "").
									replaceAll("%amount%", "").
									replaceAll("_", " ")));
						}
						else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
						{
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").
									replaceAll("%player%", killer.getName()).
									replace("%mob%", entity.getName()).
									replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).
									replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).
									replaceAll("_", " ")));
						}
					}
					
					if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))
					{
						// Item for slot 3 is given only when both Material and Amount are none of
						// "false", "" or "[]".
						if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))
						{
							killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
						}
					}
					
					if((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
					{
						new BukkitRunnable()
						{
							public void run()
							{
								// Runs as the console sender, with the killer's name and
								// commandMobName's form of the mob name filled into the command
								// text.
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").
										replaceAll("%player%", killer.getName()).
										replaceAll("%mob%", commandMobName(entity)).
										replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).
										replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
							}
						}.runTask(plugin);	
					}
					if(plugin.getConfig().getBoolean("Debug"))
					{
						// Debug log for slot 3, written only when the Debug flag is true.
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
					}
					else
					{
						plugin.getConfig().getBoolean("Debug");
					}
				}
				else
				{
					plugin.getConfig().getBoolean("Mobs.Zombie_Villager");
				}
			}
		}			
	}	
}
