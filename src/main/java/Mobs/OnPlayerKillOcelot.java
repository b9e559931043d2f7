/*
 * Grants one of three configured rewards when a player kills an ocelot, as long as the Mobs.Ocelot
 * switch is on. The handler receives every entity death and picks reward 1, 2 or 3 at random. For
 * the chosen reward it may send a chat message, add an item stack to the killer's inventory and
 * schedule a console command, each gated by its own config string. All reward settings sit under
 * OnMonsterDeath.Reward.N and are read from the plugin's config at each event rather than kept in
 * this class.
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
 * Holds no state but the plugin reference, so each death event is handled on its own with nothing
 * carried between kills.
 */
public class OnPlayerKillOcelot implements Listener {
	
	/**
	 * Supplies the config, the logger and the owner for scheduled tasks; it is set once by the
	 * constructor and still used by the command tasks after onDeath has returned.
	 */
	public Main plugin;
	
	public OnPlayerKillOcelot(Main instance) {
		this.plugin = instance;
	}
	
	/**
	 * Called for every entity death, not only ocelots, so both the config switch and the entity
	 * type are checked inside.
	 */
	@EventHandler
	  public void onDeath(EntityDeathEvent e) {
		  
		  // This is the first exit: if the switch is false or the key is absent, getBoolean yields
		  // false and nothing below runs.
		  if(!plugin.getConfig().getBoolean("Mobs.Ocelot")) {
			  return;
		  }
		  
			LivingEntity entity = e.getEntity();
			// getKiller is null when no player caused the death, such as fall damage or a mob
			// kill; the instanceof test below then fails, so killer is never used while null.
			Player killer = e.getEntity().getKiller();
			// counter starts at 1 and is raised once at the end of the body, so the loop body runs
			// exactly once per event.
			int counter = 1;
			Random random = new Random();
			
		while (counter <= 1)
		{
			// Pick one of the three configured rewards at random
			int rewardType = 1 + random.nextInt(3);
			// All three material names are read on each pass, before the killer and type test, but
			// only the one for the rolled reward is used to build an item stack.
			String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
			String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
			String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
				
			// Only a player-caused ocelot death goes on; any other death falls through to the
			// counter step with no effect.
			if ((killer instanceof Player) && (entity.getType().equals(EntityType.OCELOT)))
			    {
				

				if (rewardType == 1)
				{
					// getInt gives 0 when the Amount key is missing or not an integer; the give
					// check below looks at the same key as a string instead.
					int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
					
					
					// The whole condition comes down to its last three terms: the message is sent
					// only when it is none of "false", "" or "[]". Each key read here must exist,
					// because getString's result is dereferenced directly and a missing key makes
					// the handler end with an exception.
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) {
						// When the item is switched off with "false", the %item% and %amount%
						// placeholders are blanked so the message does not show them.
						if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
							// Underscores become spaces after substitution. A material of
							// DIAMOND_SWORD therefore shows as "DIAMOND SWORD", and any underscore
							// in the template or the player name is also replaced.
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
						}
					}
						
					

					// As with the message, the leading OR group is implied by the rest. The item
					// is given only when Material and Amount are both none of "false", "" or "[]".
					if ((!(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]"))) {
						// addItem fills matching stacks and then empty slots; whatever does not
						// fit is returned by addItem and is not handled here.
						killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
					}
					

					// The command uses the same rule as the message: any value except "false", ""
					// or "[]" enables it.
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) {
						// runTask queues the dispatch for a later server tick on the main thread,
						// so it happens after this death event has finished.
						new BukkitRunnable()
						{
							@Override
							public void run() {
								// The command runs as the console sender, so it does not depend on
								// the killer's permissions. The config and entity name are read
								// when the task runs, not when the kill happened. Unlike the
								// message, the command keeps its underscores.
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
							}
						}.runTask(plugin);
					}
					
					// With Debug on, each granted roll is logged with the killer, the mob name and
					// the reward number, for example "<player> kill Ocelot and get reward type 1".
					if (plugin.getConfig().getBoolean("Debug")) {
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
					} else if (plugin.getConfig().getBoolean("Debug")) {
					}
				} else if (rewardType == 2)
				{
					// Reward 2 repeats the reward 1 steps with keys under OnMonsterDeath.Reward.2,
					// starting with an amount that is 0 when the key is missing or not an integer.
					int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
					
					// The message is sent only when Reward.2.Message is none of "false", "" or
					// "[]".
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) {
						if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
						}
					}
					
					
					// The item is given only when both Reward.2.Give.Material and
					// Reward.2.Give.Amount avoid the three disabled values.
					if ((!(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]"))) {
						killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
					}
					

					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) {
						new BukkitRunnable()
						{
							@Override
							public void run() {
								// As with reward 1, this runs as the console on a later tick and
								// reads the config when it runs.
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
							}
						}.runTask(plugin);
					}
					
					// The debug line differs from reward 1's only in the reward number it reports.
					if (plugin.getConfig().getBoolean("Debug")) {
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
					} else if (plugin.getConfig().getBoolean("Debug")) {
					}
				} else if (rewardType == 3)
				{
					// Reward 3 follows the other two rewards exactly, with keys under
					// OnMonsterDeath.Reward.3.
					int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
					
					// The message is gated by the same three disabled values, applied to
					// Reward.3.Message.
					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) {
						if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
						} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
							killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
						}
					}
					
					
					// Both Reward.3.Give.Material and Reward.3.Give.Amount must avoid "false", ""
					// and "[]" before the stack is added.
					if ((!(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) || !(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]"))) {
						// Reward3 was read before the roll from the same key tested above, so the
						// stack uses the material that passed the check.
						killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
					}

					if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")) && (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) {
						new BukkitRunnable()
						{
							@Override
							public void run() {
								// The %mob% placeholder here is filled through commandMobName,
								// while the chat message uses entity.getName().
								Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
							}
						}.runTask(plugin);
					}
					
					if (plugin.getConfig().getBoolean("Debug")) {
						plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
					} else if (plugin.getConfig().getBoolean("Debug")) {
					}
				}
				else
				{
					plugin.getConfig().getBoolean("Mobs.Ocelot");
				}
			}
			// Raising counter to 2 fails the loop test, which ends the handler after this one
			// roll.
			counter++;
		}
	}

}
