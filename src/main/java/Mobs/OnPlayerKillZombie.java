/*
 * Rewards a player for killing a zombie. On each entity death, when the config flag Mobs.Zombie is
 * true and a player killed an entity of type ZOMBIE, one of three reward slots
 * (OnMonsterDeath.Reward.1, .2 and .3) is drawn at random. For the drawn slot, onDeath sends the
 * killer a message, adds an item stack to the killer's inventory and schedules a console command,
 * each step only when its config value is set, and then logs the kill when Debug is true. Every
 * setting is read from the plugin's configuration at the moment it is needed, so changes to the
 * loaded config apply on the next kill.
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
 * Holds no state of its own besides the plugin reference, and every decision is made from the
 * configuration inside onDeath. Bukkit calls the handler only after an instance has been
 * registered as a listener with the plugin manager.
 */
public class OnPlayerKillZombie implements Listener {

    /**
     * Source of the configuration and the logger, and owner of scheduled tasks. It must be
     * non-null before the first death event arrives, since every step dereferences it.
     */
    public Main plugin;

    /**
     * Keeps the given plugin instance; all config lookups and the runTask scheduling go through
     * it.
     */
    public OnPlayerKillZombie(Main instance) {
        plugin = instance;
    }

    /**
     * Fires for the death of every living entity, not only zombies, so the method filters by the
     * config switch, the killer and the entity type before doing anything.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        // Master switch: when Mobs.Zombie is false or absent, getBoolean yields false and the
        // whole reward logic is skipped, including the random draw.
        if (plugin.getConfig().getBoolean("Mobs.Zombie")) {
            // The dead entity. Its type decides eligibility, and its name fills the %mob%
            // placeholder in the message.
            LivingEntity entity = e.getEntity();
            // getKiller returns the player credited with the kill, or null when no player killed
            // the entity, for example after a fall or an attack by another mob. A null killer
            // fails the instanceof test below, so no reward is handed out.
            final Player killer = e.getEntity()
                    .getKiller();

            // A fresh Random is made for each death event. The enclosing loop runs exactly once,
            // from 1 to 1, so each qualifying kill draws exactly one reward slot.
            Random random = new Random();
            // nextInt(3) yields 0 to 2, so rewardType below is 1, 2 or 3. Each reward has a one in three
            // chance per kill.
            for (int counter = 1; counter <= 1; counter++) {
                // Pick one of the three configured rewards at random
                int rewardType = 1 + random.nextInt(3);

                // All three material names are read up front, though only the one for the drawn
                // slot is used. Each is the string later passed to Material.matchMaterial to
                // decide whether an item is given.
                final String Reward1 = plugin.getConfig()
                        .getString("OnMonsterDeath.Reward.1.Give.Material");
                final String Reward2 = plugin.getConfig()
                        .getString("OnMonsterDeath.Reward.2.Give.Material");
                final String Reward3 = plugin.getConfig()
                        .getString("OnMonsterDeath.Reward.3.Give.Material");

                // Both conditions must hold: a player made the kill, and the dead entity's type is
                // exactly ZOMBIE. The draw above has already happened, but nothing is sent or
                // given when this test fails.
                if (killer instanceof Player && entity.getType()
                        .equals(EntityType.ZOMBIE)) {
                    // Slot 1 runs its steps in a fixed order: message, item, command, then the
                    // debug log. Slots 2 and 3 repeat the same steps with their own keys, so a
                    // change to one slot usually has to be made in all three.
                    if (rewardType == 1) {
                        // getInt falls back to 0 when the key is missing or not an integer, and
                        // that value becomes the stack size in the item step.
                        final int amount1 = plugin.getConfig()
                                .getInt("OnMonsterDeath.Reward.1.Give.Amount");
                        // The first bracket is true whenever the three negated tests after it are
                        // all true, so the check reduces to one rule: the Message value is none of
                        // "false", "" or "[]". For example, Message "false" sends nothing, while
                        // "You got %item%" passes.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Message")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Message")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Message")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Message")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Message")
                                .equals("[]")) {
                            // Only the exact string "false" for Material blanks %item% and
                            // %amount%. The message is still sent, so "Well done %player%" reaches
                            // the player unchanged apart from the name. The else-if is the plain
                            // negation, so exactly one of the two sends runs.
                            if (plugin.getConfig()
                                    .getString("OnMonsterDeath.Reward.1.Give.Material")
                                    .equals("false")) {
                                // replaceAll treats both the pattern and the replacement as regex,
                                // so a '$' or '\' in a substituted config value is not inserted
                                // literally; the mob name goes in through replace, which is
                                // literal. Underscores are replaced last, so DIAMOND_SWORD shows
                                // as "DIAMOND SWORD". Underscores inside the player name also
                                // become spaces.
                                killer.sendMessage(Colors.chat(plugin.getConfig()
                                        .getString("OnMonsterDeath.Reward.1.Message")
                                        .replaceAll("%player%", killer.getName())
                                        .replace("%mob%", entity.getName())
                                        .replaceAll("%item%", "")
                                        .replaceAll("%amount%", "")
                                        .replaceAll("_", " ")));
                            } else if (!plugin.getConfig()
                                    .getString("OnMonsterDeath.Reward.1.Give.Material")
                                    .equals("false")) {
                                // Here the raw config strings are inserted: %item% gets the
                                // Material value as written, such as DIAMOND_SWORD, and %amount%
                                // gets the Amount value read as a string, before underscores
                                // become spaces.
                                killer.sendMessage(Colors.chat(plugin.getConfig()
                                        .getString("OnMonsterDeath.Reward.1.Message")
                                        .replaceAll("%player%", killer.getName())
                                        .replace("%mob%", entity.getName())
                                        .replaceAll("%item%", plugin.getConfig()
                                                .getString("OnMonsterDeath.Reward.1.Give.Material"))
                                        .replaceAll("%amount%", plugin.getConfig()
                                                .getString("OnMonsterDeath.Reward.1.Give.Amount"))
                                        .replaceAll("_", " ")));
                            }
                        }
                        // Same reduction as the message check: the item is given only when neither
                        // Material nor Amount is "false", "" or "[]", and matchMaterial recognises
                        // the Material name. A name it cannot resolve, such as a typo, yields null
                        // and the step is skipped without notice, even though the message above
                        // has already been sent.
                        if ((!plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Material")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Material")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Material")
                                .equals("[]") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Amount")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Amount")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Amount")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Material")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Material")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Material")
                                .equals("[]") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Amount")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Amount")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Give.Amount")
                                .equals("[]") && Material.matchMaterial(Reward1) != null) {
                            // matchMaterial is called a second time to build the stack. addItem
                            // places what fits and returns the leftovers, which are not used here,
                            // so items that don't fit a full inventory are not given.
                            killer.getInventory()
                                    .addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
                        }
                        // Same reduction again: the command runs only when the Command value is
                        // none of "false", "" or "[]".
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Command")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Command")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Command")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Command")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.1.Command")
                                .equals("[]")) {
                            // runTask queues the command for the next server tick on the main
                            // thread instead of running it inside the death event. killer and
                            // entity are final so the anonymous class can capture them. The config
                            // strings are read again when the task runs, not when it is queued.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // The command is sent as the console, so it runs with console
                                    // permissions whatever the killer's own are. The same
                                    // placeholders as the message apply, but underscores stay. For
                                    // example "give %player% %item% %amount%" with Material
                                    // DIAMOND and Amount 2 becomes "give <name> DIAMOND 2".
                                    Bukkit.getServer()
                                            .dispatchCommand(Bukkit.getServer()
                                                            .getConsoleSender(),
                                                    Colors.chat(plugin.getConfig()
                                                            .getString("OnMonsterDeath.Reward.1.Command")
                                                            .replaceAll("%player%", killer.getName())
                                                            .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                                                            .replaceAll("%item%", plugin.getConfig()
                                                                    .getString("OnMonsterDeath.Reward.1.Give.Material"))
                                                            .replaceAll("%amount%", plugin.getConfig()
                                                                    .getString("OnMonsterDeath.Reward.1.Give.Amount"))));
                                }
                            }.runTask(plugin);
                        }
                        // Logging depends only on Debug. The line is written for every slot 1
                        // kill, whether or not any message, item or command was actually
                        // configured.
                        if (plugin.getConfig()
                                .getBoolean("Debug")) {
                            plugin.getLogger()
                                    .info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
                        } else {
                            plugin.getConfig()
                                    .getBoolean("Debug");
                        }
                    } else if (rewardType == 2) {
                        // Slot 2 amount, read the same way as slot 1; the keys differ only in the
                        // number after Reward.
                        final int amount2 = plugin.getConfig()
                                .getInt("OnMonsterDeath.Reward.2.Give.Amount");
                        // Message gate for slot 2. For example, Message "[]" suppresses the
                        // message but does not affect the item or command steps below, which have
                        // their own gates.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Message")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Message")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Message")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Message")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Message")
                                .equals("[]")) {
                            // The choice depends only on whether the slot 2 Material is exactly
                            // "false". An empty or "[]" Material takes the second branch and is
                            // inserted into %item% as it stands.
                            if (plugin.getConfig()
                                    .getString("OnMonsterDeath.Reward.2.Give.Material")
                                    .equals("false")) {
                                killer.sendMessage(Colors.chat(plugin.getConfig()
                                        .getString("OnMonsterDeath.Reward.2.Message")
                                        .replaceAll("%player%", killer.getName())
                                        .replace("%mob%", entity.getName())
                                        .replaceAll("%item%", "")
                                        .replaceAll("%amount%", "")
                                        .replaceAll("_", " ")));
                            } else if (!plugin.getConfig()
                                    .getString("OnMonsterDeath.Reward.2.Give.Material")
                                    .equals("false")) {
                                // A placeholder that does not appear in the Message text is simply
                                // left out, because replaceAll with no match returns the text
                                // unchanged. A message therefore need not use all four
                                // placeholders.
                                killer.sendMessage(Colors.chat(plugin.getConfig()
                                        .getString("OnMonsterDeath.Reward.2.Message")
                                        .replaceAll("%player%", killer.getName())
                                        .replace("%mob%", entity.getName())
                                        .replaceAll("%item%", plugin.getConfig()
                                                .getString("OnMonsterDeath.Reward.2.Give.Material"))
                                        .replaceAll("%amount%", plugin.getConfig()
                                                .getString("OnMonsterDeath.Reward.2.Give.Amount"))
                                        .replaceAll("_", " ")));
                            }
                        }
                        // Slot 2 item gate: both Material and Amount must differ from the three
                        // sentinel strings. For example, Material DIAMOND with Amount "false"
                        // passes the message step but gives no item.
                        if ((!plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Material")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Material")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Material")
                                .equals("[]") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Amount")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Amount")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Amount")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Material")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Material")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Material")
                                .equals("[]") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Amount")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Amount")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Give.Amount")
                                .equals("[]") && Material.matchMaterial(Reward2) != null) {
                            // Adds amount2 of the resolved material. matchMaterial accepts names
                            // in any letter case, so "diamond" and "DIAMOND" give the same item.
                            killer.getInventory()
                                    .addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
                        }
                        // Command gate for slot 2. It is independent of the item gate, so a slot
                        // can run a command without giving any item.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Command")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Command")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Command")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Command")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.2.Command")
                                .equals("[]")) {
                            // Queued for the next tick like slot 1. The command runs after this
                            // handler and the rest of the death event have finished.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // Unlike the message, the command text keeps its underscores
                                    // and fills %mob% with commandMobName(entity) instead of the
                                    // entity's name.
                                    Bukkit.getServer()
                                            .dispatchCommand(Bukkit.getServer()
                                                            .getConsoleSender(),
                                                    Colors.chat(plugin.getConfig()
                                                            .getString("OnMonsterDeath.Reward.2.Command")
                                                            .replaceAll("%player%", killer.getName())
                                                            .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                                                            .replaceAll("%item%", plugin.getConfig()
                                                                    .getString("OnMonsterDeath.Reward.2.Give.Material"))
                                                            .replaceAll("%amount%", plugin.getConfig()
                                                                    .getString("OnMonsterDeath.Reward.2.Give.Amount"))));
                                }
                            }.runTask(plugin);
                        }
                        // The log line records the killer, the entity's name and the slot number,
                        // e.g. "<player> kill Zombie and get reward type 2".
                        if (plugin.getConfig()
                                .getBoolean("Debug")) {
                            plugin.getLogger()
                                    .info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
                        } else {
                            plugin.getConfig()
                                    .getBoolean("Debug");
                        }
                    } else if (rewardType == 3) {
                        // Slot 3 amount, used only for the item step; the message and command read
                        // Amount as a string instead.
                        final int amount3 = plugin.getConfig()
                                .getInt("OnMonsterDeath.Reward.3.Give.Amount");
                        // Message gate for slot 3. The comparisons are exact and case-sensitive,
                        // so values such as "False" or " false" count as real text and are sent.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Message")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Message")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Message")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Message")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Message")
                                .equals("[]")) {
                            // Slot 3 follows the same rule as the other slots: only the exact
                            // string "false" blanks %item% and %amount%.
                            if (plugin.getConfig()
                                    .getString("OnMonsterDeath.Reward.3.Give.Material")
                                    .equals("false")) {
                                killer.sendMessage(Colors.chat(plugin.getConfig()
                                        .getString("OnMonsterDeath.Reward.3.Message")
                                        .replaceAll("%player%", killer.getName())
                                        .replace("%mob%", entity.getName())
                                        .replaceAll("%item%", "")
                                        .replaceAll("%amount%", "")
                                        .replaceAll("_", " ")));
                            } else if (!plugin.getConfig()
                                    .getString("OnMonsterDeath.Reward.3.Give.Material")
                                    .equals("false")) {
                                // With Material IRON_INGOT and Amount read as "3", the message
                                // "Got %amount% %item%" becomes "Got 3 IRON INGOT".
                                killer.sendMessage(Colors.chat(plugin.getConfig()
                                        .getString("OnMonsterDeath.Reward.3.Message")
                                        .replaceAll("%player%", killer.getName())
                                        .replace("%mob%", entity.getName())
                                        .replaceAll("%item%", plugin.getConfig()
                                                .getString("OnMonsterDeath.Reward.3.Give.Material"))
                                        .replaceAll("%amount%", plugin.getConfig()
                                                .getString("OnMonsterDeath.Reward.3.Give.Amount"))
                                        .replaceAll("_", " ")));
                            }
                        }
                        // Slot 3 item gate. No numeric range is checked here: any Amount other
                        // than the three sentinels passes, and its getInt value becomes the stack
                        // size.
                        if ((!plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Material")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Material")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Material")
                                .equals("[]") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Amount")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Amount")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Amount")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Material")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Material")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Material")
                                .equals("[]") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Amount")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Amount")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Give.Amount")
                                .equals("[]") && Material.matchMaterial(Reward3) != null) {
                            // Gives slot 3's item. As in the other slots, the message above has
                            // already been sent even when this step is skipped.
                            killer.getInventory()
                                    .addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
                        }
                        // Command gate for slot 3. A value of "[]" is treated as unset, the same
                        // as "false" and the empty string.
                        if ((!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command")
                                .equals("false") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Command")
                                .equals("") || !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Command")
                                .equals("[]")) && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Command")
                                .equals("false") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Command")
                                .equals("") && !plugin.getConfig()
                                .getString("OnMonsterDeath.Reward.3.Command")
                                .equals("[]")) {
                            // A BukkitRunnable can be scheduled only once, so a new anonymous
                            // instance is created for each kill and each reward gets its own task.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // The command string goes through Colors.chat before dispatch,
                                    // as the message does, and %player% is filled with the name of
                                    // the killer captured when the event fired.
                                    Bukkit.getServer()
                                            .dispatchCommand(Bukkit.getServer()
                                                            .getConsoleSender(),
                                                    Colors.chat(plugin.getConfig()
                                                            .getString("OnMonsterDeath.Reward.3.Command")
                                                            .replaceAll("%player%", killer.getName())
                                                            .replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity))
                                                            .replaceAll("%item%", plugin.getConfig()
                                                                    .getString("OnMonsterDeath.Reward.3.Give.Material"))
                                                            .replaceAll("%amount%", plugin.getConfig()
                                                                    .getString("OnMonsterDeath.Reward.3.Give.Amount"))));
                                }
                            }.runTask(plugin);
                        }
                        // Slot 3 debug line. With Debug false nothing is written, so the kill
                        // leaves no log output.
                        if (plugin.getConfig()
                                .getBoolean("Debug")) {
                            plugin.getLogger()
                                    .info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
                        } else {
                            plugin.getConfig()
                                    .getBoolean("Debug");
                        }
                    } else {
                        plugin.getConfig()
                                .getBoolean("Mobs.Zombie");
                    }
                }
            }
            // Reached after the single loop pass, and only when Mobs.Zombie is true.
            return;
        }
    }
}
