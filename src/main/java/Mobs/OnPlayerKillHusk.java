/*
 * Gives a player one of three configurable rewards for killing a husk. Bukkit calls onDeath for
 * every entity death. When the Mobs.Husk switch is on, the killer is a player and the dead entity
 * is a husk, a random draw picks reward 1, 2 or 3. For the chosen number N, the code reads the
 * OnMonsterDeath.Reward.N keys from the plugin config at each check. It then sends a chat message,
 * adds an item stack, schedules a console command and, with Debug on, logs the result. The
 * message, item and command steps are each skipped on their own when their config values are
 * "false", empty or "[]".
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
 * Registered as a Bukkit listener; it keeps no state between deaths apart from the plugin
 * reference, so every event is decided from the config as it reads at that moment.
 */
public class OnPlayerKillHusk implements Listener {

	/**
	 * Supplies the config, the logger and the owner that the scheduled command tasks run under.
	 */
	public Main plugin;

	public OnPlayerKillHusk(Main instance) {
		this.plugin = instance;
	}

	/**
	 * Runs once per entity death of any type, so the cheap switch test comes first and the husk
	 * test comes later.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		// When the switch is off, the handler returns before any random number or reward key is
		// read.
		if (!plugin.getConfig().getBoolean("Mobs.Husk")) {
			return;
		}
		LivingEntity entity = e.getEntity();
		// getKiller is null when no player caused the death, and instanceof is false for null, so
		// such deaths fall through the test below and give nothing.
		final Player killer = e.getEntity().getKiller();
		Random random = new Random();
		// The loop runs from 1 to 1, so its body executes exactly once per event.
		for (int counter = 1; counter <= 1; counter++) {
			int rewardType = 1;
			// nextInt(3) gives 0 to 2, so rewardType is 1, 2 or 3, each equally likely. For example, 2
			// from nextInt selects reward 3.
			rewardType = rewardType + random.nextInt(3);

			// All three material names are fetched before the killer and husk test, so they are
			// read on every death while the switch is on, even though at most one is used.
			final String Reward1 = plugin.getConfig().getString(
					"OnMonsterDeath.Reward.1.Give.Material");
			final String Reward2 = plugin.getConfig().getString(
					"OnMonsterDeath.Reward.2.Give.Material");
			final String Reward3 = plugin.getConfig().getString(
					"OnMonsterDeath.Reward.3.Give.Material");

			// The random draw above happens before this test, so non-husk deaths still consume a
			// number but never reach a reward branch.
			if ((killer instanceof Player)
					&& (entity.getType().equals(EntityType.HUSK))) {
				if (rewardType == 1) {
					// The amount is read as an int here for the item stack, while the message, the
					// item test and the command read the same key again as a string.
					final int amount1 = plugin.getConfig().getInt(
							"OnMonsterDeath.Reward.1.Give.Amount");

					// The AND terms after the OR group already require all three inequalities, so
					// the test passes exactly when Message is none of "false", "" or "[]". For
					// example, a Message of "[]" sends nothing, but the item and command steps
					// below still run.
					if (((!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.1.Message")
							.equals("false"))
							|| (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Message")
									.equals("")) || (!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.1.Message")
							.equals("[]")))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Message")
									.equals("false"))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Message")
									.equals(""))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Message")
									.equals("[]"))) {
						// A Give.Material of "false" marks a reward without an item, so both
						// %item% and %amount% are blanked rather than showing the word "false".
						if (plugin.getConfig()
								.getString(
										"OnMonsterDeath.Reward.1.Give.Material")
								.equals("false")) {
							// %mob% is replaced literally with replace, while the other
							// placeholders use replaceAll. Underscores become spaces only after
							// every placeholder is filled.
							killer.sendMessage(Colors.chat(plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Message")
									.replaceAll("%player%", killer.getName())
									.replace("%mob%", entity.getName())
									.replaceAll("%item%", "")
									.replaceAll("%amount%", "")
									.replaceAll("_", " ")));
						} else if (!plugin
								.getConfig()
								.getString(
										"OnMonsterDeath.Reward.1.Give.Material")
								.equals("false")) {
							// Example: Message "%player% got %amount% %item%" with player Steve,
							// Material IRON_INGOT and Amount "3" becomes "Steve got 3 IRON INGOT"
							// before it is passed to Colors.chat.
							killer.sendMessage(Colors.chat(plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Message")
									.replaceAll("%player%", killer.getName())
									.replace("%mob%", entity.getName())
									.replaceAll(
											"%item%",
											plugin.getConfig()
													.getString(
															"OnMonsterDeath.Reward.1.Give.Material"))
									.replaceAll(
											"%amount%",
											plugin.getConfig()
													.getString(
															"OnMonsterDeath.Reward.1.Give.Amount"))
									.replaceAll("_", " ")));
						}
					}

					// As with the message, this reduces to the AND terms: both Material and Amount
					// must be none of "false", "" or "[]". For example, Material "DIAMOND" with
					// Amount "false" gives no item, even though the message may still name one.
					if (((!plugin
							.getConfig()
							.getString(
									"OnMonsterDeath.Reward.1.Give.Material")
							.equals("false"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Material")
									.equals(""))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Material")
									.equals("[]"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Amount")
									.equals("false"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Amount")
									.equals(""))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Amount")
									.equals("[]")))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Material")
									.equals("false"))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Material")
									.equals(""))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Material")
									.equals("[]"))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Amount")
									.equals("false")))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Amount")
									.equals("")))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Give.Amount")
									.equals("[]")))) {
						// Material.matchMaterial turns the configured name into a Material. The
						// stack size comes from the int read earlier, not from the string that was
						// tested.
						killer.getInventory().addItem(
								new ItemStack(Material
										.matchMaterial(Reward1), amount1));
					}

					// The command is gated like the message: any value other than "false", "" or
					// "[]" is dispatched, whether or not the reward gives an item.
					if (((!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.1.Command")
							.equals("false"))
							|| (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Command")
									.equals("")) || (!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.1.Command")
							.equals("[]")))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Command")
									.equals("false"))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Command")
									.equals(""))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.1.Command")
									.equals("[]"))) {
						// runTask queues the dispatch for the next server tick on the main thread
						// instead of running it inside the event, so killer and entity are only
						// read when the task fires. Unlike the message, %item% and %amount% always
						// receive the raw config strings, so a reward with Material "false" puts
						// the word "false" into the command.
						new BukkitRunnable() {
							public void run() {
								// The command is sent as the console, so it does not depend on the
								// killer's permissions. Unlike the message, it keeps its
								// underscores.
								Bukkit.getServer()
										.dispatchCommand(
												Bukkit.getServer()
														.getConsoleSender(),
												Colors.chat(plugin
														.getConfig()
														.getString(
																"OnMonsterDeath.Reward.1.Command")
														.replaceAll(
																"%player%",
																killer.getName())
														.replaceAll(
																"%mob%",
																OnPlayerKillZombie_Villager.commandMobName(entity))
														.replaceAll(
																"%item%",
																plugin.getConfig()
																		.getString(
																				"OnMonsterDeath.Reward.1.Give.Material"))
														.replaceAll(
																"%amount%",
																plugin.getConfig()
																		.getString(
																				"OnMonsterDeath.Reward.1.Give.Amount"))));
							}
						}.runTask(plugin);
					}
					// The log line reports which of the three rewards was chosen, whether or not
					// any step above actually ran, so it can confirm the random draw without
					// checking the inventory.
					if (plugin.getConfig().getBoolean("Debug")) {
						plugin.getLogger().info(
								killer.getName() + " kill " + entity.getName()
										+ " and get reward type 1");
					} else if (plugin.getConfig().getBoolean("Debug")) {
					}
				} else if (rewardType == 2) {
					// Reward 2 repeats the reward 1 steps in the same order against the Reward.2
					// keys. Only the key number and the material variable Reward2 differ.
					int amount2 = plugin.getConfig().getInt(
							"OnMonsterDeath.Reward.2.Give.Amount");

					// Passes only when Reward.2.Message is none of "false", "" or "[]". Within it,
					// Give.Material "false" blanks the item and amount placeholders, and any other
					// material fills them from config.
					if (((!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.2.Message")
							.equals("false"))
							|| (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Message")
									.equals("")) || (!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.2.Message")
							.equals("[]")))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Message")
									.equals("false"))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Message")
									.equals(""))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Message")
									.equals("[]"))) {
						if (plugin.getConfig()
								.getString(
										"OnMonsterDeath.Reward.2.Give.Material")
								.equals("false")) {
							killer.sendMessage(Colors.chat(plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Message")
									.replaceAll("%player%", killer.getName())
									.replace("%mob%", entity.getName())
									.replaceAll("%item%", "")
									.replaceAll("%amount%", "")
									.replaceAll("_", " ")));
						} else if (!plugin
								.getConfig()
								.getString(
										"OnMonsterDeath.Reward.2.Give.Material")
								.equals("false")) {
							killer.sendMessage(Colors.chat(plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Message")
									.replaceAll("%player%", killer.getName())
									.replace("%mob%", entity.getName())
									.replaceAll(
											"%item%",
											plugin.getConfig()
													.getString(
															"OnMonsterDeath.Reward.2.Give.Material"))
									.replaceAll(
											"%amount%",
											plugin.getConfig()
													.getString(
															"OnMonsterDeath.Reward.2.Give.Amount"))
									.replaceAll("_", " ")));
						}
					}
					// Both Reward.2.Give.Material and Reward.2.Give.Amount must avoid "false", ""
					// and "[]". Either one set to "false" withholds the item while the message and
					// command are decided separately.
					if (((!plugin
							.getConfig()
							.getString(
									"OnMonsterDeath.Reward.2.Give.Material")
							.equals("false"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Material")
									.equals(""))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Material")
									.equals("[]"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Amount")
									.equals("false"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Amount")
									.equals(""))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Amount")
									.equals("[]")))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Material")
									.equals("false"))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Material")
									.equals(""))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Material")
									.equals("[]"))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Amount")
									.equals("false")))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Amount")
									.equals("")))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Give.Amount")
									.equals("[]")))) {
						// Uses the Reward2 name read before the branch, so a config change to
						// Reward.2.Give.Material between that read and this line is not seen here.
						killer.getInventory().addItem(
								new ItemStack(Material
										.matchMaterial(Reward2), amount2));
					}

					// Same three-value rule applied to Reward.2.Command. An empty command string
					// skips scheduling altogether, rather than dispatching a blank command.
					if (((!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.2.Command")
							.equals("false"))
							|| (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Command")
									.equals("")) || (!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.2.Command")
							.equals("[]")))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Command")
									.equals("false"))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Command")
									.equals(""))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.2.Command")
									.equals("[]"))) {
						// Dispatched from the console sender one tick later, with %mob% taken from
						// OnPlayerKillZombie_Villager.commandMobName rather than from the entity
						// name that the chat message uses.
						new BukkitRunnable() {
							public void run() {
								Bukkit.getServer()
										.dispatchCommand(
												Bukkit.getServer()
														.getConsoleSender(),
												Colors.chat(plugin
														.getConfig()
														.getString(
																"OnMonsterDeath.Reward.2.Command")
														.replaceAll(
																"%player%",
																killer.getName())
														.replaceAll(
																"%mob%",
																OnPlayerKillZombie_Villager.commandMobName(entity))
														.replaceAll(
																"%item%",
																plugin.getConfig()
																		.getString(
																				"OnMonsterDeath.Reward.2.Give.Material"))
														.replaceAll(
																"%amount%",
																plugin.getConfig()
																		.getString(
																				"OnMonsterDeath.Reward.2.Give.Amount"))));
							}
						}.runTask(plugin);
					}
					// Logged only when Debug is true, and it names reward type 2 so the three
					// branches can be told apart in the server log.
					if (plugin.getConfig().getBoolean("Debug")) {
						plugin.getLogger().info(
								killer.getName() + " kill " + entity.getName()
										+ " and get reward type 2");
					} else if (plugin.getConfig().getBoolean("Debug")) {
					}
				} else if (rewardType == 3) {
					// Reward 3 follows the same message, item, command and log order using the
					// Reward.3 keys. Its amount is read once here for the item stack.
					final int amount3 = plugin.getConfig().getInt(
							"OnMonsterDeath.Reward.3.Give.Amount");
					// For example, Reward.3.Message "&eNice_kill" with a Material other than
					// "false" is sent with underscores turned into spaces, so it becomes "&eNice
					// kill" before Colors.chat. With Message "false", this block is skipped.
					if (((!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.3.Message")
							.equals("false"))
							|| (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Message")
									.equals("")) || (!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.3.Message")
							.equals("[]")))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Message")
									.equals("false"))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Message")
									.equals(""))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Message")
									.equals("[]"))) {
						if (plugin.getConfig()
								.getString(
										"OnMonsterDeath.Reward.3.Give.Material")
								.equals("false")) {
							killer.sendMessage(Colors.chat(plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Message")
									.replaceAll("%player%", killer.getName())
									.replace("%mob%", entity.getName())
									.replaceAll("%item%", "")
									.replaceAll("%amount%", "")
									.replaceAll("_", " ")));
						} else if (!plugin
								.getConfig()
								.getString(
										"OnMonsterDeath.Reward.3.Give.Material")
								.equals("false")) {
							killer.sendMessage(Colors.chat(plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Message")
									.replaceAll("%player%", killer.getName())
									.replace("%mob%", entity.getName())
									.replaceAll(
											"%item%",
											plugin.getConfig()
													.getString(
															"OnMonsterDeath.Reward.3.Give.Material"))
									.replaceAll(
											"%amount%",
											plugin.getConfig()
													.getString(
															"OnMonsterDeath.Reward.3.Give.Amount"))
									.replaceAll("_", " ")));
						}
					}
					// The item needs Reward.3.Give.Material and Reward.3.Give.Amount both to be
					// values other than "false", "" or "[]". This is checked independently of the
					// message test above.
					if (((!plugin
							.getConfig()
							.getString(
									"OnMonsterDeath.Reward.3.Give.Material")
							.equals("false"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Material")
									.equals(""))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Material")
									.equals("[]"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Amount")
									.equals("false"))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Amount")
									.equals(""))
							|| (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Amount")
									.equals("[]")))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Material")
									.equals("false"))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Material")
									.equals(""))
							&& (!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Material")
									.equals("[]"))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Amount")
									.equals("false")))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Amount")
									.equals("")))
							&& ((!plugin
									.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Give.Amount")
									.equals("[]")))) {
						// Reward3 was read before the husk test, and matchMaterial resolves it
						// here only when this branch gives an item.
						killer.getInventory().addItem(
								new ItemStack(Material
										.matchMaterial(Reward3), amount3));
					}

					// The Reward.3.Command gate works like the message gate: a value of "false",
					// "" or "[]" means no command is scheduled.
					if (((!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.3.Command")
							.equals("false"))
							|| (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Command")
									.equals("")) || (!plugin.getConfig()
							.getString("OnMonsterDeath.Reward.3.Command")
							.equals("[]")))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Command")
									.equals("false"))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Command")
									.equals(""))
							&& (!plugin.getConfig()
									.getString(
											"OnMonsterDeath.Reward.3.Command")
									.equals("[]"))) {
						// Scheduling through the plugin ties the task to this plugin, so the
						// command runs on the main thread after the death event has finished.
						new BukkitRunnable() {
							public void run() {
								Bukkit.getServer()
										.dispatchCommand(
												Bukkit.getServer()
														.getConsoleSender(),
												Colors.chat(plugin
														.getConfig()
														.getString(
																"OnMonsterDeath.Reward.3.Command")
														.replaceAll(
																"%player%",
																killer.getName())
														.replaceAll(
																"%mob%",
																OnPlayerKillZombie_Villager.commandMobName(entity))
														.replaceAll(
																"%item%",
																plugin.getConfig()
																		.getString(
																				"OnMonsterDeath.Reward.3.Give.Material"))
														.replaceAll(
																"%amount%",
																plugin.getConfig()
																		.getString(
																				"OnMonsterDeath.Reward.3.Give.Amount"))));
							}
						}.runTask(plugin);
					}
					// The last debug report. It runs after the item was added and the command was
					// queued, so at log time the command may not have executed yet.
					if (plugin.getConfig().getBoolean("Debug")) {
						plugin.getLogger().info(
								killer.getName() + " kill " + entity.getName()
										+ " and get reward type 3");
					} else if (plugin.getConfig().getBoolean("Debug")) {
					}

				} else if (!plugin.getConfig().getBoolean("Mobs.Husk")) {
					return;
				}
			}
		}
	}
}
