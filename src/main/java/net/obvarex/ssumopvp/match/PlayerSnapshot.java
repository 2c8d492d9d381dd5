/*
 * Captures a player's location, game mode, inventory and armour, health, hunger, saturation,
 * experience and fire ticks once, at construction. It exposes them through getters so that
 * everything can be put back after a match.
 */
package net.obvarex.ssumopvp.match;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player's state before a match, which Match.restorePlayer puts back afterwards.
 */
public class PlayerSnapshot {

    private final Location location;
    private final GameMode gameMode;
    private final ItemStack[] contents;
    private final ItemStack[] armor;
    private final double health;
    private final int foodLevel;
    private final float saturation;
    private final int level;
    private final float exp;
    private final int fireTicks;

    public PlayerSnapshot(Player player) {
        // Cloned so that later changes to the returned Location cannot alter the saved one.
        this.location = player.getLocation().clone();
        this.gameMode = player.getGameMode();
        // Items are copied, so clearing the inventory for the fight cannot change the snapshot.
        this.contents = copy(player.getInventory().getContents());
        this.armor = copy(player.getInventory().getArmorContents());
        this.health = player.getHealth();
        this.foodLevel = player.getFoodLevel();
        this.saturation = player.getSaturation();
        this.level = player.getLevel();
        this.exp = player.getExp();
        this.fireTicks = player.getFireTicks();
    }

    /**
     * The clone is made slot by slot, and empty slots stay null, so positions line up when the
     * arrays are restored.
     */
    private static ItemStack[] copy(ItemStack[] items) {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copy[i] = items[i] == null ? null : items[i].clone();
        }
        return copy;
    }

    public Location getLocation() {
        return location;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes into it changes the
     * snapshot.
     */
    public ItemStack[] getContents() {
        return contents;
    }

    public ItemStack[] getArmor() {
        return armor;
    }

    public double getHealth() {
        return health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public int getLevel() {
        return level;
    }

    public float getExp() {
        return exp;
    }

    public int getFireTicks() {
        return fireTicks;
    }
}
