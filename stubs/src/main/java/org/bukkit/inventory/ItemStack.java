// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public boolean hasItemMeta() { return meta != null; }
    public ItemMeta getItemMeta() { return meta != null ? meta.clone() : Bukkit.getItemFactory().getItemMeta(type); }
    /**
     * Always returns true and keeps any meta, whereas Bukkit returns false when the meta does not
     * suit the item's type.
     */
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); return true; }

    @Override
    public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            if (meta != null) c.meta = meta.clone();
            return c;
        } catch (CloneNotSupportedException e) { throw new Error(e); }
    }
}
