// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	Player player;
	/**
	 * Any event here can be cancelled, whereas Bukkit allows it only for Cancellable events.
	 */
	boolean cancelled;

	public PlayerEvent(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
