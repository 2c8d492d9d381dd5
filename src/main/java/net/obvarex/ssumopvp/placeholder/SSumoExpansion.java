/*
 * Serves PlaceholderAPI placeholders under the "ssumopvp" prefix by reading the match manager and
 * arena manager at request time. Server-wide values (counts and the last result) are answered
 * before the player is checked, while per-player values need an online player and that player's
 * current match.
 */
package net.obvarex.ssumopvp.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.match.Match;
import net.obvarex.ssumopvp.match.MatchResult;
import net.obvarex.ssumopvp.util.TimeUtil;

import org.bukkit.entity.Player;

public class SSumoExpansion extends PlaceholderExpansion {
    private final SSumoPvP plugin;

    public SSumoExpansion(SSumoPvP plugin) { this.plugin = plugin; }

    @Override public String getIdentifier() { return "ssumopvp"; }
    @Override public String getAuthor() { return "ExampleAuthor"; }
    @Override public String getVersion() { return plugin.getDescription().getVersion(); }
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override public boolean persist() { return true; }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        MatchResult last = plugin.getMatchManager().getLastResult();
        // Names are compared ignoring case, and most values accept two aliases, such as
        // active_matches and battles_active.
        if (identifier.equalsIgnoreCase("active_matches") || identifier.equalsIgnoreCase("battles_active")) return String.valueOf(plugin.getMatchManager().getActiveCount());
        if (identifier.equalsIgnoreCase("total_arenas") || identifier.equalsIgnoreCase("arenas_total")) return String.valueOf(plugin.getArenaManager().getArenas().size());
        if (identifier.equalsIgnoreCase("last_winner")) return last.getWinner();
        if (identifier.equalsIgnoreCase("last_loser")) return last.getLoser();
        if (identifier.equalsIgnoreCase("last_arena")) return last.getArena();
        if (identifier.equalsIgnoreCase("last_elapsed")) return last.getElapsed();
        if (identifier.equalsIgnoreCase("last_reason")) return last.getReason().name();

        // Every placeholder past this point depends on the player, so with no player each one
        // becomes an empty string.
        if (player == null) return "";
        Match match = plugin.getMatchManager().getMatch(player.getUniqueId());
        if (identifier.equalsIgnoreCase("in_match") || identifier.equalsIgnoreCase("in_battle")) return match == null ? "false" : "true";
        if (identifier.equalsIgnoreCase("arena")) return match == null ? "-" : match.getArena().getName();
        if (identifier.equalsIgnoreCase("opponent")) return plugin.getMatchManager().getOpponentName(player);
        if (identifier.equalsIgnoreCase("elapsed")) return match == null ? "00:00" : TimeUtil.format(match.getElapsedSeconds());
        if (identifier.equalsIgnoreCase("remaining")) return match == null ? "00:00" : TimeUtil.format(match.getRemainingSeconds());
        // A null return tells PlaceholderAPI the name is unknown, so the placeholder text is left
        // unreplaced.
        return null;
    }
}
