// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();
    File getDataFolder();
    PluginDescriptionFile getDescription();
    FileConfiguration getConfig();
    Logger getLogger();
    void onEnable();
    void onDisable();
}
