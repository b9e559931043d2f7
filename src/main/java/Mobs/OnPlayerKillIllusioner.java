/*
 * Rewards a player who kills an illusioner, when the "Mobs.Illusioner" config switch is on. Each
 * qualifying death rolls one of three reward slots at random, and the slot's settings under
 * "OnMonsterDeath.Reward.N" decide what happens. A slot can send the killer a chat message, put an
 * item stack in their inventory, and run a console command. Each part is skipped when its config
 * value is "false", "" or "[]". All settings are read from the live plugin config on every event,
 * so edits that reach that config apply to the next kill without restarting.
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
 * Bukkit listener; the server calls its handler only after an instance is registered for events.
 */
public class OnPlayerKillIllusioner implements Listener {
	/**
	 * Keeps the plugin instance for config lookups, logging and scheduling tasks.
	 */
	public OnPlayerKillIllusioner(Main instance) {
		plugin = instance;
	}
	
	/**
	 * Shared by the handler and the scheduled command tasks created inside it.
	 */
	public Main plugin;
	
	/**
	 * Runs for every entity death, then filters by config switch, killer and entity type before
	 * giving any reward.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		if (plugin.getConfig().getBoolean("Mobs.Illusioner") == false) {
			return;
		} 
		
		// getKiller() is null when no player caused the death; the instanceof test further down
		// rejects that case.
		LivingEntity entity = e.getEntity();
		Player killer = e.getEntity().getKiller();
		Random random = new Random();
		// With counter starting at 1, the loop below runs exactly one pass.
		int counter =1;
		
		while(counter<=1) {
			// Picks one of the three configured rewards at random
			int rewardType = 1 + random.nextInt(3);

			// All three material names are read on each pass, though only the slot picked by
			// rewardType is used.
			String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
			String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
			String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
			
			// A null killer fails instanceof, so deaths from the environment or other mobs give
			// nothing; only the ILLUSIONER type qualifies.
			if (killer instanceof Player && entity.getType().equals(EntityType.ILLUSIONER)) {
				if (rewardType == 1) {
					// getInt yields 0 when the key is missing or not an integer; the message and
					// command use the raw Amount string instead.
					final int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");

					// The grouped and separate tests check the same three values, so a message is
					// sent only when it is not "false", "" or "[]".
					if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
						// A material of "false" means no item, so the %item% and %amount%
						// placeholders are blanked rather than filled.
						if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
							// Every underscore is turned into a space after substitution. Example:
							// "%player% got %amount% %item%" with DIAMOND_SWORD and 2 for player
							// Steve reads "Steve got 2 DIAMOND SWORD". An underscore in a player
							// name is also spaced.
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));

						}
					}
					
					// Net effect of the whole condition: the item is given only when neither
					// Material nor Amount is "false", "" or "[]". The leading OR group adds no
					// further restriction once the AND tests hold.
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))  {
						// matchMaterial resolves the configured name to a Material. addItem
						// returns any items that did not fit, and that return value is not used
						// here.
						killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
					}
					
					// Same three sentinel checks as the message, applied to the Command value.
					if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
					// runTask schedules the dispatch on the main server thread for a later tick,
					// after this death event has finished.
					new BukkitRunnable() {
						@Override
						public void run() {
							// Runs as the console sender, so the command does not depend on the
							// killer's permissions. Unlike the message, underscores are kept, so
							// material names stay intact. %mob% is filled by
							// OnPlayerKillZombie_Villager.commandMobName rather than by getName().
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
						}
					}.runTask(plugin);
					}
					
					// With Debug on, the console log records which slot the killer received; with
					// it off nothing is logged.
					if (plugin.getConfig().getBoolean("Debug") == true) {
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1"); 
					} else if (plugin.getConfig().getBoolean("Debug") == false) {
						
					}
					
				} else if (rewardType == 2) {
					// Slot 2 follows the same steps as slot 1 but reads the
					// "OnMonsterDeath.Reward.2" keys.
					final int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
					
					// A message is sent only when Reward.2.Message is not "false", "" or "[]".
					if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
						if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
							// Fills %item% and %amount% from the raw config strings; the later
							// replaceAll turns underscores into spaces.
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));

						}
					}
					
					// Gives the item only when neither Reward.2 Material nor Amount is "false", ""
					// or "[]".
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
						killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
					}
					
					// A command is dispatched only when Reward.2.Command is not one of the three
					// sentinels.
					if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
					new BukkitRunnable() {
						@Override
						public void run() {
							// Console dispatch on a later main-thread tick, with underscores left
							// as they are.
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
						}
					}.runTask(plugin);
					
					}
					
					// Debug line records slot 2.
					if (plugin.getConfig().getBoolean("Debug") == true) {
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2"); 
					} else if (plugin.getConfig().getBoolean("Debug") == false) {
						
					}
					
				} else if (rewardType == 3 ) {
					// Slot 3 repeats the same sequence with the "OnMonsterDeath.Reward.3" keys.
					final int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
					
					// Message for slot 3, sent only when Reward.3.Message is not "false", "" or
					// "[]".
					if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
						if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
							// Placeholder substitution is the same as in slots 1 and 2; %mob% uses
							// the entity's display name here.
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));

						}
					}
					
					// Item for slot 3, given only when neither Material nor Amount is a sentinel
					// value.
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
						killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
					}
					
					// Command for slot 3, skipped for "false", "" or "[]".
					if (!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
					new BukkitRunnable() {
						@Override
						public void run() {
							// The command string is built inside run(), so it reads the config at
							// the time the task runs.
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
						}
					}.runTask(plugin);
					}
					
					// Debug line records slot 3.
					if (plugin.getConfig().getBoolean("Debug") == true) {
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3"); 
					} else if (plugin.getConfig().getBoolean("Debug") == false) {
						
					}
					
				} else {
					// rewardType is 1 + nextInt(3), so it is always 1, 2 or 3; this branch takes
					// no action.
					if (plugin.getConfig().getBoolean("Mobs.Illusioner") == true) {
						
					}
				}
			}
			// Raising counter to 2 ends the loop, so each death rolls at most one reward slot.
			counter++;
		}
	}
}
