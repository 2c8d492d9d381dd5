// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.event;

public interface Listener {}
