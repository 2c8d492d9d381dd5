/*
 * Runs one two-player duel in an arena from setup to teardown. start() snapshots both players,
 * resets them and teleports them to the arena spawns, creates the boss bar and schedules tick()
 * every 20 ticks. tick() runs the countdown, then switches to fighting and records the start time.
 * It ends the match when a player goes offline or the time limit is reached. end() runs only once:
 * it cancels the task, hides the boss bar, unregisters from the MatchManager, records the result,
 * restores online players from their snapshots, announces the outcome and returns the arena
 * hologram to idle text.
 */
package net.obvarex.ssumopvp.match;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.arena.Arena;
import net.obvarex.ssumopvp.util.CC;
import net.obvarex.ssumopvp.util.ItemUtil;
import net.obvarex.ssumopvp.util.TimeUtil;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class Match {

    private final SSumoPvP plugin;
    private final MatchManager manager;
    private final Arena arena;
    private final UUID player1;
    private final UUID player2;
    /**
     * Filled in start() before the players are changed. restorePlayer reads it and leaves any
     * player without an entry untouched.
     */
    private final Map<UUID, PlayerSnapshot> snapshots = new HashMap<UUID, PlayerSnapshot>();

    private BukkitTask task;
    private BossBar bossBar;
    private long startMillis;
    /**
     * Seconds of countdown left. The value is clamped at zero, so a negative config value makes
     * the first tick start the fight.
     */
    private int countdown;
    private boolean fighting;
    /**
     * Set once by end(). After that, later end() and tick() calls return immediately.
     */
    private boolean ended;

    public Match(SSumoPvP plugin, MatchManager manager, Arena arena, Player player1, Player player2) {
        this.plugin = plugin;
        this.manager = manager;
        this.arena = arena;
        this.player1 = player1.getUniqueId();
        this.player2 = player2.getUniqueId();
        this.countdown = Math.max(0, plugin.getConfig().getInt("settings.countdown-seconds", 3));
    }

    public void start() {
        Player p1 = getPlayer(player1);
        Player p2 = getPlayer(player2);

        // If either player is offline at start, nothing has been snapshotted yet. FORCE_STOP then
        // ends the match with no restore and no announcement.
        if (p1 == null || p2 == null) {
            end(EndReason.FORCE_STOP, null, null);
            return;
        }

        snapshots.put(player1, new PlayerSnapshot(p1));
        snapshots.put(player2, new PlayerSnapshot(p2));

        preparePlayer(p1, arena.getSpawn1());
        preparePlayer(p2, arena.getSpawn2());

        createBossBar();
        plugin.getHologramManager().refreshActive(this);

        sendAnnouncement(plugin.getMessages().format(plugin.getConfig().getString("messages.match-starting"),
                plugin.getMessages().map("player1", p1.getName(), "player2", p2.getName(), "arena", arena.getName()), true), p1, p2);

        // The first run is immediate and later runs follow every 20 server ticks. The countdown
        // and the time check both advance once per run.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 0L, 20L);
    }

    private void tick() {
        if (ended) {
            return;
        }

        Player p1 = getPlayer(player1);
        Player p2 = getPlayer(player2);

        if (p1 == null || p2 == null) {
            // If both players are gone, online is null, so end() announces a draw. Otherwise the
            // player still online is passed as the winner.
            UUID online = p1 != null ? player1 : (p2 != null ? player2 : null);
            UUID offline = p1 == null ? player1 : player2;
            end(EndReason.QUIT, online, offline);
            return;
        }

        // With countdown 3, the first three runs show 3, 2 and 1, and the fourth run starts the
        // fight. Since the first run is immediate, the fight begins about three seconds after
        // start().
        if (countdown > 0) {
            String title = plugin.getMessages().format(plugin.getConfig().getString("messages.countdown-title", "&b{count}"), plugin.getMessages().map("count", String.valueOf(countdown)), false);
            String subtitle = plugin.getMessages().format(plugin.getConfig().getString("messages.countdown-subtitle", "&7Prep\u00e1rate"), plugin.getMessages().map("count", String.valueOf(countdown)), false);
            p1.sendTitle(title, subtitle, 0, 20, 0);
            p2.sendTitle(title, subtitle, 0, 20, 0);
            countdown--;
            updateVisuals();
            return;
        }

        if (!fighting) {
            fighting = true;
            // startMillis is set only here, so elapsed time counts from the end of the countdown,
            // not from start().
            startMillis = System.currentTimeMillis();
            String title = plugin.getMessages().format(plugin.getConfig().getString("messages.fight-title", "&aYA"), null, false);
            String subtitle = plugin.getMessages().format(plugin.getConfig().getString("messages.fight-subtitle", ""), null, false);
            p1.sendTitle(title, subtitle, 0, 30, 10);
            p2.sendTitle(title, subtitle, 0, 30, 10);
            sendAnnouncement(plugin.getMessages().format(plugin.getConfig().getString("messages.match-started"), plugin.getMessages().map("player1", p1.getName(), "player2", p2.getName(), "arena", arena.getName()), true), p1, p2);
        }

        // This is checked on the same tick the fight starts, so a max time of 0 ends the match at
        // once as a TIME_LIMIT draw.
        if (getElapsedSeconds() >= arena.getMaxTimeSeconds()) {
            end(EndReason.TIME_LIMIT, null, null);
            return;
        }

        updateVisuals();
    }

    private void preparePlayer(Player player, Location spawn) {
        player.leaveVehicle();
        player.closeInventory();
        player.setFireTicks(0);
        player.setFallDistance(0.0F);
        player.setFoodLevel(20);
        player.setSaturation(20.0F);

        try {
            // If the max-health attribute is missing, or setHealth rejects the value, health falls
            // back to 20.
            double maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH) == null ? 20.0D : player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
            player.setHealth(maxHealth);
        } catch (IllegalArgumentException ignored) {
            player.setHealth(20.0D);
        }

        if (plugin.getConfig().getBoolean("settings.force-survival-mode-during-fight", true)) {
            player.setGameMode(GameMode.SURVIVAL);
        }

        if (plugin.getConfig().getBoolean("settings.clear-inventory-during-fight", true)) {
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);

            // The stick is given only inside the clearing branch and always goes into slot 0.
            if (plugin.getConfig().getBoolean("kit.give-knockback-stick", false)) {
                player.getInventory().setItem(0, ItemUtil.createKnockbackStick(plugin.getConfig().getString("kit.stick-name", "&bSumo Stick"), plugin.getConfig().getInt("kit.knockback-level", 1)));
            }

            player.updateInventory();
        }

        if (spawn != null) {
            player.teleport(spawn);
        }
    }

    private void restorePlayer(Player player) {
        PlayerSnapshot snapshot = snapshots.get(player.getUniqueId());
        if (snapshot == null) {
            return;
        }

        player.setFireTicks(snapshot.getFireTicks());
        player.setFoodLevel(snapshot.getFoodLevel());
        player.setSaturation(snapshot.getSaturation());
        player.setLevel(snapshot.getLevel());
        player.setExp(snapshot.getExp());

        if (plugin.getConfig().getBoolean("settings.save-restore-inventory", true)) {
            player.getInventory().setContents(snapshot.getContents());
            player.getInventory().setArmorContents(snapshot.getArmor());
            player.updateInventory();
        }

        if (plugin.getConfig().getBoolean("settings.restore-game-mode-after-fight", true)) {
            player.setGameMode(snapshot.getGameMode());
        }

        double maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH) == null ? 20.0D : player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        // Health is clamped between 1 and the current max. A snapshot of 30 with max 20 restores
        // 20, and a snapshot of 0 restores 1.
        player.setHealth(Math.max(1.0D, Math.min(snapshot.getHealth(), maxHealth)));

        Location target = null;
        // The lobby is used when the setting is on and a lobby exists. Otherwise the player
        // returns to where the snapshot was taken.
        if (plugin.getConfig().getBoolean("settings.teleport-to-lobby-after-fight", true)) {
            target = plugin.getArenaManager().getLobby();
        }
        if (target == null) {
            target = snapshot.getLocation();
        }
        player.teleport(target);
    }

    private void createBossBar() {
        if (!plugin.getConfig().getBoolean("bossbar.enabled", true)) {
            return;
        }

        BarColor color = parseBarColor(plugin.getConfig().getString("bossbar.color", "BLUE"));
        BarStyle style = parseBarStyle(plugin.getConfig().getString("bossbar.style", "SOLID"));
        // The title is only a placeholder: updateVisuals replaces it from bossbar.title on every
        // tick, starting with the immediate first run.
        bossBar = Bukkit.createBossBar(CC.color("sSumoPvP"), color, style);

        Player p1 = getPlayer(player1);
        Player p2 = getPlayer(player2);
        if (p1 != null) bossBar.addPlayer(p1);
        if (p2 != null) bossBar.addPlayer(p2);
        bossBar.setVisible(true);
    }

    private BarColor parseBarColor(String input) {
        try {
            // Unknown names throw IllegalArgumentException and a null name throws
            // NullPointerException. The broad catch maps both cases to BLUE, and parseBarStyle
            // does the same with SOLID.
            return BarColor.valueOf(input.toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return BarColor.BLUE;
        }
    }

    private BarStyle parseBarStyle(String input) {
        try {
            return BarStyle.valueOf(input.toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return BarStyle.SOLID;
        }
    }

    private void updateVisuals() {
        plugin.getHologramManager().refreshActive(this);

        if (bossBar != null) {
            String title = plugin.getHologramManager().replace(plugin.getConfig().getString("bossbar.title", "&b{arena} &e{remaining}"), arena, this);
            bossBar.setTitle(CC.color(title));
            double max = Math.max(1.0D, arena.getMaxTimeSeconds());
            // Progress is remaining time over max time, clamped to 0..1. Max is floored at 1 to
            // avoid dividing by zero, so 90 of 120 seconds left gives 0.75.
            bossBar.setProgress(Math.max(0.0D, Math.min(1.0D, getRemainingSeconds() / max)));
        }
    }

    /**
     * winner and loser may be null. A null winner or TIME_LIMIT announces a draw, while FORCE_STOP
     * and PLUGIN_DISABLE announce nothing.
     */
    public void end(EndReason reason, UUID winner, UUID loser) {
        if (ended) {
            return;
        }
        // Set before any teardown step, so a second call made during or after teardown returns at
        // once.
        ended = true;

        if (task != null) {
            task.cancel();
        }

        if (bossBar != null) {
            bossBar.removeAll();
            bossBar.setVisible(false);
        }

        Player p1 = getPlayer(player1);
        Player p2 = getPlayer(player2);

        String player1Name = p1 == null ? Bukkit.getOfflinePlayer(player1).getName() : p1.getName();
        String player2Name = p2 == null ? Bukkit.getOfflinePlayer(player2).getName() : p2.getName();
        String winnerName = winner == null ? "-" : safeName(winner);
        String loserName = loser == null ? "-" : safeName(loser);
        // Elapsed time is captured before teardown. It still counts because fighting is never
        // reset to false.
        String elapsed = TimeUtil.format(getElapsedSeconds());

        // Unregistering happens before players are restored and before the hologram is switched
        // back to idle lines.
        manager.unregister(this);
        manager.setLastResult(arena.getName(), winnerName, loserName, elapsed, reason);

        if (p1 != null && p1.isOnline()) {
            restorePlayer(p1);
        }
        if (p2 != null && p2.isOnline()) {
            restorePlayer(p2);
        }

        if (reason != EndReason.FORCE_STOP && reason != EndReason.PLUGIN_DISABLE) {
            if (reason == EndReason.TIME_LIMIT || winner == null) {
                sendAnnouncement(plugin.getMessages().format(plugin.getConfig().getString("messages.match-draw"), plugin.getMessages().map("arena", arena.getName(), "elapsed", elapsed, "player1", player1Name, "player2", player2Name), true), p1, p2);
            } else {
                sendAnnouncement(plugin.getMessages().format(plugin.getConfig().getString("messages.match-win"), plugin.getMessages().map("arena", arena.getName(), "winner", winnerName, "loser", loserName, "elapsed", elapsed), true), p1, p2);
            }
        }

        plugin.getHologramManager().refreshIdle(arena);
    }

    private void sendAnnouncement(String message, Player p1, Player p2) {
        // When broadcasting is on, every online player gets the message and the direct sends are
        // skipped, so the two players are not messaged twice.
        if (plugin.getConfig().getBoolean("settings.broadcast-start-and-end", true)) {
            Bukkit.broadcastMessage(message);
            return;
        }

        if (p1 != null && p1.isOnline()) {
            p1.sendMessage(message);
        }
        if (p2 != null && p2.isOnline()) {
            p2.sendMessage(message);
        }
    }

    private String safeName(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            return player.getName();
        }

        String name = Bukkit.getOfflinePlayer(uuid).getName();
        // Falls back to the first 8 characters of the UUID when the server has no name for that
        // player.
        return name == null ? uuid.toString().substring(0, 8) : name;
    }

    /**
     * Returns null for a UUID that is not in this match.
     */
    public UUID getOpponent(UUID uuid) {
        if (player1.equals(uuid)) {
            return player2;
        }
        if (player2.equals(uuid)) {
            return player1;
        }
        return null;
    }

    private Player getPlayer(UUID uuid) {
        return uuid == null ? null : Bukkit.getPlayer(uuid);
    }

    public Arena getArena() {
        return arena;
    }

    public UUID getPlayer1() {
        return player1;
    }

    public UUID getPlayer2() {
        return player2;
    }

    public boolean hasPlayer(UUID uuid) {
        return player1.equals(uuid) || player2.equals(uuid);
    }

    public boolean isFighting() {
        return fighting && !ended;
    }

    public boolean isFrozen() {
        // True only during the countdown. Both isFrozen and isFighting become false once the match
        // has ended.
        return !fighting && !ended;
    }

    public int getElapsedSeconds() {
        if (!fighting) {
            return 0;
        }
        // Integer division truncates, so 2.9 seconds reads as 2.
        return (int) ((System.currentTimeMillis() - startMillis) / 1000L);
    }

    public int getRemainingSeconds() {
        // Never negative: once the limit has passed it stays at 0.
        return Math.max(0, arena.getMaxTimeSeconds() - getElapsedSeconds());
    }

    public boolean isEnded() {
        return ended;
    }
}
