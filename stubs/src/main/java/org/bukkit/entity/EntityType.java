// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.entity;

public enum EntityType { ARMOR_STAND, PLAYER }
