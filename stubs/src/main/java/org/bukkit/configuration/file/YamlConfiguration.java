// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setAllowUnicode(true);
        return map.isEmpty() ? "" : new Yaml(o).dump(map);
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        // A non-map top level just leaves this empty; Bukkit throws InvalidConfigurationException.
        if (new Yaml().load(contents) instanceof Map<?, ?> m) m.forEach((k, v) -> set(String.valueOf(k), v));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        if (file.exists()) try { c.load(file); } catch (Exception e) { e.printStackTrace(); }
        return c;
    }
}
