/*
 * Rewards a player for killing a spider, when the Mobs.Spider config flag is on, with one of three
 * rewards chosen at random. Each reward is configured under OnMonsterDeath.Reward.N, where N is 1
 * to 3, and has three optional parts: a chat message to the killer with placeholders filled in, an
 * item stack added to the killer's inventory, and a console command run on the next tick. A part
 * is skipped when its config value is "false", empty or "[]". Every setting is read through
 * getConfig on each event rather than cached in fields, and the reward keys sit under
 * OnMonsterDeath rather than under a spider key.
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
 * Bukkit event listener whose single handler, onDeath, holds all of the reward logic; the three
 * reward branches differ only in the N of their config keys.
 */
public class OnPlayerKillSpider implements Listener {
	/**
	 * Source of the config, the logger and the scheduler owner for the command tasks; set once by
	 * the constructor.
	 */
	public Main plugin;
	
	/**
	 * Stores the plugin instance; Bukkit calls onDeath only after this object has been registered
	 * as a listener.
	 */
	public OnPlayerKillSpider(Main instance) {
        this.plugin = instance;
}

	/**
	 * Bukkit calls this for every entity death on the server, so the config flag check comes first
	 * and the entity type check happens before any reward work.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		// A missing Mobs.Spider key reads as false, which turns the whole handler off.
		if(this.plugin.getConfig().getBoolean("Mobs.Spider")) {
			LivingEntity entity = e.getEntity();
			// getKiller is null unless a player dealt the killing blow; the instanceof test below
			// is false for null, so such deaths give no reward.
			Player killer = e.getEntity().getKiller();
			// A fresh Random is made for each event; the only value drawn from it is the reward
			// type.
			Random random = new Random();
			for(int counter = 1; counter <= 1; counter++) {
				// nextInt(3) yields 0 to 2, so rewardType is 1, 2 or 3 with equal chance, and it selects
				// the reward branch below.
				int rewardType = 1 + random.nextInt(3);
				// These material names feed Material.matchMaterial in the give step; the message
				// and command steps read the same keys again instead of using these locals.
				String Reward1 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
				String Reward2 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
				String Reward3 = this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
				if(killer instanceof Player) { //Player kill some mob
					// Only EntityType.SPIDER passes, so a cave spider, which has its own entity
					// type, gets no reward here.
					if(entity.getType().equals(EntityType.SPIDER)) {
						if(rewardType == 1) {
							// getInt returns 0 when the Amount value is not a number, such as
							// "false"; the give step below also checks Amount as a string before
							// this number is used.
							int amount1 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
								// The message is sent only when Reward.1.Message is none of
								// "false", "" or "[]".
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")) {
									// With Material set to "false", %item% and %amount% become
									// empty, so "%player% got %item%" for a killer named Bob_1
									// ends as "Bob 1 got " once underscores turn into spaces.
									if(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
										killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
									} else {
										if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")) {
											// Example: Message "%player% got %amount% %item%",
											// Material DIAMOND_SWORD, Amount 1 and killer Bob_1
											// give "Bob 1 got 1 DIAMOND SWORD". The underscore
											// swap runs last, so it also affects names and
											// material text. replaceAll reads its pattern as a
											// regex and treats $ or \ in replacement text
											// specially.
											killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
										}
									}
								}
							}
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
								// The item is given only when both Material and Amount are none of
								// "false", "" or "[]"; if either is unset, the message step can
								// still run.
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")) {
									// Example: Material DIAMOND with Amount 3 adds a stack of 3
									// diamonds, using the amount1 read through getInt.
									killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
								}
							}
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
								// The command is scheduled only when Reward.1.Command is none of
								// "false", "" or "[]". killer and entity are captured by the
								// anonymous task, which runs after this handler returns.
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")) {
									(new BukkitRunnable() {
										public void run() {
											// This runs on the next server tick through runTask,
											// on the main thread. The command is sent as the
											// console, so it is not limited by the killer's
											// permissions. The config is read again when the task
											// runs. Unlike the message, the command keeps its
											// underscores.
											Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
													Colors.chat(OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
										}
									}).runTask(this.plugin);
								}
							}
							// With Debug on, each reward logs the killer, the mob name and which
							// of the three types was chosen.
							if(this.plugin.getConfig().getBoolean("Debug") == true) {
								this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
							} else if(this.plugin.getConfig().getBoolean("Debug") == false) {
								
							}
						} else if(rewardType == 2) {
							// Reward 2 follows the same message, give, command and debug steps as
							// reward 1, reading only OnMonsterDeath.Reward.2 keys.
							int amount2 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
								// Same gate as reward 1: the message is sent only when
								// Reward.2.Message is none of "false", "" or "[]".
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")) {
									if(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
										killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
									} else {
										if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")) {
											// Filled in the same way as the reward 1 message:
											// Material and Amount text go into %item% and
											// %amount%, then underscores become spaces.
											killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
										}
									}
								}
							}
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
								// Both Reward.2.Give.Material and Reward.2.Give.Amount must be set
								// before the stack is built.
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")) {
									// Reward2 is the material name read before the type check, and
									// amount2 is the number read by getInt at the start of this
									// branch.
									killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
								}
							}
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
								// A non-empty Reward.2.Command schedules a console command with
								// the same placeholders as reward 1.
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")) {
									(new BukkitRunnable() {
										public void run() {
											// This runs on the next tick as the console, with the
											// same placeholder handling as reward 1.
											Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
													Colors.chat(OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
										}
									}).runTask(this.plugin);
								}
							}
							// Debug logging for type 2; nothing is logged when Debug is off or
							// missing.
							if(this.plugin.getConfig().getBoolean("Debug") == true) {
								this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
							} else if(this.plugin.getConfig().getBoolean("Debug") == false) {
								
							}
						} else if(rewardType == 3) {
							// Reward 3 repeats the same steps with OnMonsterDeath.Reward.3 keys,
							// so a change to one branch has to be made in all three to keep them
							// alike.
							int amount3 = this.plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")) {
									// A Material of "false" sends the message with %item% and
									// %amount% left empty.
									if(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
										killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
									} else {
										if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")) {
											killer.sendMessage(Colors.chat(this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
										}
									}
								}
							}
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
								// The item for reward 3 is given only when both its Material and
								// its Amount are set.
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")) {
									// Example: Material "iron_ingot" with Amount 5 adds 5 iron
									// ingots, because matchMaterial also accepts lowercase names.
									killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
								}
							}
							if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") 
									|| !this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
								// The reward 3 command is scheduled only when Reward.3.Command is
								// none of "false", "" or "[]".
								if(!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && 
										!this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")) {
									(new BukkitRunnable() {
										public void run() {
											// This runs on the next tick as the console, with the
											// same placeholder handling as reward 1.
											Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), 
													Colors.chat(OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", OnPlayerKillSpider.this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
										}
									}).runTask(this.plugin);
								}
							}
							// Debug logging for type 3, in the same form as the other two types.
							if(this.plugin.getConfig().getBoolean("Debug") == true) {
								this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
							} else if(this.plugin.getConfig().getBoolean("Debug") == false) {
								
							}
						} else {
							if(!this.plugin.getConfig().getBoolean("Mobs.Spider")) {
								
							}
						}
					}
				}
			}
		}
	}
}
