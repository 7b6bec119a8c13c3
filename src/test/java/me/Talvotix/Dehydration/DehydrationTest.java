/*
 * Drives the plugin end to end through the scripted stub server inside a temporary folder. run
 * starts a server on first use, feeds it console lines and returns the player named by the last
 * line's first word. Messages logged to the "Minecraft" logger are collected so enable and disable
 * notices can be checked. Setting server to null makes the next run boot a fresh server over the
 * same folder, which is how values kept in data.yml are tested. stored reads a saved hydration
 * straight from that file.
 */
package me.Talvotix.Dehydration;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DehydrationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;
	List<String> log = new ArrayList<>();

	Player run(String... lines) throws Exception {
		if (server == null) {
			// ArrayList.add returns true, so the filter records each message and still lets it be
			// published.
			Logger.getLogger("Minecraft").setFilter(record -> log.add(record.getMessage()));
			server = new Server(folder.getRoot(), "world", "world_nether", "world_the_end");
		}
		for (String line : lines) {
			server.console(line);
		}
		// A trailing bare name such as "Steve" only prints status, which lets a test fetch a
		// player after other lines; a last line starting with "/" or "wait" gives null.
		return server.getPlayer(lines[lines.length - 1].split(" ")[0]);
	}

	Path file(String name) {
		return folder.getRoot().toPath().resolve("plugins/Dehydration/" + name);
	}

	/**
	 * Reads data.yml from disk on each call, so it sees only what the plugin has saved; an absent
	 * entry reads as 0.
	 */
	int stored(String name) {
		return YamlConfiguration.loadConfiguration(file("data.yml").toFile()).getInt(name + ".hydration");
	}

	@Test
	public void enableSavesDefaultsAndDisableIsLogged() throws Exception {
		run("Steve join world");
		assertTrue(Files.readString(file("config.yml")).contains("thirst'\nDisabled-Worlds: [world_nether, world_the_end]"));
		assertTrue(log.contains("Dehydration v1.0 has been enabled!"));
		server.plugin.onDisable();
		assertTrue(log.contains("Dehydration has been disabled!"));
	}

	@Test
	public void joinStartsAtMaxThenGetsStoredBack() throws Exception {
		assertEquals(20, run("Steve join world").getLevel());
		run("Steve food");
		// The next run starts a new server on the same folder, so the 19 must come back from
		// data.yml rather than memory.
		server = null;
		assertEquals(19, run("Steve join world").getLevel());
	}

	@Test
	public void thirstWarnsThenHurtsThenKillsButNotInCreative() throws Exception {
		// The indices assume the food event in creative mode leaves the level at 20: entry i is
		// read at level 19 - i, so entry 9 is at 10, 18 at 1, 19 at 0, and 23 follows four more
		// events at zero.
		run("Steve join world", "Steve mode creative", "Steve food", "Steve mode adventure");
		String[] messages = new String[24];
		for (int i = 0; i < 24; i++) {
			messages[i] = run("Steve food").lastMessage;
		}
		assertEquals("§eYou are thirsty, Steve.", messages[9]);
		assertEquals("§cYou are very thirsty, Steve!", messages[18]);
		assertEquals("§4Steve, you are dying of thirst!", messages[19]);
		assertEquals("Steve died of thirst", messages[23]);
		assertEquals(0, stored("Steve"));
	}

	@Test
	public void deathKeepsLevelWithTheServersMessage() throws Exception {
		Player steve = run("Steve join world");
		// setHealth(0) fires the stub's death event; level 20 afterwards needs the plugin to keep
		// the level, and "Steve died" shows the server's message is left as it is.
		steve.setHealth(0);
		assertEquals(20, steve.getLevel());
		assertEquals("Steve died", steve.lastMessage);
	}

	@Test
	public void waterBottleRehydratesAndEmptiesWithoutHoldingTheServer() throws Exception {
		assertEquals(19, run("Steve join world", "Steve food", "Steve drink").getLevel());
		// Right after drinking the level is still 19; only once 36 ticks pass does a scheduled
		// task store 20, send the message and leave a glass bottle in hand.
		Player steve = run("wait 36", "Steve");
		assertEquals(20, stored("Steve"));
		assertEquals("§bYou drank water, Steve.", steve.lastMessage);
		assertEquals(Material.GLASS_BOTTLE, steve.getInventory().getItemInHand().getType());
	}

	@Test
	public void respawnRehydrates() throws Exception {
		assertEquals(20, run("Steve join world", "Steve food", "Steve respawn").getLevel());
	}

	@Test
	public void disabledWorldChangesNothingStored() throws Exception {
		// In world_nether, a disabled world in the default config, the shown level is 0 and /drink
		// is refused, yet going back to world shows 19, so neither the food event nor the world
		// change touched the stored value.
		Player steve = run("Steve join world", "Steve food", "Steve world world_nether", "Steve food", "Steve /drink");
		assertEquals(0, steve.getLevel());
		assertEquals("§4Not valid in current world!", steve.lastMessage);
		assertEquals(19, run("Steve world world").getLevel());
	}

	@Test
	public void drinkNeedsPermission() throws Exception {
		// The stub grants every permission to ops only, so Steve's /heal works while Alex below is
		// refused.
		assertEquals(20, run("Steve join world op", "Steve food", "Steve /heal").getLevel());
		assertEquals("§4You do not have access to that command.", run("Alex join world", "Alex /drink").lastMessage);
	}

	@Test
	public void drinkOtherRehydratesAnOnlinePlayer() throws Exception {
		// The target is given as "alex", which the stub's case-insensitive lookup still finds.
		Player alex = run("Alex join world", "Alex food", "Steve join world op", "Steve /drink alex", "Alex");
		assertEquals(20, alex.getLevel());
		assertEquals("§bYou have been rehydrated by Steve!", alex.lastMessage);
		assertEquals("§4Player not online.", run("Steve /drink Bob").lastMessage);
		assertEquals("§4You do not have access to that command.", run("Alex /drink Steve").lastMessage);
	}

	@Test
	public void drinkInfoShowsDescription() throws Exception {
		assertEquals("§6[Dehydration] §aDrink water or die of thirst.", run("Alex join world", "Alex /drink i").lastMessage);
	}

	@Test
	public void adminResetRestoresStoredHydrationForOpsOnly() throws Exception {
		// Alex is not op, so his own reset leaves 19 stored; Steve's reset as op puts back 20.
		run("Alex join world", "Alex food", "Alex /drink admin reset Alex");
		assertEquals(19, stored("Alex"));
		run("Steve join world op", "Steve /drink admin reset Alex");
		assertEquals(20, stored("Alex"));
	}

	@Test
	public void reloadReadsTheChangedConfigForOpsOnly() throws Exception {
		assertEquals("§7/dehydration reload", run("Steve join world op", "Steve /dehydration").lastMessage);
		assertEquals("§4Unknown command!", run("Steve /dehydration help").lastMessage);
		assertEquals("§4Unknown command!", run("Alex join world", "Alex /dehydration reload").lastMessage);
		// Only Max-Hydration is written, so reload falls back to the bundled defaults for every
		// other key while /drink now fills to 30.
		Files.writeString(file("config.yml"), "Max-Hydration: 30");
		assertEquals(30, run("Steve /dehydration reload", "Steve /drink").getLevel());
	}

	@Test
	public void consoleIsRefused() throws Exception {
		// A line that starts with "/" is sent by the console sender rather than a player.
		run("/drink");
		assertEquals("§cThis plugin is for players only!", server.consoleSender.lastMessage);
	}

	@Test
	public void updateNoticeGoesToOpsOnly() throws Exception {
		// The stub Updater opens updater.url plus the id it is given, so this file serves as the
		// files list; its last name ends in v1.1, not the enabled v1.0, so an update is reported.
		Files.writeString(folder.newFile("93640").toPath(), "[{name: Dehydration v1.0}, {name: Dehydration v1.1}]");
		System.setProperty("updater.url", folder.getRoot().toURI().toString());
		try {
			assertEquals("§cNew update: Dehydration v1.1", run("Steve join world op").lastMessage);
			// A non-op gets no notice, so Alex has received no message at all.
			assertEquals(null, run("Alex join world").lastMessage);
		} finally {
			// Clearing the property stops it leaking into later tests in the same JVM.
			System.clearProperty("updater.url");
		}
	}
}
