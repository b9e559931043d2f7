/*
 * Each test starts a fresh server in its own folder through TestServer, which enables the plug-in
 * under plugins/RandomDrops. It then either feeds console lines through run and compares the text
 * they printed, or reads config.yml and Translations.yml back from disk. Colours are checked in
 * translated form, the section sign followed by the code character, so any "&" left in the output
 * means a code went untranslated.
 */
package Drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enabling, /Drops and disabling, through the plug-in as the stand-in server runs it.
 */
class DropsCommandTest {
	/**
	 * JUnit hands each test a new empty directory, so files written by one test never reach the
	 * next.
	 */
	@TempDir
	File root;

	private static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	@Test
	void enableWritesBothFilesAndRegistersListenersAndCommand() throws Exception {
		TestServer running = new TestServer(root);
		YamlConfiguration translations = YamlConfiguration.loadConfiguration(new File(running.dataFolder, "Translations.yml"));
		assertEquals("&5Drops", translations.getString("Prefix"));
		assertEquals("&2Configurations are reloaded !", translations.getString("Config.Reloaded"));
		assertEquals("&6Drop 3: &a%amount%x %item%", translations.getString("Drops.Drop3"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(running.dataFolder, "config.yml"));
		assertTrue(config.getBoolean("Mobs.Ender_Dragon"));
		assertEquals("DIAMOND", config.getString("OnMonsterDeath.Reward.1.Give.Material"));
		// 29 is the number of EntityType values other than PLAYER, which is the count of kill
		// listeners that KillRewardsTest also relies on.
		assertEquals(29, running.server.getPluginManager().getHandlerCount());
		assertTrue(running.run("drops").contains("Drops are:"));
	}

	@Test
	void dropsShowsHelpAndTheThreeDropsInColour() throws Exception {
		String shown = new TestServer(root).run("drops");
		// The command output opens with ten empty lines sent to the player before any help text,
		// and each player message is printed behind "[to Steve] ".
		assertTrue(shown.startsWith("[to Steve] \n".repeat(10)));
		assertTrue(shown.contains("\u00A75Drops\u00A7e >>> \u00A7c/Drops Version \u00A77- \u00A76View version of plugin."));
		assertTrue(shown.contains("\u00A7c/Drops Reload"));
		assertTrue(shown.contains("\u00A76Drops are:"));
		assertTrue(shown.contains("\u00A76Drop 1: \u00A7a1x DIAMOND"));
		assertTrue(shown.contains("\u00A76Drop 2: \u00A7a3x IRON_INGOT"));
		assertTrue(shown.contains("\u00A76Drop 3: \u00A7a5x GOLD_INGOT"));
		assertFalse(shown.contains("&"));
	}

	@Test
	void withoutPermissionEveryFormGetsTheNoPermissionsText() throws Exception {
		TestServer running = new TestServer(root);
		running.run("perm off");
		// The expected text is exactly one message: the prefix followed by NoPermissions, whatever
		// argument was given.
		String refused = "[to Steve] \u00A75Drops\u00A7e >>> \u00A74You do not have permissions for that !\n";
		assertEquals(refused, running.run("drops"));
		assertEquals(refused, running.run("drops Reload"));
		assertEquals(refused, running.run("drops Version"));
	}

	@Test
	void reloadTakesEditsOnDiskAndAddsMissingTranslations() throws Exception {
		TestServer running = new TestServer(root);
		Path config = new File(running.dataFolder, "config.yml").toPath();
		// Only the file on disk changes here, so the new EMERALD can reach the output only if
		// reload rereads config.yml.
		Files.writeString(config, read(config.toFile()).replace("Material: DIAMOND", "Material: EMERALD"));
		Path translations = new File(running.dataFolder, "Translations.yml").toPath();
		// Translations.yml is cut down to a changed Prefix alone, so the reload must keep "&9Loot"
		// and write the missing keys, such as Drop2, back into the file.
		Files.writeString(translations, "Prefix: '&9Loot'\n");
		assertTrue(running.run("drops reload").contains("Configurations are reloaded !"));
		assertTrue(read(translations.toFile()).contains("Drop2: '&6Drop 2: &a%amount%x %item%'"));
		String shown = running.run("drops");
		assertTrue(shown.contains("\u00A79Loot\u00A7e >>> \u00A76Drop 1: \u00A7a1x EMERALD"));
	}

	@Test
	void versionShowsThePluginYmlVersion() throws Exception {
		String shown = new TestServer(root).run("drops version");
		assertTrue(shown.contains("\u00A72Version of plugin: \u00A7c1.0\n"));
	}

	@Test
	void unknownArgumentShowsUsageAndTwoArgumentsShowNothing() throws Exception {
		TestServer running = new TestServer(root);
		// PluginCommand.execute prints the usage with "<command>" replaced by the label only when
		// the executor returns false. So "Foo" gets the usage, while the empty result for two
		// arguments means the executor returned true and sent nothing.
		assertEquals("[to Steve] /drops [Reload|Version]\n", running.run("drops Foo"));
		assertEquals("", running.run("drops Reload now"));
	}

	@Test
	void disableRereadsConfigFromDiskAndSavesBothFiles() throws Exception {
		TestServer running = new TestServer(root);
		File config = new File(running.dataFolder, "config.yml");
		File translations = new File(running.dataFolder, "Translations.yml");
		// config.yml is replaced by a single key, and the exact text check below shows that
		// stopping rewrites it as read from disk, with no defaults added back.
		Files.writeString(config.toPath(), "Debug: true\n");
		// Translations.yml is deleted, so its presence after stop shows that disabling writes it
		// again with its defaults.
		assertTrue(translations.delete());
		running.server.stop();
		assertEquals("Debug: true\n", read(config));
		assertTrue(read(translations).contains("NoPermissions: '&4You do not have permissions for that !'"));
	}
}
