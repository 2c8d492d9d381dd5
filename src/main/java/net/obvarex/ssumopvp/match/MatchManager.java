/*
 * Tracks running duels in two indexes, one keyed by lowercased arena name and one by player UUID,
 * both pointing to the same Match. startMatch runs its checks, registers the match in both maps
 * and only then starts it, while unregister removes those three entries again. Out-of-bounds,
 * death, quit, surrender and forced stops each look up the match by player or arena and call end
 * with a reason, a winner and a loser. One shared last-result record is overwritten through
 * setLastResult.
 */
package net.obvarex.ssumopvp.match;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.arena.Arena;
import net.obvarex.ssumopvp.arena.ArenaManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MatchManager {
    private final SSumoPvP plugin;
    private final ArenaManager arenaManager;
    private final Map<String, Match> matchesByArena = new HashMap<>();
    private final Map<UUID, Match> matchesByPlayer = new HashMap<>();
    /**
     * Only one instance exists, and getLastResult hands out this same object, so holders of it see
     * every later setLastResult.
     */
    private final MatchResult lastResult = new MatchResult();

    public MatchManager(SSumoPvP plugin, ArenaManager arenaManager) {
        this.plugin = plugin;
        this.arenaManager = arenaManager;
    }

    public StartResult startMatch(Arena arena, Player p1, Player p2) {
        if (arena == null) return StartResult.ARENA_NOT_FOUND;
        if (!arena.isEnabled()) return StartResult.ARENA_DISABLED;
        if (!arena.isReady()) return StartResult.ARENA_NOT_READY;
        // Arena checks run before player checks and the first failure is returned, so a disabled
        // arena with an offline player yields ARENA_DISABLED.
        if (isArenaInUse(arena.getName())) return StartResult.ARENA_IN_USE;
        if (p1 == null || !p1.isOnline()) return StartResult.PLAYER1_OFFLINE;
        if (p2 == null || !p2.isOnline()) return StartResult.PLAYER2_OFFLINE;
        if (p1.getUniqueId().equals(p2.getUniqueId())) return StartResult.SAME_PLAYER;
        if (isInMatch(p1.getUniqueId())) return StartResult.PLAYER1_BUSY;
        if (isInMatch(p2.getUniqueId())) return StartResult.PLAYER2_BUSY;

        // Both maps are filled before start runs, so isInMatch and isArenaInUse already report the
        // match while it starts.
        Match match = new Match(plugin, this, arena, p1, p2);
        // The lowercased key makes "Sumo1" and "sumo1" the same arena, and every lookup lowercases
        // the same way.
        matchesByArena.put(arena.getName().toLowerCase(Locale.ROOT), match);
        matchesByPlayer.put(p1.getUniqueId(), match);
        matchesByPlayer.put(p2.getUniqueId(), match);
        match.start();
        return StartResult.SUCCESS;
    }

    public StartResult startFirstAvailable(Player p1, Player p2) {
        for (Arena arena : arenaManager.getArenas()) {
            // The first arena that passes is used even if startMatch then fails on the players, so
            // an offline p1 yields PLAYER1_OFFLINE rather than NO_AVAILABLE_ARENA, and no other
            // arena is tried.
            if (arena.isEnabled() && arena.isReady() && !isArenaInUse(arena.getName())) return startMatch(arena, p1, p2);
        }
        return StartResult.NO_AVAILABLE_ARENA;
    }

    public void unregister(Match match) {
        if (match == null) return;
        matchesByArena.remove(match.getArena().getName().toLowerCase(Locale.ROOT));
        matchesByPlayer.remove(match.getPlayer1());
        matchesByPlayer.remove(match.getPlayer2());
    }

    public boolean isArenaInUse(String name) { return name != null && matchesByArena.containsKey(name.toLowerCase(Locale.ROOT)); }
    public boolean isInMatch(UUID uuid) { return uuid != null && matchesByPlayer.containsKey(uuid); }
    public Match getMatch(UUID uuid) { return uuid == null ? null : matchesByPlayer.get(uuid); }
    public Match getMatchByArena(String name) { return name == null ? null : matchesByArena.get(name.toLowerCase(Locale.ROOT)); }
    /**
     * The read-only view stays backed by the map, so it reflects matches added or removed later.
     */
    public Collection<Match> getActiveMatches() { return Collections.unmodifiableCollection(matchesByArena.values()); }
    public int getActiveCount() { return matchesByArena.size(); }

    /**
     * Only a match in its fighting phase is judged, and only while the config flag (true by
     * default) is set and the arena has a valid cuboid.
     */
    public void handleOutOfBounds(Player target) {
        if (target == null) return;
        Match match = getMatch(target.getUniqueId());
        if (match == null || !match.isFighting()) return;
        if (!plugin.getConfig().getBoolean("combat.lose-when-leaving-arena-cuboid", true)) return;
        if (!match.getArena().hasValidCuboid()) return;
        if (!match.getArena().getCuboid().contains(target.getLocation())) {
            UUID winner = match.getOpponent(target.getUniqueId());
            // The player found outside the cuboid loses and the opponent is named winner.
            match.end(EndReason.OUT_OF_BOUNDS, winner, target.getUniqueId());
        }
    }

    /**
     * Unlike handleOutOfBounds, this ends the match whatever phase it is in.
     */
    public void handleDeath(Player loser, EndReason reason) {
        if (loser == null) return;
        Match match = getMatch(loser.getUniqueId());
        if (match == null) return;
        UUID winner = match.getOpponent(loser.getUniqueId());
        match.end(reason, winner, loser.getUniqueId());
    }

    public void handleQuit(Player player) {
        if (player == null) return;
        Match match = getMatch(player.getUniqueId());
        if (match == null) return;
        UUID winner = match.getOpponent(player.getUniqueId());
        match.end(EndReason.QUIT, winner, player.getUniqueId());
    }

    public boolean stopByArena(String arenaName) {
        Match match = getMatchByArena(arenaName);
        if (match == null) return false;
        // A forced stop names neither a winner nor a loser.
        match.end(EndReason.FORCE_STOP, null, null);
        return true;
    }

    public boolean stopByPlayer(Player player) {
        if (player == null) return false;
        Match match = getMatch(player.getUniqueId());
        if (match == null) return false;
        match.end(EndReason.FORCE_STOP, null, null);
        return true;
    }

    public int stopAll(EndReason reason) {
        // Iterating over a copy keeps the loop valid even if end changes the map during the loop.
        List<Match> copy = new ArrayList<>(matchesByArena.values());
        for (Match match : copy) match.end(reason, null, null);
        // The count is of matches that end was called on, taken from the copy.
        return copy.size();
    }

    /**
     * The player must not be null, since its UUID is read at once.
     */
    public void surrender(Player player) {
        Match match = getMatch(player.getUniqueId());
        if (match == null) {
            plugin.getMessages().send(player, "not-in-match");
            return;
        }
        // The leave message is sent before end runs.
        player.sendMessage(plugin.getMessages().format(plugin.getConfig().getString("messages.you-left"), null, true));
        UUID winner = match.getOpponent(player.getUniqueId());
        match.end(EndReason.COMMAND_LEAVE, winner, player.getUniqueId());
    }

    /**
     * Each null is replaced ("-", "00:00" or FORCE_STOP), so values written here are never null
     * when read back.
     */
    public void setLastResult(String arena, String winner, String loser, String elapsed, EndReason reason) {
        lastResult.setArena(arena == null ? "-" : arena);
        lastResult.setWinner(winner == null ? "-" : winner);
        lastResult.setLoser(loser == null ? "-" : loser);
        lastResult.setElapsed(elapsed == null ? "00:00" : elapsed);
        lastResult.setReason(reason == null ? EndReason.FORCE_STOP : reason);
    }

    public MatchResult getLastResult() { return lastResult; }

    public String getOpponentName(Player player) {
        if (player == null) return "-";
        Match match = getMatch(player.getUniqueId());
        if (match == null) return "-";
        UUID opponentId = match.getOpponent(player.getUniqueId());
        // Bukkit.getPlayer returns null for a player who is not online, which also ends in "-".
        Player opponent = opponentId == null ? null : Bukkit.getPlayer(opponentId);
        return opponent == null ? "-" : opponent.getName();
    }

    /**
     * Each value other than SUCCESS and NO_AVAILABLE_ARENA names the first check that failed in
     * startMatch; NO_AVAILABLE_ARENA comes only from startFirstAvailable.
     */
    public enum StartResult {
        SUCCESS, ARENA_NOT_FOUND, ARENA_DISABLED, ARENA_NOT_READY, ARENA_IN_USE, NO_AVAILABLE_ARENA,
        PLAYER1_OFFLINE, PLAYER2_OFFLINE, SAME_PLAYER, PLAYER1_BUSY, PLAYER2_BUSY
    }
}
