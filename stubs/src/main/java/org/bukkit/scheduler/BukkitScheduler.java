// Stand-in for the Bukkit API: tasks run when the stand-in server is ticked past their delay.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(long due, Runnable runnable) implements BukkitTask {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(currentTick + Math.max(delay, 1), task);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Stand-in: one tick at a time, running in order the tasks that are due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable().run());
        }
    }
}
