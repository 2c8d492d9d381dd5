// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.boss;

public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
