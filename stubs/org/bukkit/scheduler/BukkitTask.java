// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    private final Plugin owner;
    private final Runnable task;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long nextRun, long period) {
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Runs the task when it is due; a task without a period is done after one run. */
    void tick(long currentTick) {
        if (cancelled || nextRun > currentTick) {
            return;
        }
        if (period > 0) {
            nextRun += period;
        } else {
            cancelled = true;
        }
        task.run();
    }
}
