// Stand-in for the Bukkit API: only what Main calls.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {}
