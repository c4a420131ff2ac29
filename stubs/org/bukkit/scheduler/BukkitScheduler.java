// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks as the server ticks; the stand-in ticks only when told to, on one thread. */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** The stand-in has no worker threads: the task runs on the next tick. */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return runTask(plugin, task);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 runs once here; Bukkit treats 0 as 1, every tick.
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.getOwner() == plugin).forEach(BukkitTask::cancel);
    }

    /** Stand-in: one server tick. */
    public void tick() {
        currentTick++;
        List.copyOf(tasks).forEach(task -> task.tick(currentTick));
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
