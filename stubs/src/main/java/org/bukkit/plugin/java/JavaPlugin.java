// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;

    // The real loader does this privately; the stand-in server calls it.
    public final void init(PluginDescriptionFile description, File dataFolder) { this.description = description; this.dataFolder = dataFolder; }
    public String getName() { return description.getName(); }
    public File getDataFolder() { return dataFolder; }
    public PluginDescriptionFile getDescription() { return description; }
    public FileConfiguration getConfig() { if (config == null) reloadConfig(); return config; }
    /**
     * Loads only the file, whereas Bukkit also sets the bundled config.yml as defaults, so absent
     * keys fall back to it.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
    public void saveDefaultConfig() { if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false); }

    public void saveResource(String resourcePath, boolean replace) {
        File f = new File(dataFolder, resourcePath);
        // Returns silently, whereas Bukkit logs a warning that the file already exists.
        if (f.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("No resource " + resourcePath);
            f.getParentFile().mkdirs();
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public PluginCommand getCommand(String name) { return Bukkit.getServer().getPluginCommand(name); }
    public Logger getLogger() { return Logger.getLogger(getName()); }
    public void onEnable() {}
    public void onDisable() {}
}
