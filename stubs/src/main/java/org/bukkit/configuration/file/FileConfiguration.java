// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public abstract String saveToString();
    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    /**
     * Bukkit's load also throws InvalidConfigurationException for bad YAML, but this stub declares
     * only IOException.
     */
    public void load(File file) throws IOException { loadFromString(Files.readString(file.toPath())); }
}
