// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerRespawnEvent;

public class Player {
	String name;
	double maxHealth = 20;
	public Location location, bed;
	public boolean online = true;

	public Player(String name, Location location) { this.name = name; this.location = copy(location); }
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
	public Location getLocation() { return copy(location); }
	public Location getBedSpawnLocation() { return bed; }
	public boolean isOnline() { return online; }
	public double getMaxHealth() { return maxHealth; }
	public void setMaxHealth(double health) { maxHealth = health; show("max health " + health); }
	/**
	 * Stores nothing and checks no range, whereas Bukkit throws for health below zero or above the
	 * max health.
	 */
	public void setHealth(double health) { show("health " + health); }
	public void setGameMode(GameMode mode) { show("game mode " + mode); }
	public void sendMessage(String message) { show("message " + message); }
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { show("title \"" + title + "\" \"" + subtitle + "\""); }
	public void teleport(Location l) { location = copy(l); show("teleported to " + l); }
	public void show(String s) { if (online) Bukkit.getServer().out.println("[" + Bukkit.getScheduler().now + "] " + name + " " + s); }
	Location copy(Location l) { return new Location(l.getWorld(), l.getX(), l.getY(), l.getZ()).setDirection(l.getDirection()); }

	public Spigot spigot() { return new Spigot(); }

	public class Spigot {
		public void respawn() { //Moves the player to the bed spawn, or else the world spawn
			// Respawns even a living player, whereas Spigot respawns only a dead one.
			location = copy(bed != null ? bed : Bukkit.getServer().getWorlds().get(0).getSpawnLocation());
			show("respawned at " + location);
			Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(Player.this));
		}
	}
}
