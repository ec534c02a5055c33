/*
 * Drives the HardcoreRespawn plug-in through the stub server. start writes an optional config.yml
 * into a fresh data folder under a new temporary root, builds a Server there, and enables any
 * extra plug-ins before this one. play clears the captured output, replays the actions and returns
 * the lines shown, each tagged with the scheduler tick. read loads a file from the data folder, so
 * start must run first.
 */
package me.midetro;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * play empties this first, so its result holds only what its own actions printed.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	File data;

	Main start(String config, String... plugins) throws Exception { //config: the keys that the owner wrote
		File root = tmp.newFolder();
		data = new File(root, "HardcoreRespawn");
		// A null config leaves the data folder uncreated, so the plug-in starts with nothing on
		// disk.
		if (config != null) Files.write(Files.createDirectory(data.toPath()).resolve("config.yml"), config.getBytes("UTF-8"));
		// The constructor makes this the server that Bukkit returns, so a second start in one test
		// replaces the first.
		server = new Server(root);
		server.out = new PrintStream(out, true, "UTF-8");
		server.start(plugins);
		return (Main) Bukkit.getPluginManager().getPlugin("HardcoreRespawn");
	}

	String play(String... actions) throws Exception { //What the players undergo
		out.reset();
		for (String action : actions) server.play(action);
		return out.toString("UTF-8");
	}

	String read(String file) throws Exception { return new String(Files.readAllBytes(new File(data, file).toPath()), "UTF-8"); }

	@Test
	public void enableWritesTheFilesAndFillsMissingKeys() throws Exception {
		start(null);
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8"), read("config.yml"));
		assertEquals("", read("PlayerData.yml"));
		// The given key stays first and the missing keys are appended after it.
		assertEquals(2, (int) start("Countdown Duration: 2\n").wait);
		assertTrue(read("config.yml").startsWith("Countdown Duration: 2\nFirst Death Message: '&cYou died!'\n"));
	}

	@Test
	public void deathHoldsASpectatorThenReleasesToTheBedOrSpawn() throws Exception {
		start("Countdown Duration: 1\nPlayer Health on Respawn: 8\n");
		// With a one-tick countdown, spectator mode comes at tick 0 and the hold at the death
		// place comes at tick 1, with y -5 held at 0. The titles follow at ticks 69 and 89, and
		// the release at tick 90.
		assertEquals("[0] alice respawned at world 0.0 64.0 0.0\n[0] alice max health 8.0\n[0] alice health 8.0\n[0] alice game mode SPECTATOR\n"
				+ "[1] alice title \"\u00a7cYou died!\" \"\"\n[1] alice teleported to world 3.0 0.0 4.0\n[69] alice title \"\u00a7eRespawning in\" \"1\"\n"
				+ "[89] alice title \"\u00a7eRespawning in\" \"0\"\n[90] alice teleported to world 0.0 64.0 0.0\n[90] alice game mode SURVIVAL\n",
				play("join alice", "move alice 3 -5 4", "die alice", "respawn alice", "wait 90"));
		assertTrue(play("bed alice 1 70 1", "die alice", "respawn alice", "wait 90").endsWith("[180] alice teleported to world 1.0 70.0 1.0\n[180] alice game mode SURVIVAL\n"));
	}

	@Test
	public void bypassRespawnsOneTickAfterDeath() throws Exception {
		start("Bypass Death Screen: true\n");
		// No respawn action is played, yet the respawn shows at tick 1.
		String shown = play("join alice", "die alice", "wait 70");
		assertTrue(shown.startsWith("[1] alice respawned") && shown.endsWith("[70] alice title \"\u00a7eRespawning in\" \"5\"\n"));
	}

	@Test
	public void spectatorIsHeldNearTheDeathPlace() throws Exception {
		start(null);
		play("join alice", "move alice 0 2 0", "die alice", "respawn alice", "wait 1");
		// The move to y -1 is pulled back to the death place, the move to x 12 is cut to 11.9, and
		// the move to x 13 shows nothing.
		assertEquals("[1] alice teleported to world 0.0 2.0 0.0\n[1] alice teleported to world 11.9 2.0 0.0\n", play("move alice 0 -1 0", "move alice 12 2 0", "move alice 13 2 0"));
		start("Max Distance From Death Zone: 0\n");
		play("join alice", "die alice", "respawn alice", "wait 1");
		assertEquals("[1] alice teleported to world 0.0 64.0 0.0\n", play("move alice 0 64 1"));
	}

	@Test
	public void commandsAndSpectatingWaitForTheRelease() throws Exception {
		start("Countdown Duration: 0\n");
		// The spectate prints no teleport, so it was cancelled.
		assertEquals("[0] alice message \u00a7cYou cannot use commands while dead!\n", play("join alice", "die alice", "command alice /spawn", "spectate alice 1 2 3"));
		play("respawn alice", "wait 70");
		assertEquals("[70] alice issued /spawn\n[70] alice teleported to world 1.0 2.0 3.0\n", play("command alice /spawn", "spectate alice 1 2 3"));
	}

	@Test
	public void feudalKeepsTheMaxHealth() throws Exception {
		// With Feudal enabled first, no max health is set and health is 20, not the configured 8.
		assertNotNull(start("Player Health on Respawn: 8\n", "us.forseth11.feudal.core.Feudal").feudal);
		assertEquals("[0] alice respawned at world 0.0 64.0 0.0\n[0] alice health 20.0\n[0] alice game mode SPECTATOR\n", play("join alice", "die alice", "respawn alice"));
	}

	@Test
	public void leavingWhileDeadKeepsThatState() throws Exception {
		Main main = start(null);
		assertEquals("", play("join bob", "die bob", "kick bob", "join bob", "wait 100", "kick bob"));
		assertTrue(read("PlayerData.yml").contains("Spawned: false"));
		assertTrue(main.dead.isEmpty() && main.count.isEmpty() && main.spawned.isEmpty());
		assertTrue(play("join bob", "respawn bob", "wait 1").endsWith("[101] bob teleported to world 0.0 64.0 0.0\n"));
		play("join alice", "move alice 0 -5 0", "die alice", "respawn alice", "wait 1", "move alice 3 0 0", "quit alice");
		// Alice died at y -5 and moved away, yet what was saved is the death place with y as 0.
		assertTrue(read("PlayerData.yml").matches("\\S+:\n  Location:\n    World: world\n    x: 0\n    y: 0\n    z: 0\n  Spawned: true\n"));
		// Ticks stand at 102 when she rejoins; the return comes one tick later, and her entry is
		// then removed.
		assertTrue(play("join alice", "wait 1").endsWith("[103] alice teleported to world 0.0 0.0 0.0\n"));
		assertEquals("{}\n", read("PlayerData.yml"));
		assertTrue(play("reload", "wait 200").endsWith("alice game mode SURVIVAL\n"));
	}
}
