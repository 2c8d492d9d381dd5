// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, BLAZE_ROD, STICK, DIAMOND_SWORD, IRON_CHESTPLATE;

    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        try { return valueOf(n.replace(' ', '_').replaceAll("\\W", "")); } catch (IllegalArgumentException e) { return null; }
    }
}
