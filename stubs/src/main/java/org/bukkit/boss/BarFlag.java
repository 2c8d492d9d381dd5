// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.boss;

public enum BarFlag { DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG }
