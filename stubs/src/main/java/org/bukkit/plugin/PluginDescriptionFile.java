// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream stream) { yml = new Yaml().load(stream); }
    /**
     * Missing keys give "null" here, whereas Bukkit rejects descriptions lacking name, version or
     * main.
     */
    public String getName() { return String.valueOf(yml.get("name")); }
    public String getVersion() { return String.valueOf(yml.get("version")); }
    public String getMain() { return String.valueOf(yml.get("main")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> r = new LinkedHashMap<>();
        if (yml.get("commands") instanceof Map<?, ?> m)
            m.forEach((k, v) -> r.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
        return r;
    }
}
