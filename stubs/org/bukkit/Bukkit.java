// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	/**
	 * Each new Server replaces this value, whereas Bukkit's setServer refuses a second server.
	 */
	static Server server;

	public static Server getServer() { return server; }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static World getWorld(String name) {
		for (World w : server.getWorlds()) if (w.getName().equals(name)) return w;
		return null;
	}
}
