// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	long next, period = -1;

	public void runTaskTimer(Plugin plugin, long delay, long period) { this.period = period; Bukkit.getScheduler().add(this, delay); }
	/**
	 * A task cancelled outside its own run still runs once more when due; Bukkit's would not.
	 */
	public void cancel() { period = -1; }
}
