/*
 * Keeps the arenas and the lobby in memory and mirrors them to arenas.yml in the plugin data
 * folder. load replaces the map from the file. createArena, deleteArena and setLobby each change
 * memory and then call save, which rewrites the whole file from memory, so a change made through
 * an Arena setter reaches disk only at the next save. Lookups ignore case, while the file keeps
 * each name as typed. Locations pass through LocUtil, so one whose world is not loaded comes back
 * null and leaves the arena not ready.
 */
package net.obvarex.ssumopvp.arena;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.util.LocUtil;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Arenas and the lobby, kept in plugins/sSumoPvP/arenas.yml.
 */
public class ArenaManager {

    private final SSumoPvP plugin;
    // Keys are lower-cased with Locale.ROOT; insertion order is creation order, which
    // MatchManager.startFirstAvailable relies on.
    private final Map<String, Arena> arenas = new LinkedHashMap<>();
    /**
     * Null until set, and also null when the stored text fails to deserialize.
     */
    private Location lobby;

    public ArenaManager(SSumoPvP plugin) {
        this.plugin = plugin;
    }

    private File file() {
        return new File(plugin.getDataFolder(), "arenas.yml");
    }

    public void load() {
        // Clearing first makes a reload drop arenas that were removed from the file, instead of
        // keeping stale ones beside the new.
        arenas.clear();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file());
        lobby = LocUtil.deserialize(config.getString("lobby"));

        ConfigurationSection section = config.getConfigurationSection("arenas");
        if (section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            ConfigurationSection data = section.getConfigurationSection(name);
            if (data == null) {
                continue;
            }
            Arena arena = new Arena(name);
            arena.setEnabled(data.getBoolean("enabled", true));
            // An arena without the key gets the current config default, or 300 when that is unset
            // too.
            arena.setMaxTimeSeconds(data.getInt("max-time-seconds", defaultMaxTime()));
            arena.setPos1(LocUtil.deserialize(data.getString("pos1")));
            arena.setPos2(LocUtil.deserialize(data.getString("pos2")));
            arena.setSpawn1(LocUtil.deserialize(data.getString("spawn1")));
            arena.setSpawn2(LocUtil.deserialize(data.getString("spawn2")));
            arena.setHologramLocation(LocUtil.deserialize(data.getString("hologram")));
            // Only the map key is lower-cased; the Arena keeps the name as written, so "Duel" is
            // found by getArena("duel") and saved back as "Duel".
            arenas.put(name.toLowerCase(Locale.ROOT), arena);
        }
    }

    public void save() {
        // A fresh configuration rather than the loaded one, so arenas deleted from memory vanish
        // from the file; a null serialized location leaves its key unset.
        YamlConfiguration config = new YamlConfiguration();
        config.set("lobby", LocUtil.serialize(lobby));
        for (Arena arena : arenas.values()) {
            // Uses the arena's own name, not the lower-cased key, so save and load round-trip the
            // original case.
            String path = "arenas." + arena.getName() + ".";
            config.set(path + "enabled", arena.isEnabled());
            config.set(path + "max-time-seconds", arena.getMaxTimeSeconds());
            config.set(path + "pos1", LocUtil.serialize(arena.getPos1()));
            config.set(path + "pos2", LocUtil.serialize(arena.getPos2()));
            config.set(path + "spawn1", LocUtil.serialize(arena.getSpawn1()));
            config.set(path + "spawn2", LocUtil.serialize(arena.getSpawn2()));
            config.set(path + "hologram", LocUtil.serialize(arena.getHologramLocation()));
        }
        try {
            config.save(file());
        } catch (IOException exception) {
            plugin.getLogger().severe("No se pudo guardar arenas.yml: " + exception.getMessage());
        }
    }

    private int defaultMaxTime() {
        return plugin.getConfig().getInt("settings.default-max-time-seconds", 300);
    }

    public List<Arena> getArenas() {
        return new ArrayList<>(arenas.values());
    }

    public boolean exists(String name) {
        return getArena(name) != null;
    }

    public Arena getArena(String name) {
        return name == null ? null : arenas.get(name.toLowerCase(Locale.ROOT));
    }

    public Arena createArena(String name, Location pos1, Location pos2) {
        Arena arena = new Arena(name);
        arena.setPos1(pos1);
        arena.setPos2(pos2);
        arena.setMaxTimeSeconds(defaultMaxTime());
        // Same lower-cased key as load, so a name differing only in case replaces the existing
        // entry here.
        arenas.put(name.toLowerCase(Locale.ROOT), arena);
        save();
        return arena;
    }

    public void deleteArena(String name) {
        // Removing a name that is absent still rewrites the file.
        arenas.remove(name.toLowerCase(Locale.ROOT));
        save();
    }

    public Location getLobby() {
        return lobby;
    }

    public void setLobby(Location lobby) {
        this.lobby = lobby;
        save();
    }
}
