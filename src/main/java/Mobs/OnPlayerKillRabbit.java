/*
 * Gives a player who kills a rabbit one of three rewards set in the plugin config, if the
 * Mobs.Rabbit switch is on. The onDeath handler gets every entity death, drops deaths that are not
 * a player killing a rabbit, then rolls 1 to 3 and runs the matching branch. Each branch reads the
 * OnMonsterDeath.Reward.N keys and, in order, sends the killer a message, adds an item stack to
 * their inventory, queues a console command for a later tick and may write a debug log line. Each
 * of the first three steps is skipped when its config value is "false", empty or "[]". Nothing is
 * cached between events, and config values are read again on every death.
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

public class OnPlayerKillRabbit implements Listener {
	/**
	 * The plugin instance supplies the config, the logger and the owner for scheduled tasks. The
	 * command tasks read it through OnPlayerKillRabbit.this when they run.
	 */
	public Main plugin;

	/**
	 * Stores the plugin handed in at registration time, and the handler relies on it being set.
	 */
	public OnPlayerKillRabbit(Main instance) {
		this.plugin = instance;
	}

	/**
	 * Runs for the death of any living entity, not only rabbits. The rabbit filter comes later,
	 * inside the loop.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		// This is checked before anything else, so with the switch off no death does any work
		// here. A missing key reads as false.
		if (!this.plugin.getConfig().getBoolean("Mobs.Rabbit")) {
			return;
		}
		LivingEntity entity = e.getEntity();
		// getKiller is null unless a player caused the death. That case is rejected below by the
		// instanceof test.
		Player killer = e.getEntity().getKiller();
		// A new Random is made per death. 1 + nextInt(3) below gives 1, 2 or 3, each with a chance
		// of one in three.
		Random random = new Random();
		// The loop body runs exactly once (counter goes from 1 to 1). Because of that, the
		// continue below ends the handler just as a return would.
		for (int counter = 1; counter <= 1; counter++) {
			// picks one of the three configured rewards
			int rewardType = 1 + random.nextInt(3);
			// All three material names are read on every pass, even before the filter. Only the
			// one whose number matches rewardType is used, at the item grant.
			String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
			String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
			String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
			// A null killer fails instanceof, so this one test covers kills that were not made by
			// a player as well as deaths of anything other than a rabbit.
			if (!(killer instanceof Player) || !entity.getType().equals(EntityType.RABBIT)) {
				continue;
			}
			// Branches 2 and 3 repeat this flow with the Reward.2 and Reward.3 keys: message,
			// item, command, debug log.
			if (rewardType == 1) {
				// getInt reads a numeric YAML value. A missing or non-numeric value gives the
				// default, which is 0 when none is set.
				int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
				// The OR group is true whenever the AND terms after it hold. So the test comes
				// down to Message not being "false", "" or "[]". Any other text, even a single
				// space, is sent.
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
								.equals("[]"))) {
					// A Material of "false" means no item, so %item% and %amount% are blanked. For
					// example, "Got %amount% %item%" becomes "Got" followed by two spaces.
					if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
							.equals("false")) {
						// %mob% uses a literal replace, while the other placeholders use
						// replaceAll. Underscores become spaces only after substitution, so they
						// change the player name as well as the message text.
						killer.sendMessage(
								Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
										.replaceAll("%player%", killer.getName())
										.replace("%mob%", entity.getName()).replaceAll("%item%", "")
										.replaceAll("%amount%", "").replaceAll("_", " ")));
					} else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
							.equals("false")) {
						// Here %amount% is the Amount string as getString returns it, not amount1.
						// For example, Material "GOLDEN_APPLE", Amount "2" and Message "You got
						// %amount% %item%" give "You got 2 GOLDEN APPLE".
						killer.sendMessage(Colors.chat(this.plugin.getConfig()
								.getString("OnMonsterDeath.Reward.1.Message")
								.replaceAll("%player%", killer.getName())
								.replace("%mob%", entity.getName())
								.replaceAll("%item%",
										this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
								.replaceAll("%amount%",
										this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))
								.replaceAll("_", " ")));
					}
				}
				// The OR group is again implied by the AND terms. The test comes down to Material
				// and Amount both not being "false", "" or "[]". For example, Material "DIAMOND"
				// with Amount "false" gives no item, yet the message above still shows "false" for
				// %amount%.
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals(
								"[]"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals(
								"false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals(
								"[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
								.equals("[]"))
						&& (!"false".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")))
						&& (!"".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")))
						&& (!"[]".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")))) {

					// Reward1 holds the same Material key read at the start. matchMaterial turns
					// that name into a Material. Items that do not fit come back in addItem's
					// return map, which is not used here, so they are not given.
					killer.getInventory()
							.addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
				}
				// This comes down to Command not being "false", "" or "[]". The item and message
				// steps do not affect it, so a command can run with no item given.
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
								.equals("[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
								.equals("[]"))) {
					// runTask queues this task on the server's main thread for a later tick. The
					// command therefore runs after this event has finished, after the message and
					// item steps. It uses the captured killer and entity.
					new BukkitRunnable() {
						public void run() {
							// The config is read again when the task runs, not when the rabbit
							// died. A reload in between changes the command text. The command is
							// sent as the console, so it is not limited by the killer's
							// permissions. Unlike the message, it keeps its underscores.
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
									Colors.chat(OnPlayerKillRabbit.this.plugin.getConfig()
											.getString("OnMonsterDeath.Reward.1.Command")
											.replaceAll("%player%", killer.getName())
											.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
											.replaceAll("%item%",
													OnPlayerKillRabbit.this.plugin.getConfig()
															.getString("OnMonsterDeath.Reward.1.Give.Material"))
											.replaceAll("%amount%",
													OnPlayerKillRabbit.this.plugin.getConfig().getString(
															"OnMonsterDeath.Reward.1.Give.Amount"))));
						}
					}.runTask(this.plugin);
				}
				// With Debug on, logs which branch ran, for example "<killer> kill <rabbit name>
				// and get reward type 1". The else-if that follows has an empty body.
				if (this.plugin.getConfig().getBoolean("Debug")) {
					this.plugin.getLogger()
							.info(killer.getName() + " kill " + entity.getName()
									+ " and get reward type 1");
				} else if (this.plugin.getConfig().getBoolean("Debug"))
					;
			} else if (rewardType == 2) {
				// Amount for reward 2, parsed the same way as amount1. It is used only for the
				// stack size.
				int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
				// Same reduced test as reward 1: Reward.2.Message must not be "false", "" or "[]".
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
								.equals("[]"))) {
					// As in reward 1, a Material of "false" blanks %item% and %amount%. Otherwise
					// the raw Reward.2 Material and Amount strings are substituted.
					if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
							.equals("false")) {
						killer.sendMessage(
								Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
										.replaceAll("%player%", killer.getName())
										.replace("%mob%", entity.getName()).replaceAll("%item%", "")
										.replaceAll("%amount%", "").replaceAll("_", " ")));
					} else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
							.equals("false")) {
						killer.sendMessage(Colors.chat(this.plugin.getConfig()
								.getString("OnMonsterDeath.Reward.2.Message")
								.replaceAll("%player%", killer.getName())
								.replace("%mob%", entity.getName())
								.replaceAll("%item%",
										this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
								.replaceAll("%amount%",
										this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))
								.replaceAll("_", " ")));
					}
				}
				// Reward 2 is given only when both Reward.2.Give.Material and Reward.2.Give.Amount
				// avoid "false", "" and "[]".
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals(
								"[]"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals(
								"false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals(
								"[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
								.equals("[]"))
						&& (!"false".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")))
						&& (!"".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")))
						&& (!"[]".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")))) {

					// Reward2 was read at the start from Reward.2.Give.Material, and amount2 sets
					// the stack size.
					killer.getInventory()
							.addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
				}
				// Reward.2.Command is tested on its own, apart from the item and message outcome.
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
								.equals("[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
								.equals("[]"))) {
					// Queued with runTask just like reward 1's command, so it runs on a later
					// main-thread tick.
					new BukkitRunnable() {
						public void run() {
							// Reward 2's command task mirrors reward 1's and reads the Reward.2
							// keys when it runs. %item% and %amount% take the raw strings, so
							// Material "IRON_INGOT" and Amount "3" in "give %player% %item%
							// %amount%" give "give <killer> IRON_INGOT 3".
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
									Colors.chat(OnPlayerKillRabbit.this.plugin.getConfig()
											.getString("OnMonsterDeath.Reward.2.Command")
											.replaceAll("%player%", killer.getName())
											.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
											.replaceAll("%item%",
													OnPlayerKillRabbit.this.plugin.getConfig()
															.getString("OnMonsterDeath.Reward.2.Give.Material"))
											.replaceAll("%amount%",
													OnPlayerKillRabbit.this.plugin.getConfig().getString(
															"OnMonsterDeath.Reward.2.Give.Amount"))));
						}
					}.runTask(this.plugin);
				}
				// Debug logging for reward 2. Its message differs from reward 1's only in the
				// number.
				if (this.plugin.getConfig().getBoolean("Debug")) {
					this.plugin.getLogger()
							.info(killer.getName() + " kill " + entity.getName()
									+ " and get reward type 2");
				} else if (this.plugin.getConfig().getBoolean("Debug"))
					;
			} else if (rewardType == 3) {
				// Amount for reward 3, with the same getInt rules as the other branches.
				int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
				// Same reduced test for Reward.3.Message.
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
								.equals("[]"))) {
					// As in the other branches, a Material of "false" blanks %item% and %amount%
					// in the Reward.3 message.
					if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
							.equals("false")) {
						killer.sendMessage(
								Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
										.replaceAll("%player%", killer.getName())
										.replace("%mob%", entity.getName()).replaceAll("%item%", "")
										.replaceAll("%amount%", "").replaceAll("_", " ")));
					} else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
							.equals("false")) {
						killer.sendMessage(Colors.chat(this.plugin.getConfig()
								.getString("OnMonsterDeath.Reward.3.Message")
								.replaceAll("%player%", killer.getName())
								.replace("%mob%", entity.getName())
								.replaceAll("%item%",
										this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
								.replaceAll("%amount%",
										this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))
								.replaceAll("_", " ")));
					}
				}
				// Reward 3 is given only when Reward.3.Give.Material and Reward.3.Give.Amount both
				// avoid "false", "" and "[]".
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals(
								"[]"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals(
								"false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals(
								"[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
								.equals("[]"))
						&& (!"false".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")))
						&& (!"".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")))
						&& (!"[]".equals(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")))) {

					// Reward3 comes from Reward.3.Give.Material, read at the start. amount3 sets
					// how many are added.
					killer.getInventory()
							.addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
				}
				// Reward.3.Command is tested on its own, as with the other rewards.
				if (((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false"))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals(""))
						|| (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
								.equals("[]")))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
								.equals("false"))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
								.equals(""))
						&& (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
								.equals("[]"))) {
					// The reward 3 command is queued for a later main-thread tick, like the other
					// two.
					new BukkitRunnable() {
						public void run() {
							// Reads the Reward.3 keys at run time and fills %mob% from
							// OnPlayerKillZombie_Villager.commandMobName, as the other command
							// tasks do.
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
									Colors.chat(OnPlayerKillRabbit.this.plugin.getConfig()
											.getString("OnMonsterDeath.Reward.3.Command")
											.replaceAll("%player%", killer.getName())
											.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
											.replaceAll("%item%",
													OnPlayerKillRabbit.this.plugin.getConfig()
															.getString("OnMonsterDeath.Reward.3.Give.Material"))
											.replaceAll("%amount%",
													OnPlayerKillRabbit.this.plugin.getConfig().getString(
															"OnMonsterDeath.Reward.3.Give.Amount"))));
						}
					}.runTask(this.plugin);
				}
				// Debug logging for reward 3, the last of the three branches.
				if (this.plugin.getConfig().getBoolean("Debug")) {
					this.plugin.getLogger()
							.info(killer.getName() + " kill " + entity.getName()
									+ " and get reward type 3");
				} else if (this.plugin.getConfig().getBoolean("Debug"))
					;
			} else {
				this.plugin.getConfig().getBoolean("Mobs.Rabbit");
			}
		}
	}
}
