// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	World world;
	double x, y, z;
	Vector direction = new Vector(0, 0, 1);

	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setY(double y) { this.y = y; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	/**
	 * Ignores the worlds, whereas Bukkit throws for locations in different worlds.
	 */
	public double distance(Location o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }
	public Vector toVector() { return new Vector(x, y, z); }
	public Location add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
	public Vector getDirection() { return direction; }
	public Location setDirection(Vector v) { direction = v; return this; }
	public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
