// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Carries no from or to location, whereas Bukkit's extends the move event.
 */
public class PlayerTeleportEvent extends PlayerEvent {
	public enum TeleportCause { SPECTATE }

	TeleportCause cause;

	public PlayerTeleportEvent(Player player, TeleportCause cause) { super(player); this.cause = cause; }
	public TeleportCause getCause() { return cause; }
}
