// Stand-in for the server: plays the players, an action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public PrintStream out = System.out;
	File folder;
	PluginManager pluginManager = new PluginManager();
	BukkitScheduler scheduler = new BukkitScheduler();
	List<World> worlds = Arrays.asList(new World("world"));
	Map<String, Player> players = new HashMap<String, Player>();
	String[] classes;

	public Server(File folder) {
		this.folder = folder;
		folder.mkdirs();
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public Logger getLogger() { return Logger.getLogger("Minecraft"); }
	public List<World> getWorlds() { return worlds; }
	public Collection<Player> getOnlinePlayers() { return players.values(); }

	public void start(String... classes) throws Exception { //The named plug-ins, then the one in plugin.yml
		this.classes = classes;
		for (String c : classes) enable(c, c.substring(c.lastIndexOf('.') + 1));
		FileConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), "UTF-8"));
		enable(yml.getString("main"), yml.getString("name"));
	}

	void enable(String main, String name) throws Exception {
		JavaPlugin.loading = new File(folder, name);
		JavaPlugin plugin = (JavaPlugin) Class.forName(main).getConstructor().newInstance();
		pluginManager.plugins.put(name, plugin);
		plugin.setEnabled(true);
	}

	void stop() { for (Object plugin : pluginManager.plugins.values()) ((JavaPlugin) plugin).setEnabled(false); }

	public void play(String line) throws Exception { //Plays one player action as the server would
		String[] a = line.trim().split("\\s+");
		Player p = players.get(a.length > 1 ? a[1] : "");
		Location to = a.length > 4 ? new Location(worlds.get(0), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])) : null;
		switch (a[0]) {
		case "join":
			// Each join makes a new player at the world spawn, whereas a real server puts the
			// player back where they left.
			players.put(a[1], p = new Player(a[1], worlds.get(0).getSpawnLocation()));
			pluginManager.callEvent(new PlayerJoinEvent(p, null));
			break;
		case "kick": pluginManager.callEvent(new PlayerKickEvent(p)); //Then the player quits
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(p, null));
			p.online = false;
			players.remove(a[1]);
			break;
		case "die": pluginManager.callEvent(new PlayerDeathEvent(p)); break;
		case "respawn": p.spigot().respawn(); break;
		case "move":
			Location at = p.location;
			pluginManager.callEvent(new PlayerMoveEvent(p, p.getLocation(), to));
			// Cancelling the move does nothing here, and the move is dropped only if a handler
			// teleported the player; Bukkit sends a cancelled mover back to the start.
			if (p.location == at) p.location = to;
			break;
		case "spectate":
			PlayerTeleportEvent t = new PlayerTeleportEvent(p, PlayerTeleportEvent.TeleportCause.SPECTATE);
			pluginManager.callEvent(t);
			if (!t.isCancelled()) p.teleport(to);
			break;
		case "command":
			PlayerCommandPreprocessEvent c = new PlayerCommandPreprocessEvent(p);
			pluginManager.callEvent(c);
			if (!c.isCancelled()) p.show("issued " + line.trim().split("\\s+", 3)[2]);
			break;
		case "bed": p.bed = to; break;
		case "reload": //The plug-ins lose their tasks and listeners, and are loaded again
			stop();
			scheduler.tasks.clear();
			pluginManager = new PluginManager();
			start(classes);
			break;
		case "wait": for (int i = Integer.parseInt(a[1]); i > 0; i--) scheduler.tick(); break;
		default: out.println("Unknown action: " + line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.play(line);
			} catch (RuntimeException e) {
				server.out.println("Could not play " + line + ": " + e);
			}
		}
		server.stop();
	}
}
