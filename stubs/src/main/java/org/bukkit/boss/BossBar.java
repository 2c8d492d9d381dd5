// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.boss;

import java.util.List;
import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();
    void setTitle(String title);
    double getProgress();
    void setProgress(double progress);
    void addPlayer(Player player);
    void removeAll();
    List<Player> getPlayers();
    void setVisible(boolean visible);
    boolean isVisible();
}
