// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace, key;

    private NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }
    /**
     * Bukkit also lowercases and validates the key; this stub keeps it as given.
     */
    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key); }
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }
    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
    @Override public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
    @Override public int hashCode() { return namespace.hashCode() * 31 + key.hashCode(); }
    @Override public String toString() { return namespace + ":" + key; }
}
