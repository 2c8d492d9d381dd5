// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    ItemStack[] getArmorContents();
    void setArmorContents(ItemStack[] items);
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    void clear();
    ItemStack getItemInMainHand();
}
