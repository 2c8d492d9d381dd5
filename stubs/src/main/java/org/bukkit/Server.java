// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.boss.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of the methods that Bukkit's Server interface has.
 */
public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    Player getPlayer(UUID id);
    Player getPlayerExact(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    Collection<? extends Player> getOnlinePlayers();
    World getWorld(String name);
    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);
    int broadcastMessage(String message);
    ItemFactory getItemFactory();
    PluginCommand getPluginCommand(String name);
}
