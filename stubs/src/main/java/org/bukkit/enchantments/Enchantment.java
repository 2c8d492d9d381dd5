// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    public static final Enchantment KNOCKBACK = new Enchantment(NamespacedKey.minecraft("knockback")) {};
    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) { this.key = key; }
    public NamespacedKey getKey() { return key; }
}
