/*
 * Maps each arena, by lower-cased name, to one Hologram and fills its lines from config templates.
 * refreshIdle and refreshActive pick the idle or active line list and run each line through
 * replace() for placeholders. They then pass the result to update(), which creates the Hologram on
 * first use. If holograms are disabled or the arena has no hologram location, both methods remove
 * the arena's hologram instead. Match also calls replace() for its boss bar title, and removeAll()
 * tears down every hologram and empties the map.
 */
package net.obvarex.ssumopvp.hologram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.arena.Arena;
import net.obvarex.ssumopvp.match.Match;
import net.obvarex.ssumopvp.util.TimeUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

public class HologramManager {

    private final SSumoPvP plugin;
    /**
     * Keys are arena names lower-cased with Locale.ROOT, so "Arena1" and "arena1" share one
     * hologram.
     */
    private final Map<String, Hologram> holograms = new HashMap<String, Hologram>();

    public HologramManager(SSumoPvP plugin) {
        this.plugin = plugin;
    }

    public void refreshIdle(Arena arena) {
        if (!plugin.getConfig().getBoolean("hologram.enabled", true)) {
            remove(arena.getName());
            return;
        }

        Location location = arena.getHologramLocation();
        if (location == null) {
            remove(arena.getName());
            return;
        }

        List<String> lines = replaceLines(plugin.getConfig().getStringList("hologram.idle-lines"), arena, null);
        update(arena.getName(), location, lines);
    }

    /**
     * Arenas with a running match are skipped, so their active hologram is not overwritten with
     * idle text.
     */
    public void refreshAllIdle() {
        for (Arena arena : plugin.getArenaManager().getArenas()) {
            if (!plugin.getMatchManager().isArenaInUse(arena.getName())) {
                refreshIdle(arena);
            }
        }
    }

    public void refreshActive(Match match) {
        if (!plugin.getConfig().getBoolean("hologram.enabled", true)) {
            remove(match.getArena().getName());
            return;
        }

        Location location = match.getArena().getHologramLocation();
        if (location == null) {
            remove(match.getArena().getName());
            return;
        }

        List<String> lines = replaceLines(plugin.getConfig().getStringList("hologram.active-lines"), match.getArena(), match);
        update(match.getArena().getName(), location, lines);
    }

    private void update(String arenaName, Location location, List<String> lines) {
        // Spacing only takes effect when a Hologram is first created. An existing one keeps its
        // old spacing until remove() drops it from the map.
        double spacing = plugin.getConfig().getDouble("hologram.line-spacing", 0.27D);
        Hologram hologram = holograms.computeIfAbsent(arenaName.toLowerCase(Locale.ROOT), key -> new Hologram(location, spacing));
        hologram.update(location, lines);
    }

    public void remove(String arenaName) {
        // The map entry is removed as well as the stands, so the next refresh builds a new
        // Hologram with the current spacing.
        Hologram hologram = holograms.remove(arenaName.toLowerCase(Locale.ROOT));
        if (hologram != null) {
            hologram.remove();
        }
    }

    public void removeAll() {
        for (Hologram hologram : holograms.values()) {
            hologram.remove();
        }
        holograms.clear();
    }

    private List<String> replaceLines(List<String> lines, Arena arena, Match match) {
        List<String> replaced = new ArrayList<String>();
        for (String line : lines) {
            replaced.add(replace(line, arena, match));
        }
        return replaced;
    }

    public String replace(String text, Arena arena, Match match) {
        // Null text becomes an empty string, so a null template yields an empty line rather than
        // an exception.
        String result = text == null ? "" : text;
        result = result.replace("{arena}", arena == null ? "-" : arena.getName());
        result = result.replace("{max}", arena == null ? "-" : TimeUtil.format(arena.getMaxTimeSeconds()));

        // With a match, live values are filled in. Without one, idle values are used: {elapsed} is
        // fixed at "00:00" and {remaining} shows the full limit, so a 120-second arena gives
        // TimeUtil.format(120).
        if (match != null) {
            result = result.replace("{player1}", name(match.getPlayer1()));
            result = result.replace("{player2}", name(match.getPlayer2()));
            result = result.replace("{elapsed}", TimeUtil.format(match.getElapsedSeconds()));
            result = result.replace("{remaining}", TimeUtil.format(match.getRemainingSeconds()));
            // {state} depends on isFighting(), which is false during the countdown and after
            // end().
            result = result.replace("{state}", match.isFighting() ? "En combate" : "Preparando");
        } else {
            result = result.replace("{player1}", "-");
            result = result.replace("{player2}", "-");
            result = result.replace("{elapsed}", "00:00");
            result = result.replace("{remaining}", arena == null ? "00:00" : TimeUtil.format(arena.getMaxTimeSeconds()));
            result = result.replace("{state}", "Disponible");
        }
        return result;
    }

    private String name(UUID uuid) {
        if (uuid == null) {
            return "-";
        }

        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        // A player with no known name falls back to the first 8 characters of the UUID string.
        return offlinePlayer.getName() == null ? uuid.toString().substring(0, 8) : offlinePlayer.getName();
    }
}
