/*
 * Handles the Drops command: with no arguments it shows a help page that lists the configured
 * rewards, with "Reload" it rereads the config and translation files through Main, and with
 * "Version" it shows the plugin version. Every chat line is built from the translated Prefix, a
 * yellow " >>> " and a translated message, all read from the Main instance's TranslationsFile.
 * Main therefore has to load the translations before the command is first used. Each branch is
 * gated by the RandomDrops.Commands permission.
 */
package Drop;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;

public class DropsCommand
  implements CommandExecutor
{
  /**
   * Plugin instance shared with Main. The command reads its TranslationsFile and config on every
   * call and hands reloading back to it.
   */
  public Main plugin;

  public DropsCommand(Main instance)
  {
    this.plugin = instance;
  }

  /**
   * Returns true when the input was handled, even when only a denial message was sent. It returns
   * false only for a single unknown argument, which makes Bukkit show the command's usage text.
   * Argument matching ignores case, so "reload" and "RELOAD" both reach the reload branch.
   */
  @EventHandler
  public boolean onCommand(CommandSender s, Command cmd, String label, String[] args)
  {
    int i;
    // With no arguments the help page is a separator, two help lines, a separator, the drops
    // header, three reward lines and a closing separator.
    if (args.length == 0) {
      // A sender without the permission gets the translated denial text and nothing else, and true
      // is returned so no usage text follows.
      if (!s.hasPermission("RandomDrops.Commands")) {
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("NoPermissions")));
        return true;
      }
      if (s.hasPermission("RandomDrops.Commands")) {
        // Ten empty lines push earlier chat upward, so the page starts on a clear view.
        for (i = 0; i < 10; i++) {
          s.sendMessage("");
        }
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Help.Version")));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Help.Reload")));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Drops.DropsAre")));
        // Each reward line fills %item% and %amount% from OnMonsterDeath.Reward.N.Give in the main
        // config. With the default Drops.Drop1 text and Material DIAMOND, Amount 2, the line
        // becomes "&6Drop 1: &a2x DIAMOND" before it is passed to Colors.chat.
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Drops.Drop1")
          .replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material"))
          .replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Drops.Drop2")
          .replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material"))
          .replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Drops.Drop3")
          .replaceAll("%item%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material"))
          .replaceAll("%amount%", this.plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        return true;
      }
    }

    // Two or more arguments end here silently, returning true so no usage text appears.
    if (args.length != 1)
      return true;
    if (args[0].equalsIgnoreCase("Reload")) {
      if (!s.hasPermission("RandomDrops.Commands")) {
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("NoPermissions")));
        return true;
      }
      if (s.hasPermission("RandomDrops.Commands")) {
        if (args[0].equalsIgnoreCase("Reload")) {}
        for (i = 0; i < 10; i++) {
          s.sendMessage("");
        }
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        // The confirmation is sent before the reload runs, so it uses the translation text loaded
        // earlier, not the text about to be read.
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Config.Reloaded")));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        // The order is: reread config.yml, rebuild TranslationsFile from disk with its defaults,
        // then write both files back. This way keys that were only present as defaults end up
        // saved.
        this.plugin.getServer().getPluginManager().getPlugin("RandomDrops")
          .reloadConfig();
        this.plugin.TranslationsLoading();
        this.plugin.saveTranslations();
        this.plugin.saveConfig();
        return true;
      }
    }
    if (args[0].equalsIgnoreCase("Version")) {
      if (!s.hasPermission("RandomDrops.Commands")) {
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("NoPermissions")));
        return true;
      }
      if (s.hasPermission("RandomDrops.Commands")) {
        if (args[0].equalsIgnoreCase("Version")) {}
        for (i = 0; i < 10; i++) {
          s.sendMessage("");
        }
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        // %version% is replaced by the version from the plugin description. With the default text,
        // the line reads "Version of plugin: " followed by that version in the &c colour code.
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          this.plugin.TranslationsFile.getString("Version").replaceAll(
          "%version%", this.plugin.getDescription()
          .getVersion())));
        s.sendMessage(Colors.chat(this.plugin.TranslationsFile
          .getString("Prefix") + ChatColor.YELLOW + " >>> " + 
          ChatColor.GREEN + "-------------------------------"));
        return true;
      }
    }
    // Reached only when the single argument is neither Reload nor Version.
    return false;
  }
}
