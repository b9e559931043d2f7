/*
 * Rewards a player who kills a drowned, but only when the Mobs.Drowned config flag is on. On each
 * entity death the handler picks one of three reward slots at random. It then reads that slot's
 * OnMonsterDeath.Reward.N settings to message the killer, add an item stack to their inventory and
 * schedule a console command for the next tick, each of which can be switched off. Message and
 * command text get %player%, %mob%, %item% and %amount% filled in, and the command's %mob% value
 * is first reduced to letters and digits by commandArgument. Settings are read from the plugin
 * config at the moment they are used, and an optional Debug flag logs which slot was given.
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
 * A Bukkit Listener whose single handler sees every EntityDeathEvent, so the checks for drowned
 * mobs and player killers happen inside onDeath.
 */
public class OnPlayerKillDrowned implements Listener {
	/**
	 * Plugin instance whose config supplies every setting, whose logger takes the debug output and
	 * which owns the scheduled command tasks.
	 */
	public Main plugin;

	public OnPlayerKillDrowned(Main instance) {
		this.plugin = instance;
	}

	/**
	 * Strips a value down to Unicode letters and digits for use inside a console command, and
	 * turns null into the empty string. For example, a mob named "Big Drowned!" becomes
	 * "BigDrowned", so no spaces or symbols from the name reach the command line.
	 */
	private static String commandArgument(String value) {
		return value == null ? "" : value.replaceAll("[^\\p{L}\\p{N}]", "");
	}

