package net.obvarex.ssumopvp.util;

import org.bukkit.ChatColor;

public final class CC {

    private CC() {
    }

    /**
     * Turns every '&' colour code into the server's form. Null gives an empty string, so callers
     * can pass config values that may be missing.
     */
    public static String color(String text) {
        return text == null ? "" : ChatColor.translateAlternateColorCodes('&', text);
    }
}
