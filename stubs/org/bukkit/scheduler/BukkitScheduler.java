// Stand-in for the Paper server API (not the real server): runs tasks on the server's ticks. A delay or period is at least one
// tick; a task's exception is logged and a repeating task goes on, as the server does.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(++lastId, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    public void cancelTask(int taskId) {
        tasks.stream().filter(task -> task.id == taskId).forEach(BukkitTask::cancel);
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextRun > currentTick) {
                continue;
            }
            try {
                task.task.run();
            } catch (RuntimeException e) {
                Logger.getLogger(task.plugin.getName()).log(Level.WARNING, "Task #" + task.id + " generated an exception", e);
            }
            if (task.period < 0) {
                task.cancel();
            }
            task.nextRun = currentTick + Math.max(1, task.period);
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
