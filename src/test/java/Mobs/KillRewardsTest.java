/*
 * The test writes its own config.yml before the server starts, with every mob switch set to the
 * same value and three identical reward slots, so whichever slot the random draw picks, the
 * expected output is the same. It kills one mob of each rewarded type through the console line
 * "kill <TYPE><name>" and checks each printed result with a predicate. wrongKills collects the
 * failures, so a single comparison with an empty list reports every failing type together with its
 * output.
 */
package Mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Drop.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInMob;

/**
 * Kill rewards of all 29 listeners, through the plug-in as the stand-in server runs it. The three
 * reward slots are made alike, so the draw does not matter.
 */
class KillRewardsTest {
	@TempDir
	File root;

	/** Every type the plug-in rewards: all but the player. */
	private static List<EntityType> mobs() {
		// The result holds the 29 types that each have a kill listener.
		List<EntityType> mobs = new ArrayList<>();
		for (EntityType type : EntityType.values()) {
			if (type != EntityType.PLAYER) {
				mobs.add(type);
			}
		}
		return mobs;
	}

	/** Enables the plug-in on a config.yml with Debug and the switches given and three alike slots. */
	private TestServer start(boolean debug, boolean switches, String material) throws Exception {
		return start(debug, switches, material, "give %player% %item% %amount%");
	}

	private TestServer start(boolean debug, boolean switches, String material, String command) throws Exception {
		StringBuilder config = new StringBuilder("Debug: " + debug + "\nMobs:\n");
		for (EntityType type : mobs()) {
			// Each switch key is the display name with spaces turned into underscores, so
			// ENDER_DRAGON gives "Ender Dragon" and then Ender_Dragon, which matches the
			// Mobs.Ender_Dragon path the listener reads.
			config.append("  ").append(type.getDisplayName().replace(' ', '_')).append(": ").append(switches).append('\n');
		}
		config.append("OnMonsterDeath:\n  Reward:\n");
		// Slot keys are written as 1 to 3 and read back as the text paths "1" to "3". These match
		// "OnMonsterDeath.Reward." + rewardType for every value the draw can give.
		for (int slot = 1; slot <= 3; slot++) {
			// The brackets make empty substitutions visible: with Material set to false, the
			// message reads "got[][]".
			config.append("    ").append(slot).append(":\n      Message: '&b%player% got[%amount%][%item%] from %mob%'\n")
				.append("      Give:\n        Material: ").append(material).append("\n        Amount: 2\n")
				.append("      Command: '").append(command).append("'\n");
		}
		File dataFolder = new File(root, "plugins/RandomDrops");
		dataFolder.mkdirs();
		Files.writeString(new File(dataFolder, "config.yml").toPath(), config.toString());
		return new TestServer(root);
	}

	/** The kills, one of each mob with the custom name given, whose console output the check refuses, with that output. */
	private static List<String> wrongKills(TestServer running, String name, Predicate<String> check) {
		List<String> wrong = new ArrayList<>();
		for (EntityType type : mobs()) {
			// A type prints as its enum name, and name starts with a space when it is set, for
			// example "kill ZOMBIE Big $1 Bob".
			String shown = running.run("kill " + type + name);
			if (!check.test(shown)) {
				wrong.add(type + ":\n" + shown);
			}
		}
		return wrong;
	}

	@Test
	void everyListenerGivesItsKillerTheMessageItemAndCommand() throws Exception {
		TestServer running = start(false, true, "EMERALD");
		// The one-element array lets the lambda keep a running emerald count, so each kill must
		// add exactly 2 emeralds to the total before it.
		int[] emeralds = {0};
		assertEquals(List.of(), wrongKills(running, "", shown -> {
			int before = emeralds[0];
			emeralds[0] = running.server.getPlayer().getInventory().amountOf(Material.EMERALD);
			// Splitting with limit -1 on the marker gives exactly 2 pieces only when "[to Steve]"
			// occurs once, so the player must receive exactly one message.
			return emeralds[0] == before + 2 && shown.split("\\[to Steve\\]", -1).length == 2
				&& shown.contains("[to Steve] \u00A7bSteve got[2][EMERALD] from ")
				&& shown.contains("[console command] give Steve EMERALD 2\n");
		}));
	}

	@Test
	void namedMobStaysOneCommandArgumentAndCommandsKeepUnderscores() throws Exception {
		TestServer running = start(false, true, "IRON_INGOT", "give %player% %item% %amount% %mob%");
		// "$" marks a group reference in String.replaceAll replacements, so the name checks that
		// it stays literal text. The message must show "Big $1 Bob" with IRON_INGOT turned into
		// "IRON INGOT", while the command keeps the underscore and must carry the name as one
		// argument with no whitespace between Big and Bob.
		assertEquals(List.of(), wrongKills(running, " Big $1 Bob", shown -> shown.contains("[to Steve] \u00A7bSteve got[2][IRON INGOT] from Big $1 Bob\n")
			&& shown.matches("(?s).*\\[console command\\] give Steve IRON_INGOT 2 Big\\S*Bob\n.*")));
	}

	@Test
	void switchOffGivesNothing() throws Exception {
		TestServer running = start(true, false, "EMERALD");
		// Debug is on but every switch is off, so only the kill line and an empty inventory may
		// appear, with no debug log, message or command.
		assertEquals(List.of(), wrongKills(running, "", shown -> shown.matches("Steve killed [A-Za-z ]+\nSteve's inventory: \\{}\n")));
	}

	@Test
	void deathWithoutPlayerKillerGivesNothing() throws Exception {
		TestServer running = start(true, true, "EMERALD");
		for (EntityType type : mobs()) {
			String shown = running.capture(() -> {
				// The death event is fired directly with a mob that has no player killer, and the
				// scheduler is then ticked. Any command queued with runTask would therefore have
				// run and printed before the empty-output check.
				running.server.getPluginManager().callEvent(new EntityDeathEvent(new StandInMob(type, null, null)));
				running.server.getScheduler().tick();
			});
			assertEquals("", shown, type.name());
		}
		assertEquals("{}", running.server.getPlayer().getInventory().toString());
	}

	@Test
	void materialFalseSendsMessageWithBlanksAndGivesNoItem() throws Exception {
		TestServer running = start(false, true, "false");
		assertEquals(List.of(), wrongKills(running, "", shown -> shown.contains("[to Steve] \u00A7bSteve got[][] from ")
			&& shown.endsWith("Steve's inventory: {}\n")));
	}

	@Test
	void debugLogsTheDrawnSlot() throws Exception {
		TestServer running = start(true, true, "EMERALD");
		// The debug line must name a reward type from 1 to 3, the full range of 1 + nextInt(3).
		assertEquals(List.of(), wrongKills(running, "",
			shown -> shown.matches("(?s).*\\[INFO\\] \\[RandomDrops\\] Steve kill .+ and get reward type [123]\n.*")));
	}
}
