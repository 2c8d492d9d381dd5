// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void updateInventory();
    int getFoodLevel();
    void setFoodLevel(int value);
    float getSaturation();
    void setSaturation(float value);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
}
