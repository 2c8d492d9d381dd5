// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
}
