// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
