// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.entity;

import org.bukkit.attribute.*;

public interface LivingEntity extends Entity {
    double getHealth();
    void setHealth(double health);
    AttributeInstance getAttribute(Attribute attribute);
}
