// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();
    void closeInventory();
    GameMode getGameMode();
    void setGameMode(GameMode mode);
}
