// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * Declares only some of the getters and setters of Bukkit's ConfigurationSection.
 */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    boolean contains(String path);
    Object get(String path);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path);
    int getInt(String path, int def);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    double getDouble(String path);
    double getDouble(String path, double def);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
    void set(String path, Object value);
}
