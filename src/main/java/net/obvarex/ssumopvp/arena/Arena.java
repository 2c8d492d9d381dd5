/*
 * Holds one arena's settings: a name, an enabled flag, two region corners, two spawns, an optional
 * hologram spot and a time limit in seconds. ArenaManager fills it from arenas.yml and writes it
 * back. The setters change memory only. isReady and getCuboid use the corners and spawns to decide
 * whether a match can use the arena.
 */
package net.obvarex.ssumopvp.arena;

import org.bukkit.Location;

public class Arena {

    private final String name;
    /**
     * New arenas start enabled; ArenaManager.load replaces this with the stored flag, which also
     * defaults to true.
     */
    private boolean enabled = true;
    private Location pos1;
    private Location pos2;
    private Location spawn1;
    private Location spawn2;
    private Location hologramLocation;
    /**
     * Stays 0 until set; ArenaManager sets it from arenas.yml or from the config default, whose
     * own fallback is 300.
     */
    private int maxTimeSeconds;

    public Arena(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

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

    public Location getSpawn1() {
        return spawn1;
    }

    public void setSpawn1(Location spawn1) {
        this.spawn1 = spawn1;
    }

    public Location getSpawn2() {
        return spawn2;
    }

    public void setSpawn2(Location spawn2) {
        this.spawn2 = spawn2;
    }

    public Location getHologramLocation() {
        return hologramLocation;
    }

    public void setHologramLocation(Location hologramLocation) {
        this.hologramLocation = hologramLocation;
    }

    public int getMaxTimeSeconds() {
        return maxTimeSeconds;
    }

    public void setMaxTimeSeconds(int maxTimeSeconds) {
        this.maxTimeSeconds = maxTimeSeconds;
    }

    /**
     * The hologram is optional: a match needs only the region and both spawns.
     */
    public boolean isReady() {
        return hasValidCuboid() && spawn1 != null && spawn2 != null;
    }

    public boolean hasValidCuboid() {
        // Both corners must exist, have a world and share its name; otherwise getCuboid returns
        // null rather than a box that spans two worlds.
        return pos1 != null && pos2 != null && pos1.getWorld() != null && pos2.getWorld() != null
                && pos1.getWorld().getName().equals(pos2.getWorld().getName());
    }

    public Cuboid getCuboid() {
        return hasValidCuboid() ? new Cuboid(pos1, pos2) : null;
    }
}
