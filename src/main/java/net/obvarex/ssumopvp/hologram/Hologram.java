/*
 * Keeps a column of invisible marker armor stands, one per text line, stacked downward from a base
 * location by a fixed spacing. update() is the entry point: it respawns the whole set when the
 * line count changes or any stand is gone, then moves each stand to its slot and sets its colored
 * name. remove() despawns the stands and empties the list, so the next update() spawns a fresh
 * set.
 */
package net.obvarex.ssumopvp.hologram;

import java.util.ArrayList;
import java.util.List;

import net.obvarex.ssumopvp.util.CC;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class Hologram {

    private final List<ArmorStand> stands = new ArrayList<ArmorStand>();
    private final double spacing;
    private Location baseLocation;

    public Hologram(Location baseLocation, double spacing) {
        this.baseLocation = baseLocation == null ? null : baseLocation.clone();
        this.spacing = spacing;
    }

    public void update(Location location, List<String> lines) {
        if (location == null || location.getWorld() == null) {
            remove();
            return;
        }

        baseLocation = location.clone();

        if (lines == null) {
            lines = new ArrayList<String>();
        }

        // A mismatch rebuilds every stand instead of adding or trimming them. For example, with 3
        // stands and 2 lines, all three are removed and two new ones are spawned.
        if (stands.size() != lines.size() || anyDead()) {
            remove();
            spawn(lines.size());
        }

        for (int i = 0; i < lines.size(); i++) {
            ArmorStand stand = stands.get(i);
            Location lineLocation = baseLocation.clone().subtract(0.0D, i * spacing, 0.0D);
            stand.teleport(lineLocation);
            stand.setCustomName(CC.color(lines.get(i)));
            stand.setCustomNameVisible(true);
        }
    }

    private boolean anyDead() {
        for (ArmorStand stand : stands) {
            // A null, dead or invalid stand counts as dead, which forces update() to rebuild the
            // whole set.
            if (stand == null || stand.isDead() || !stand.isValid()) {
                return true;
            }
        }
        return false;
    }

    private void spawn(int amount) {
        if (baseLocation == null || baseLocation.getWorld() == null) {
            return;
        }

        for (int i = 0; i < amount; i++) {
            Location lineLocation = baseLocation.clone().subtract(0.0D, i * spacing, 0.0D);
            ArmorStand stand = (ArmorStand) baseLocation.getWorld().spawnEntity(lineLocation, EntityType.ARMOR_STAND);
            stand.setVisible(false);
            stand.setGravity(false);
            stand.setMarker(true);
            stand.setSmall(true);
            stand.setBasePlate(false);
            stand.setCustomNameVisible(true);
            stands.add(stand);
        }
    }

    public void remove() {
        for (ArmorStand stand : stands) {
            // Stands that are already dead are skipped, but the list is still cleared, so no
            // reference to them is kept.
            if (stand != null && !stand.isDead()) {
                stand.remove();
            }
        }
        stands.clear();
    }
}
