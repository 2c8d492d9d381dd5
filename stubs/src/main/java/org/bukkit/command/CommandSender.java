// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean hasPermission(String name);
}
