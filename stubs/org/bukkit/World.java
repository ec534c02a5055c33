// Stand-in for the Bukkit API.
package org.bukkit;

public class World {
	String name;
	Location spawn = new Location(this, 0, 64, 0);

	World(String name) { this.name = name; }
	public String getName() { return name; }
	public Location getSpawnLocation() { return spawn; }
}
