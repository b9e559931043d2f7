package Boss;

import Drop.Colors;
import Drop.Main;
import Mobs.OnPlayerKillZombie_Villager;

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
 * Listener that, when a player kills an ender dragon and Mobs.Ender_Dragon is enabled, picks one
 * of three configured rewards and applies its message, item and console command.
 */
public class OnPlayerKillEnder_Dragon
implements Listener {
    public Main plugin;

    public OnPlayerKillEnder_Dragon(Main instance) {
        this.plugin = instance;
    }

    /**
     * A value of "false", "" or "[]" switches that part of a reward off.
     */
    private static boolean off(String value) {
        return value.equals("false") || value.equals("") || value.equals("[]");
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        if (!this.plugin.getConfig().getBoolean("Mobs.Ender_Dragon")) {
            return;
        }
        final LivingEntity entity = e.getEntity();
        final Player killer = e.getEntity().getKiller();
        // getKiller is null when no player caused the death, and instanceof is false for null.
        if (!(killer instanceof Player) || !entity.getType().equals(EntityType.ENDER_DRAGON)) {
            return;
        }
        // Picks one of the three configured reward types at random; the ender dragon uses the
        // shared OnMonsterDeath reward keys.
        final int rewardType = 1 + new Random().nextInt(3);
        final String reward = "OnMonsterDeath.Reward." + rewardType;
        String material = this.plugin.getConfig().getString(reward + ".Give.Material");
        String amount = this.plugin.getConfig().getString(reward + ".Give.Amount");
        String message = this.plugin.getConfig().getString(reward + ".Message");
        if (!off(message)) {
            // With Material set to "false", %item% and %amount% are replaced by nothing.
            killer.sendMessage(Colors.chat(message.replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", material.equals("false") ? "" : material).replaceAll("%amount%", material.equals("false") ? "" : amount).replaceAll("_", " ")));
        }
        if (!off(material) && !off(amount)) {
            killer.getInventory().addItem(new ItemStack(Material.matchMaterial(material), this.plugin.getConfig().getInt(reward + ".Give.Amount")));
        }
        if (!off(this.plugin.getConfig().getString(reward + ".Command"))) {
            // Runs on a later tick as the console, rereading the config at that moment.
            new BukkitRunnable(){

                public void run() {
                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(OnPlayerKillEnder_Dragon.this.plugin.getConfig().getString(reward + ".Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", OnPlayerKillEnder_Dragon.this.plugin.getConfig().getString(reward + ".Give.Material")).replaceAll("%amount%", OnPlayerKillEnder_Dragon.this.plugin.getConfig().getString(reward + ".Give.Amount"))));
                }
            }.runTask(this.plugin);
        }
        if (this.plugin.getConfig().getBoolean("Debug")) {
            this.plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type " + rewardType);
        }
    }

}