	/**
	 * Runs for every entity death. It acts only when Mobs.Drowned is true, the killer is a player
	 * and the dead entity is a drowned, and then it applies one randomly chosen reward slot.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		if (plugin.getConfig().getBoolean("Mobs.Drowned")) {
			LivingEntity entity = e.getEntity();
			// getKiller returns the player responsible for the death, or null; a null killer fails
			// the instanceof check below.
			Player killer = e.getEntity().getKiller();
			Random random = new Random();
			// The loop body runs once, because the break at its end always exits after the first
			// pass, so at most one slot is applied per death.
			int counter = 1;
			while (counter <= 1) {
				// 1 + nextInt(3) yields 1, 2 or 3 with equal odds, which selects the Reward.N
				// block that applies.
				int rewardType = 1 + random.nextInt(3);
				// All three material names are read up front, and only the one matching rewardType
				// is passed to Material.matchMaterial when an item is given.
				String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
				String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
				String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
				// The config gate above applies to every death, so this check is what limits
				// rewards to drowned killed by a player.
				if ((killer instanceof Player) && (entity.getType().equals(EntityType.DROWNED))) {
					if (rewardType == 1) {
						// The amount is read as an int for the stack size; the same key is read
						// again as a string for the %amount% placeholder and the skip check.
						int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
						// A Message value of "false", "" or "[]" means this slot sends no chat
						// message.
						if ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))) {
						} else {
							// When the slot gives no item (Material is "false"), %item% and
							// %amount% are blanked so the message does not show them. Underscores
							// turn into spaces last, after every placeholder has been filled.
							if (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
								killer.sendMessage(Colors.chat(plugin.getConfig()
										.getString("OnMonsterDeath.Reward.1.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
							} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
									.equals("false")) {
								// Otherwise the raw config strings fill %item% and %amount%, and
								// the final underscore-to-space pass changes them too: Material
								// "DIAMOND_SWORD" with Amount "2" shows as "DIAMOND SWORD" and
								// "2". Here %mob% is the unfiltered entity name, unlike in the
								// command.
								killer.sendMessage(Colors.chat(plugin.getConfig()
										.getString("OnMonsterDeath.Reward.1.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%",
												plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
										.replaceAll("%amount%",
												plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
										.replaceAll("_", " ")));
							}
						}
						// The item is added only when neither Give.Material nor Give.Amount is
						// "false", "" or "[]"; any of those values on either key skips the grant.
						if (((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("")
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]")
								&& (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")
										&& plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
												.equals(""))
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
										.equals("[]")))
								|| ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
										.equals("false")))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
										.equals("[]"))
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
						} else {
							// Material.matchMaterial turns the configured name into a Material, so
							// "diamond" with amount 3 gives a stack of three diamonds.
							killer.getInventory()
									.addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
						}
						// A Command value of "false", "" or "[]" means this slot runs no command.
						if ((plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))) {
						} else {
							// runTask runs the command on the next server tick, on the main
							// thread, as the console sender. The config strings are read again
							// when the task runs. %mob% is passed through commandArgument, while
							// %player% uses the raw player name.
							new BukkitRunnable() {
								@Override
								public void run() {
									// Command to be executed on tick
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
													.replaceAll("%player%", killer.getName())
													.replaceAll("%mob%", commandArgument(entity.getName()))
													.replaceAll("%item%",
															plugin.getConfig()
																	.getString("OnMonsterDeath.Reward.1.Give.Material"))
													.replaceAll("%amount%",
															plugin.getConfig()
																	.getString("OnMonsterDeath.Reward.1.Give.Amount"))));
								}
							}.runTask(plugin);
						}
						// Debug
						if (plugin.getConfig().getBoolean("Debug")) {
							// With Debug on, each reward logs the killer, the mob name and the
							// slot number.
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
						} else if (plugin.getConfig().getBoolean("Debug"));
						
					} else if (rewardType == 2) {
						// Slot 2 repeats the slot 1 steps against the OnMonsterDeath.Reward.2
						// keys: message, item, command, then debug log.
						int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
						if ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))) {
						} else {
							if (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
								killer.sendMessage(Colors.chat(plugin.getConfig()
										.getString("OnMonsterDeath.Reward.2.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
							} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
									.equals("false")) {
								killer.sendMessage(Colors.chat(plugin.getConfig()
										.getString("OnMonsterDeath.Reward.2.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%",
												plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
										.replaceAll("%amount%",
												plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
										.replaceAll("_", " ")));
							}
						}
						// Same rule as slot 1: the grant is skipped if Reward.2 Give.Material or
						// Give.Amount is "false", "" or "[]".
						if (((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("")
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]")
								&& (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")
										&& plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
												.equals(""))
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
										.equals("[]")))
								|| ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
										.equals("false")))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
										.equals("[]"))
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
						} else {
							// Reward2 is the material name read before the branch, and amount2
							// gives the stack size.
							killer.getInventory()
									.addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
						}
						if ((plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))) {
						} else {
							// Deferred to the next tick like slot 1, with %mob% filtered through
							// commandArgument.
							new BukkitRunnable() {
								@Override
								public void run() {
									// Command to be executed on tick
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
													.replaceAll("%player%", killer.getName())
													.replaceAll("%mob%", commandArgument(entity.getName()))
													.replaceAll("%item%",
															plugin.getConfig()
																	.getString("OnMonsterDeath.Reward.2.Give.Material"))
													.replaceAll("%amount%",
															plugin.getConfig()
																	.getString("OnMonsterDeath.Reward.2.Give.Amount"))));
								}
							}.runTask(plugin);
						}
						// Debug
						if (plugin.getConfig().getBoolean("Debug")) {
							// Logs "reward type 2" under Debug, in the same form as the other
							// slots.
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
						} else if (plugin.getConfig().getBoolean("Debug"));
					} else if (rewardType == 3) {
						// Slot 3 follows the same steps with the OnMonsterDeath.Reward.3 keys.
						int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
						if ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))) {
						} else {
							if (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
								killer.sendMessage(Colors.chat(plugin.getConfig()
										.getString("OnMonsterDeath.Reward.3.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
							} else if (!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
									.equals("false")) {
								killer.sendMessage(Colors.chat(plugin.getConfig()
										.getString("OnMonsterDeath.Reward.3.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%",
												plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
										.replaceAll("%amount%",
												plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
										.replaceAll("_", " ")));
							}
						}
						// The grant is skipped if Reward.3 Give.Material or Give.Amount is
						// "false", "" or "[]", as for the other slots.
						if (((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("")
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]")
								&& (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")
										&& plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
												.equals(""))
								&& plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
										.equals("[]")))
								|| ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
										.equals("false")))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
										.equals("[]"))
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
						} else {
							// Reward3 is the material name read before the branch, and amount3
							// gives the stack size.
							killer.getInventory()
									.addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
						}
						if ((plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
								|| plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false"))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals(""))
								|| (plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))) {
						} else {
							// Scheduled one tick later as console, reading the Reward.3 command
							// and placeholders when it runs.
							new BukkitRunnable() {
								@Override
								public void run() {
									// Command to be executed on tick
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
													.replaceAll("%player%", killer.getName())
													.replaceAll("%mob%", commandArgument(entity.getName()))
													.replaceAll("%item%",
															plugin.getConfig()
																	.getString("OnMonsterDeath.Reward.3.Give.Material"))
													.replaceAll("%amount%",
															plugin.getConfig()
																	.getString("OnMonsterDeath.Reward.3.Give.Amount"))));
								}
							}.runTask(plugin);
						}
						// Debug
						if (plugin.getConfig().getBoolean("Debug")) {
							// Logs "reward type 3" under Debug, matching the other two slots.
							plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
						} else if (plugin.getConfig().getBoolean("Debug"));
						
					} else if (plugin.getConfig().getBoolean("Mobs.Drowned")) {
						break;
					}
				}
				// Ends the single pass, so the loop never repeats.
				break;
			}
		}
	}
}
