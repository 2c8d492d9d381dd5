// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
    boolean isCancelled();
    void cancel();
}
