/*
 * Holds the corners an admin marked with the wand; PlayerListener sets each one on its own click,
 * so either may be null until both are clicked.
 */
package net.obvarex.ssumopvp.selection;

import org.bukkit.Location;

/**
 * The two corners a player marked with the wand.
 */
public class Selection {

    private Location pos1;
    private Location pos2;

    public Location getPos1() {
        return pos1;
    }

    public void setPos1(Location pos1) {
        this.pos1 = pos1;
    }

    public Location getPos2() {
        return pos2;
    }

    public void setPos2(Location pos2) {
        this.pos2 = pos2;
    }

    public boolean isComplete() {
        return pos1 != null && pos2 != null;
    }
}
