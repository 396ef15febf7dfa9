// Stand-in for Bukkit's scheduler on a tick clock (20 ticks a second) that only advance() moves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		Plugin plugin;
		Runnable task;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		Task t = new Task();
		t.plugin = plugin;
		t.task = task;
		t.next = tick + delay;
		t.period = period;
		tasks.add(t);
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		runTaskTimer(plugin, task, delay, 0);
	}

	/** Runs, tick by tick, what falls due; a disabled plug-in's tasks are dropped. */
	public void advance(long ticks) {
		for(long end = tick + ticks; tick < end;) {
			tick++;
			for(Task t : new ArrayList<>(tasks)) {
				if(t.next > tick) continue;
				if(t.period > 0 && t.plugin.isEnabled()) {
					t.next += t.period;
				} else {
					tasks.remove(t);
					if(!t.plugin.isEnabled()) continue;
				}
				t.task.run();
			}
		}
	}
}
