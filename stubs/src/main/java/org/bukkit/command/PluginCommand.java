// Stand-in for the Bukkit API (no Bukkit jar can be had here).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, List<String> aliases, Plugin owner) { super(name, aliases); this.owner = owner; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
    public Plugin getPlugin() { return owner; }
    /**
     * Bukkit also checks enablement and permission and sends the usage on false; this stub just
     * delegates.
     */
    @Override public boolean execute(CommandSender sender, String label, String[] args) { return executor.onCommand(sender, this, label, args); }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> r = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return r == null ? new ArrayList<>() : r;
    }
}
