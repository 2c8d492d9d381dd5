// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends PersistentDataHolder, Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    List<String> getLore();
    void setLore(List<String> lore);
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    Map<Enchantment, Integer> getEnchants();
    ItemMeta clone();
}
