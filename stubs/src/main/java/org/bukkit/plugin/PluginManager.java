// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    boolean isPluginEnabled(String name);
    void callEvent(Event event);
}
