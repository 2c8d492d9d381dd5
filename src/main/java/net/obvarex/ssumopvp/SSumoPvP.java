/*
 * Bukkit plugin entry point that creates the arena, selection, hologram and match managers,
 * registers the command handler, the player event listener and an optional PlaceholderAPI
 * expansion, and hands out the managers through getters. On enable, the config and messages.yml
 * are written to disk before Messages is created, and arenas are loaded before MatchManager
 * receives the arena manager. Shutdown stops matches, removes holograms and then saves arenas.
 */
package net.obvarex.ssumopvp;

import java.io.File;

import net.obvarex.ssumopvp.arena.ArenaManager;
import net.obvarex.ssumopvp.command.SSumoCommand;
import net.obvarex.ssumopvp.hologram.HologramManager;
import net.obvarex.ssumopvp.listener.PlayerListener;
import net.obvarex.ssumopvp.match.EndReason;
import net.obvarex.ssumopvp.match.MatchManager;
import net.obvarex.ssumopvp.placeholder.SSumoExpansion;
import net.obvarex.ssumopvp.selection.SelectionManager;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class SSumoPvP extends JavaPlugin {

    private ArenaManager arenaManager;
    private SelectionManager selectionManager;
    private MatchManager matchManager;
    private HologramManager hologramManager;
    private Messages messages;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        File messagesFile = new File(getDataFolder(), "messages.yml");
        // Copies messages.yml from the jar only when it is missing, so a server-edited file is
        // left untouched.
        if (!messagesFile.exists()) {
            saveResource("messages.yml", false);
        }

        this.messages = new Messages(this);
        this.arenaManager = new ArenaManager(this);
        this.arenaManager.load();
        this.selectionManager = new SelectionManager();
        this.hologramManager = new HologramManager(this);
        this.matchManager = new MatchManager(this, arenaManager);

        SSumoCommand command = new SSumoCommand(this);
        PluginCommand pluginCommand = getCommand("ssumopvp");

        // getCommand returns null when the command is not declared in plugin.yml; the plugin then
        // enables without a command handler instead of failing.
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }

        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);

        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new SSumoExpansion(this).register();
            getLogger().info("PlaceholderAPI detectado. Variables registradas.");
        }

        // Delays the first idle hologram draw by 20 ticks, about one second at the normal tick
        // rate.
        Bukkit.getScheduler().runTaskLater(this, () -> hologramManager.refreshAllIdle(), 20L);

        getLogger().info("sSumoPvP habilitado correctamente.");
    }

    @Override
    public void onDisable() {
        // Each field is null-checked because onDisable can run after an onEnable that failed
        // before creating every manager.
        if (matchManager != null) {
            matchManager.stopAll(EndReason.PLUGIN_DISABLE);
        }
        if (hologramManager != null) {
            hologramManager.removeAll();
        }
        if (arenaManager != null) {
            arenaManager.save();
        }
        getLogger().info("sSumoPvP deshabilitado correctamente.");
    }

    public void reloadEverything() {
        reloadConfig();
        messages.reload();
        // Arenas are reloaded before holograms are cleared and redrawn. Running matches are not
        // stopped here.
        arenaManager.load();
        hologramManager.removeAll();
        hologramManager.refreshAllIdle();
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public MatchManager getMatchManager() {
        return matchManager;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public Messages getMessages() {
        return messages;
    }
}
