/*
 * Builds the region wand and the knockback stick. A wand is recognised by a byte tag under the
 * plugin's "wand" key, not by its look.
 */
package net.obvarex.ssumopvp.util;

import java.util.ArrayList;
import java.util.List;

import net.obvarex.ssumopvp.SSumoPvP;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class ItemUtil {

    private ItemUtil() {
    }

    public static ItemStack createWand(SSumoPvP plugin, Material material, String name, List<String> lore) {
        // An unknown wand.material reaches here as null.
        ItemStack item = new ItemStack(material == null ? Material.BLAZE_ROD : material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.color(name));
        List<String> colored = new ArrayList<>();
        if (lore != null) {
            for (String line : lore) {
                colored.add(CC.color(line));
            }
        }
        meta.setLore(colored);
        // The tag, not the name or material, marks the wand, so a renamed blaze rod is not one.
        meta.getPersistentDataContainer().set(wandKey(plugin), PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Only the presence of the tag is checked, not its value, and the key must come from the same
     * plugin as in createWand.
     */
    public static boolean isWand(SSumoPvP plugin, ItemStack item) {
        return item != null && item.hasItemMeta()
                && item.getItemMeta().getPersistentDataContainer().has(wandKey(plugin), PersistentDataType.BYTE);
    }

    /**
     * Passing true to addEnchant lifts the level cap, so a level of 5 gives Knockback V; the
     * display name is colour-translated like the wand's.
     */
    public static ItemStack createKnockbackStick(String name, int level) {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.color(name));
        // Levels above the vanilla maximum of 2 are allowed on purpose.
        meta.addEnchant(Enchantment.KNOCKBACK, level, true);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Built fresh on each call; keys with the same plugin and name are equal, so createWand and
     * isWand agree.
     */
    private static NamespacedKey wandKey(SSumoPvP plugin) {
        return new NamespacedKey(plugin, "wand");
    }
}
