// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface Block {
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
}
