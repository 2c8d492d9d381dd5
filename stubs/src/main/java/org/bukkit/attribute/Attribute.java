// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.attribute;

public enum Attribute { GENERIC_MAX_HEALTH }
