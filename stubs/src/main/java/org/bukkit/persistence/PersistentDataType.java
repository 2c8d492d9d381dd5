// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {};
    PersistentDataType<String, String> STRING = new PersistentDataType<>() {};
}
