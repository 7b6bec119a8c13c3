// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.*;

public class BukkitScheduler {

	final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	long tick;

	public int scheduleSyncDelayedTask(Object plugin, Runnable task, long delay) {
		tasks.put(task, tick + delay);
		return tasks.size();
	}

	/**
	 * Only this advances time, unlike real ticking.
	 */
	public void pass(long ticks) {
		tick += ticks;
		new LinkedHashMap<>(tasks).forEach((task, due) -> {
			if (due <= tick) {
				tasks.remove(task);
				task.run();
			}
		});
	}
}
