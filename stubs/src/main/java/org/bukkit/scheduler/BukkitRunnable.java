// Stand-in for the Bukkit API: a task that the server runs on its ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private JavaPlugin plugin;
    private long nextRun;
    private long period;
    private boolean cancelled;

    // Even a delay of 0 runs on a later tick, never inside this call.
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        nextRun = plugin.getServer().getCurrentTick() + Math.max(1, delay);
        plugin.getServer().schedule(this);
    }

    public void cancel() {
        cancelled = true;
    }

    // Called by the server on each tick; false once the task is over.
    public boolean runIfDue(long tick) {
        if (!cancelled && plugin.isEnabled() && tick >= nextRun) {
            nextRun = tick + period;
            run();
        }
        return !cancelled && plugin.isEnabled();
    }
}
