/*
 * Gives a player who kills a witch one of three reward slots, chosen at random with equal odds.
 * The slots are read from the OnMonsterDeath.Reward.1 to 3 config keys, which are not
 * witch-specific by name. The death handler checks the Mobs.Witch toggle, rolls a slot, and keeps
 * only player kills of a witch. It then runs that slot in a fixed order: chat message, inventory
 * item, console command, debug log line. The message and the item are applied during the event,
 * while the command is deferred to a scheduled task.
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
 * Bukkit listener; onDeath is only called once an instance is registered with the server for this
 * plugin.
 */
public class OnPlayerKillWitch implements Listener
{
	/**
	 * Plugin instance supplying the config, the logger and the owner of the scheduled command
	 * tasks.
	 */
	public Main plugin;

	/**
	 * Only stores the plugin, so every setting is read from the config again on each event rather
	 * than cached.
	 */
	public OnPlayerKillWitch(final Main instance)
	{

		this.plugin = instance;
	}

	/**
	 * Runs for every entity death on the server, so the toggle, killer and type checks below
	 * narrow it down; the event itself is never changed or cancelled.
	 */
	@EventHandler
	public void onDeath(final EntityDeathEvent e)
	{
		// Master toggle: when Mobs.Witch is false or missing (getBoolean then yields false),
		// nothing happens, not even the random roll.
		if (!this.plugin.getConfig().getBoolean("Mobs.Witch"))
		{

			return;
		}
		// entity and killer are final so the anonymous command tasks can capture them and use them
		// after this method has returned.
		final LivingEntity entity = e.getEntity();
		// getKiller is null when no player caused the death, for example a witch killed by fall
		// damage.
		final Player killer = e.getEntity().getKiller();
		// A fresh Random is created per event and only one nextInt call is made from it.
		final Random random = new Random();
		int counter;
		int rewardType;

		// The loop body runs exactly once (counter goes from 1 to 1), so each death produces a
		// single roll and at most one reward slot.
		for (counter = 1; counter <= 1; counter++)
		{
			// Picks one of the three configured rewards at random
			rewardType = 1 + random.nextInt(3);
			// All three material names are read up front; only the one matching rewardType is
			// later passed to matchMaterial.
			final String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
			final String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
			final String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
			// instanceof also rejects a null killer, so deaths without a player killer stop here.
			if (killer instanceof Player)
			{
				// The type check comes after the roll and the config reads, so any death with a
				// player killer still does that work before being filtered out.
				if (entity.getType().equals(EntityType.WITCH))
				{
					// Slot 1 sends the message, gives the item, runs the command and then logs. A
					// material name that cannot be matched still lets the message and the command
					// go ahead.
					if (rewardType == 1)
					{
						// Numeric amount used for the ItemStack; the message and command
						// placeholders use the raw string form of the same key instead.
						final int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
						// Taken together, these tests send a message only when the Message value
						// is none of "false", "" or "[]", so any of those three values turns the
						// message off.
						if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false")
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("")
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]"))
						{
							// When Material is "false" the slot gives no item, so %item% and
							// %amount% are blanked rather than left as raw placeholders.
							if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
									.equals("false"))
							{
								// %mob% is swapped with a literal replace, while the other
								// placeholders use regex replaceAll. The last pass turns every
								// underscore into a space, including any in the player name.
								// Example: "%player%_killed_a_%mob%" becomes "Steve killed a
								// Witch" for the killer Steve.
								killer.sendMessage(Colors.chat(this.plugin.getConfig()
										.getString("OnMonsterDeath.Reward.1.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
							}
							else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
									.equals("false"))
							{
								// The underscore pass runs after substitution. Example: "You got
								// %amount% %item%!" with Material DIAMOND_SWORD and Amount 2 reads
								// "You got 2 DIAMOND SWORD!".
								killer.sendMessage(Colors.chat(this.plugin.getConfig()
										.getString("OnMonsterDeath.Reward.1.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%",
												this.plugin.getConfig()
														.getString("OnMonsterDeath.Reward.1.Give.Material"))
										.replaceAll("%amount%",
												this.plugin.getConfig()
														.getString("OnMonsterDeath.Reward.1.Give.Amount"))
										.replaceAll("_", " ")));
							}
						}

						if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
										.equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
										.equals("[]")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
										.equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
										.equals("[]"))
						{
							// The item is given only when Material and Amount are each none of
							// "false", "" or "[]" and matchMaterial resolves the name. An unknown
							// name gives nothing and raises no error.
							if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
									.equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
											.equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")
											.equals("[]")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
											.equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
											.equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")
											.equals("[]")
									&& Material.matchMaterial(Reward1) != null)
							{
								// addItem fills free inventory slots; whatever does not fit is
								// returned by addItem and not handled here.
								killer.getInventory()
										.addItem(new ItemStack(Material.matchMaterial(Reward1),
												amount1));
							}
						}
						if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]"))
						{
							// The command runs only when its value is none of "false", "" or "[]".
							if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
											.equals("[]"))
							{
								// runTask defers the command to the main server thread on a later
								// tick, so it runs after this death event has finished being
								// handled.
								new BukkitRunnable()
								{
									public void run()
									{
										// The command is sent as the console, so the killer's own
										// permissions do not limit it. Unlike the message,
										// underscores are kept and %mob% comes from
										// OnPlayerKillZombie_Villager.commandMobName. Example:
										// "give %player% %item% %amount%" with Material DIAMOND
										// and Amount 3 runs "give Steve DIAMOND 3" for the killer
										// Steve.
										Bukkit.getServer()
												.dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors
														.chat(OnPlayerKillWitch.this.plugin.getConfig()
																.getString("OnMonsterDeath.Reward.1.Command")
																.replaceAll("%player%", killer.getName())
																.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
																.replaceAll("%item%",
																		OnPlayerKillWitch.this.plugin.getConfig()
																				.getString(
																						"OnMonsterDeath.Reward.1.Give.Material"))
																.replaceAll("%amount%",
																		OnPlayerKillWitch.this.plugin.getConfig()
																				.getString(
																						"OnMonsterDeath.Reward.1.Give.Amount"))));
									}
								}.runTask(this.plugin);
							}
						}
						// Logs the chosen slot number only when Debug is true; a false or missing
						// Debug logs nothing.
						if (this.plugin.getConfig().getBoolean("Debug"))
						{
							this.plugin.getLogger().info(
									killer.getName() + " kill " + entity.getName() + " and get reward type 1");
						}
						else if (this.plugin.getConfig().getBoolean("Debug"))
						{
						}
					}
					else if (rewardType == 2)
					{
						// Slot 2 repeats slot 1 step for step, reading the OnMonsterDeath.Reward.2
						// keys and Reward2 in place of the Reward.1 ones.
						final int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
						// The slot 2 message is sent only when it is none of "false", "" or "[]".
						if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false")
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("")
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]"))
						{
							// A Material of "false" blanks %item% and %amount% in the slot 2
							// message.
							if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
									.equals("false"))
							{
								killer.sendMessage(Colors.chat(this.plugin.getConfig()
										.getString("OnMonsterDeath.Reward.2.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
							}
							else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
									.equals("false"))
							{
								// Same substitution as slot 1, with the slot 2 material and amount
								// strings; underscores become spaces after substitution.
								killer.sendMessage(Colors.chat(this.plugin.getConfig()
										.getString("OnMonsterDeath.Reward.2.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%",
												this.plugin.getConfig()
														.getString("OnMonsterDeath.Reward.2.Give.Material"))
										.replaceAll("%amount%",
												this.plugin.getConfig()
														.getString("OnMonsterDeath.Reward.2.Give.Amount"))
										.replaceAll("_", " ")));
							}
						}

						if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
										.equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
										.equals("[]")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
										.equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
										.equals("[]"))
						{
							// The slot 2 item needs a matchable material and an amount value that
							// is none of the three disabling values.
							if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
									.equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
											.equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")
											.equals("[]")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
											.equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
											.equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")
											.equals("[]")
									&& Material.matchMaterial(Reward2) != null)
							{
								// amount2 comes from getInt, so a non-numeric Amount string that
								// passes the checks above is used as 0.
								killer.getInventory()
										.addItem(new ItemStack(Material.matchMaterial(Reward2),
												amount2));
							}
						}

						if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]"))
						{
							// The slot 2 command is deferred the same way as slot 1, only when its
							// value is none of "false", "" or "[]".
							if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
											.equals("[]"))
							{
								new BukkitRunnable()
								{
									public void run()
									{
										// %mob% again comes from commandMobName, while %item% and
										// %amount% are the raw Reward.2 strings, so no underscore
										// replacement applies.
										Bukkit.getServer()
												.dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors
														.chat(OnPlayerKillWitch.this.plugin.getConfig()
																.getString("OnMonsterDeath.Reward.2.Command")
																.replaceAll("%player%", killer.getName())
																.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
																.replaceAll("%item%",
																		OnPlayerKillWitch.this.plugin.getConfig()
																				.getString(
																						"OnMonsterDeath.Reward.2.Give.Material"))
																.replaceAll("%amount%",
																		OnPlayerKillWitch.this.plugin.getConfig()
																				.getString(
																						"OnMonsterDeath.Reward.2.Give.Amount"))));
									}
								}.runTask(this.plugin);
							}
						}
						// Debug line naming slot 2.
						if (this.plugin.getConfig().getBoolean("Debug"))
						{
							this.plugin.getLogger().info(
									killer.getName() + " kill " + entity.getName() + " and get reward type 2");
						}
						else if (this.plugin.getConfig().getBoolean("Debug"))
						{
						}
					}
					else if (rewardType == 3)
					{
						// Slot 3 follows the same order once more, using the
						// OnMonsterDeath.Reward.3 keys and Reward3.
						final int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
						// The slot 3 message is turned off by "false", "" or "[]".
						if ((!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false")
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("")
								&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]"))
						{
							// A Material of "false" means the slot 3 message is sent with empty
							// %item% and %amount%.
							if (this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
									.equals("false"))
							{
								killer.sendMessage(Colors.chat(this.plugin.getConfig()
										.getString("OnMonsterDeath.Reward.3.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
							}
							else if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
									.equals("false"))
							{
								// Fills the slot 3 message with its raw material and amount
								// strings before underscores become spaces.
								killer.sendMessage(Colors.chat(this.plugin.getConfig()
										.getString("OnMonsterDeath.Reward.3.Message")
										.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName())
										.replaceAll("%item%",
												this.plugin.getConfig()
														.getString("OnMonsterDeath.Reward.3.Give.Material"))
										.replaceAll("%amount%",
												this.plugin.getConfig()
														.getString("OnMonsterDeath.Reward.3.Give.Amount"))
										.replaceAll("_", " ")));
							}
						}

						if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
										.equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
										.equals("[]")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
										.equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
										.equals("[]"))
						{
							// Both Reward.3 Give values must be set, and the material must
							// resolve, before anything is added to the inventory.
							if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
									.equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
											.equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")
											.equals("[]")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
											.equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
											.equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")
											.equals("[]")
									&& Material.matchMaterial(Reward3) != null)
							{
								// Adds amount3 of the matched material to the killer's inventory.
								killer.getInventory()
										.addItem(new ItemStack(Material.matchMaterial(Reward3),
												amount3));
							}
						}

						if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
								|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]"))
						{
							// The slot 3 command is skipped for "false", "" or "[]".
							if (!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("")
									&& !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
											.equals("[]"))
							{
								new BukkitRunnable()
								{
									public void run()
									{
										// Runs the slot 3 command as the console on the scheduled
										// tick, with the same placeholders as the other slots.
										Bukkit.getServer()
												.dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors
														.chat(OnPlayerKillWitch.this.plugin.getConfig()
																.getString("OnMonsterDeath.Reward.3.Command")
																.replaceAll("%player%", killer.getName())
																.replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
																.replaceAll("%item%",
																		OnPlayerKillWitch.this.plugin.getConfig()
																				.getString(
																						"OnMonsterDeath.Reward.3.Give.Material"))
																.replaceAll("%amount%",
																		OnPlayerKillWitch.this.plugin.getConfig()
																				.getString(
																						"OnMonsterDeath.Reward.3.Give.Amount"))));
									}
								}.runTask(this.plugin);
							}
						}
						if (this.plugin.getConfig().getBoolean("Debug"))
						{
							// Debug line naming slot 3; it is written after the command is only
							// scheduled, so it can appear before the command has run.
							this.plugin.getLogger().info(
									killer.getName() + " kill " + entity.getName() + " and get reward type 3");
						}
						else if (this.plugin.getConfig().getBoolean("Debug"))
						{
						}
					}
					else
					{
						if (this.plugin.getConfig().getBoolean("Mobs.Witch"))
						{
						}
					}
				}
			}
		}
	}


}
