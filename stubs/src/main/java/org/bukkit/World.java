// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.*;

public interface World {
    String getName();
    Location getSpawnLocation();
    Entity spawnEntity(Location location, EntityType type);
    List<Entity> getEntities();
    Block getBlockAt(int x, int y, int z);
}
