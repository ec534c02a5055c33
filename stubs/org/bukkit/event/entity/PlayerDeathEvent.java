// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Extends the player event here, whereas Bukkit's extends the entity death event.
 */
public class PlayerDeathEvent extends PlayerEvent {
	public PlayerDeathEvent(Player player) { super(player); }
	public Player getEntity() { return getPlayer(); }
}
