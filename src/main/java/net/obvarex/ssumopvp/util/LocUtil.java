/*
 * Converts Locations to chat text, and to and from the semicolon-separated form stored in
 * arenas.yml. serialize and deserialize round-trip as long as the world is loaded again under the
 * same name.
 */
package net.obvarex.ssumopvp.util;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public final class LocUtil {

    private LocUtil() {
    }

    /**
     * Readable form for chat, for example "world 10.5, 64.0, -3.5". Null gives "-".
     */
    public static String format(Location location) {
        if (location == null) {
            return "-";
        }
        String world = location.getWorld() == null ? "?" : location.getWorld().getName();
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale, so 10.5
        // never shows as 10,5.
        return String.format(Locale.ROOT, "%s %.1f, %.1f, %.1f", world, location.getX(), location.getY(), location.getZ());
    }

    /**
     * The text kept in arenas.yml: world;x;y;z;yaw;pitch.
     */
    public static String serialize(Location location) {
        if (location == null || location.getWorld() == null) {
            return null;
        }
        return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ()
                + ";" + location.getYaw() + ";" + location.getPitch();
    }

    /**
     * Null for missing or malformed text, and for a world that is not loaded.
     */
    public static Location deserialize(String text) {
        if (text == null) {
            return null;
        }
        // Fields after the sixth are ignored, so "w;1;2;3;0;0;x" still loads when world w exists.
        String[] parts = text.split(";");
        if (parts.length < 6) {
            return null;
        }
        // The world is looked up at load time, so an arena in a world loaded later reads as unset
        // until ArenaManager.load runs again.
        World world = Bukkit.getWorld(parts[0]);
        if (world == null) {
            return null;
        }
        try {
            return new Location(world, Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]),
                    Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
        } catch (NumberFormatException exception) {
            return null;
        }
    }
}
