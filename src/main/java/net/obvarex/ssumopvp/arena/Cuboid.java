/*
 * Turns two corner locations into block-aligned bounds in the first corner's world, then answers
 * whether a location falls inside them.
 */
package net.obvarex.ssumopvp.arena;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * The box between two corners, in block coordinates, inclusive on every axis.
 */
public class Cuboid {

    private final World world;
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    /**
     * Corners may come in any order: (5,70,5) and (-5,60,-5) give min (-5,60,-5) and max (5,70,5).
     */
    public Cuboid(Location corner1, Location corner2) {
        this.world = corner1.getWorld();
        this.minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
        this.minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
        this.minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
        this.maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        this.maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        this.maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
    }

    /**
     * A location in another world is never inside.
     */
    public boolean contains(Location location) {
        // Worlds are compared by name, not by identity, and a location without a world counts as
        // outside.
        if (location == null || location.getWorld() == null || !location.getWorld().getName().equals(world.getName())) {
            return false;
        }
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        // Bounds are inclusive, so block x=5 with maxX 5 is inside; getBlockX floors, so x=-0.5
        // falls in block -1.
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }
}
