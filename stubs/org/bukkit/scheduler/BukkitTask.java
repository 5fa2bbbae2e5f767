// Stand-in for the Paper server API (not the real server): a scheduled task; a period below 0 runs it once.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    final int id;
    final Plugin plugin;
    final Runnable task;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(int id, Plugin plugin, Runnable task, long nextRun, long period) {
        this.id = id;
        this.plugin = plugin;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
