// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public static File loading;
	File dataFolder = loading;
	boolean enabled;

	public File getDataFolder() { return dataFolder; }
	public boolean isEnabled() { return enabled; }
	public Server getServer() { return Bukkit.getServer(); }
	public Logger getLogger() { return getServer().getLogger(); }
	public void onEnable() {}
	public void onDisable() {}

	public void setEnabled(boolean enable) {
		if (enable) onEnable(); else onDisable();
		enabled = enable;
	}

	public void saveDefaultConfig() throws IOException { Files.copy(getClass().getResourceAsStream("/config.yml"), new File(dataFolder, "config.yml").toPath()); }

	/**
	 * Reads the jar's config.yml again on each call, whereas Bukkit loads the data folder's file
	 * once, with the jar's as defaults.
	 */
	public FileConfiguration getConfig() { return YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)); }
}
