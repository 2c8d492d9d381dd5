// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
