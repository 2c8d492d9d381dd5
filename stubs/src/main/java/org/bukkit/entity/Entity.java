// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Declares only some of Bukkit's Entity methods.
 */
public interface Entity extends CommandSender {
    Location getLocation();
    boolean teleport(Location location);
    UUID getUniqueId();
    World getWorld();
    EntityType getType();
    void remove();
    boolean isDead();
    boolean isValid();
    void setCustomName(String name);
    String getCustomName();
    void setCustomNameVisible(boolean flag);
    boolean isCustomNameVisible();
    void setGravity(boolean gravity);
    int getFireTicks();
    void setFireTicks(int ticks);
    void setFallDistance(float distance);
    boolean leaveVehicle();
}
