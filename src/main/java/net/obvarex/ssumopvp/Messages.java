package net.obvarex.ssumopvp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.obvarex.ssumopvp.util.CC;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The player-facing texts of plugins/sSumoPvP/messages.yml.
 */
public class Messages {

    private final SSumoPvP plugin;
    private YamlConfiguration config;

    public Messages(SSumoPvP plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
    }

    /**
     * Replaces each {key}, puts the prefix in front when asked and colours the result. Null text
     * gives an empty string.
     */
    public String format(String text, Map<String, String> placeholders, boolean prefix) {
        if (text == null) {
            return "";
        }
        String result = text;
        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                result = result.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        if (prefix) {
            result = config.getString("prefix", "") + result;
        }
        return CC.color(result);
    }

    /**
     * Pairs of key and value: map("arena", "a1", "player", "Alex").
     */
    public Map<String, String> map(String... keysAndValues) {
        Map<String, String> placeholders = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            placeholders.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return placeholders;
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, null);
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        // A key missing from an older messages.yml shows its name, so the gap is visible.
        sender.sendMessage(format(config.getString(key, key), placeholders, true));
    }

    public void sendHelp(CommandSender sender) {
        for (String line : config.getStringList("help")) {
            sender.sendMessage(CC.color(line));
        }
    }
}
