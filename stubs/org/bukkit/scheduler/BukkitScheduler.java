// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	public long now;
	public List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		add(new BukkitRunnable() {
			public void run() { task.run(); }
		}, delay);
	}

	void add(BukkitRunnable task, long delay) {
		task.next = now + delay;
		tasks.add(task);
	}

	public void tick() { //Also runs the tasks set for now by a task
		now++;
		for (int i = 0; i < tasks.size(); i++) {
			BukkitRunnable task = tasks.get(i);
			if (task.next <= now) {
				// A task that throws ends this tick here; Bukkit logs it and continues.
				task.run();
				task.next = task.period < 0 ? -1 : now + task.period;
			}
		}
		tasks.removeIf(task -> task.next < 0);
	}
}
