/*
 * Handles the /ssumo command and its tab completion, which manage duel arenas and start or stop
 * matches between two online players. onCommand lowercases the first argument, lets any player use
 * leave, then requires ssumopvp.admin and switches on the subcommand to one private handler. Most
 * handlers check that the sender is a player and that enough arguments were given, look up the
 * arena through the arena manager, change it, save, refresh its idle hologram and report through
 * message keys. Tab completion offers the same subcommands, arena names and online player names,
 * narrowed by a case-insensitive prefix filter. The only state held is the plugin reference, which
 * all managers are reached through.
 */
package net.obvarex.ssumopvp.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.arena.Arena;
import net.obvarex.ssumopvp.match.EndReason;
import net.obvarex.ssumopvp.match.Match;
import net.obvarex.ssumopvp.match.MatchManager;
import net.obvarex.ssumopvp.selection.Selection;
import net.obvarex.ssumopvp.util.CC;
import net.obvarex.ssumopvp.util.ItemUtil;
import net.obvarex.ssumopvp.util.LocUtil;
import net.obvarex.ssumopvp.util.TimeUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Registered as both executor and tab completer, so command handling and suggestions share the
 * same plugin reference.
 */
public class SSumoCommand implements CommandExecutor, TabCompleter {

    /**
     * Gateway to every manager, the config and the message sender; it is set once and never
     * replaced.
     */
    private final SSumoPvP plugin;

    public SSumoCommand(SSumoPvP plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // An empty argument array or help in any letter case shows the help text. The null-safe
        // equals helper keeps the case-insensitive match in one place.
        if (args.length == 0 || equals(args[0], "help")) {
            plugin.getMessages().sendHelp(sender);
            return true;
        }

        // Locale.ROOT keeps lowercasing independent of the server's default locale, so the string
        // switch below matches the same way everywhere.
        String sub = args[0].toLowerCase(Locale.ROOT);

        // Leaving is handled before the admin permission check, so any player can surrender their
        // own match. Every subcommand below that check requires ssumopvp.admin.
        if (equals(sub, "leave") || equals(sub, "salir")) {
            if (!(sender instanceof Player)) {
                plugin.getMessages().send(sender, "only-player");
                return true;
            }

            plugin.getMatchManager().surrender((Player) sender);
            return true;
        }

        // Every branch after this gate, including reload and list, needs the permission. A sender
        // without it gets one message and nothing else runs.
        if (!sender.hasPermission("ssumopvp.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }

        // English and Spanish aliases fall through to the same handler. Every handler returns
        // true, so the server never prints the command's own usage line.
        switch (sub) {
            case "wand":
            case "varita":
                return wand(sender);
            case "create":
            case "crear":
                return create(sender, args);
            case "delete":
            case "remove":
            case "eliminar":
                return delete(sender, args);
            case "redefine":
            case "setregion":
            case "limites":
                return redefine(sender, args);
            case "setspawn":
                return setSpawn(sender, args);
            case "setholo":
            case "sethologram":
            case "holo":
                return setHolo(sender, args);
            case "setlobby":
                return setLobby(sender);
            case "settime":
            case "time":
            case "maxtime":
                return setTime(sender, args);
            case "enable":
            case "enabled":
                return enable(sender, args);
            case "list":
            case "arenas":
                return list(sender);
            case "info":
                return info(sender, args);
            case "tp":
            case "teleport":
                return teleport(sender, args);
            case "vs":
            case "select":
            case "selectplayer":
                return start(sender, args);
            case "stop":
            case "forcestop":
                return stop(sender, args);
            // Reload runs inline because it needs no arguments and no player, and the confirmation
            // is sent only after reloadEverything returns.
            case "reload":
                plugin.reloadEverything();
                plugin.getMessages().send(sender, "reload");
                return true;
            // Any unknown subcommand falls back to the help text rather than an error message.
            default:
                plugin.getMessages().sendHelp(sender);
                return true;
        }
    }

    /**
     * Gives the selection tool to the sending player, built from the wand section of the config.
     */
    private boolean wand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        Player player = (Player) sender;
        // The config value is looked up by material name, and BLAZE_ROD is used when the key is
        // absent.
        Material material = Material.matchMaterial(plugin.getConfig().getString("wand.material", "BLAZE_ROD"));

        // The wand's display name and lore come straight from config and are passed to ItemUtil
        // together with the plugin.
        player.getInventory().addItem(ItemUtil.createWand(
                plugin,
                material,
                plugin.getConfig().getString("wand.name"),
                plugin.getConfig().getStringList("wand.lore")
        ));

        plugin.getMessages().send(sender, "wand-given");
        return true;
    }

    /**
     * Turns the sender's completed two-corner selection into a new arena under the given name.
     */
    private boolean create(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(CC.color("&cUso: /ssumo create <arena>"));
            return true;
        }

        String arenaName = args[1];

        // The name is checked for a duplicate before the selection, so a taken name is reported
        // even when the selection is incomplete.
        if (plugin.getArenaManager().exists(arenaName)) {
            plugin.getMessages().send(sender, "arena-exists");
            return true;
        }

        Player player = (Player) sender;
        Selection selection = plugin.getSelectionManager().getSelection(player.getUniqueId());

        // Both corners must be set; create and redefine both stop here when either is missing.
        if (!selection.isComplete()) {
            plugin.getMessages().send(sender, "selection-incomplete");
            return true;
        }

        // The arena is created from the two selection corners, and its idle hologram is refreshed
        // right after so it reflects the new arena.
        Arena arena = plugin.getArenaManager().createArena(arenaName, selection.getPos1(), selection.getPos2());
        plugin.getHologramManager().refreshIdle(arena);

        plugin.getMessages().send(sender, "arena-created", plugin.getMessages().map("arena", arena.getName()));
        return true;
    }

    /**
     * Works from the console as well, since it touches no player state.
     */
    private boolean delete(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(CC.color("&cUso: /ssumo delete <arena>"));
            return true;
        }

        // The in-use check runs before the lookup, so a running match blocks deletion however the
        // name was typed.
        if (plugin.getMatchManager().isArenaInUse(args[1])) {
            plugin.getMessages().send(sender, "arena-in-use", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        // The hologram is removed by the arena's stored name before the arena is deleted, while
        // the deletion and the reply use the name as typed.
        plugin.getHologramManager().remove(arena.getName());
        plugin.getArenaManager().deleteArena(args[1]);

        plugin.getMessages().send(sender, "arena-deleted", plugin.getMessages().map("arena", args[1]));
        return true;
    }

    /**
     * Replaces the region corners of an existing arena with the sender's current selection and
     * leaves spawns and hologram location untouched.
     */
    private boolean redefine(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(CC.color("&cUso: /ssumo redefine <arena>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        Player player = (Player) sender;
        Selection selection = plugin.getSelectionManager().getSelection(player.getUniqueId());

        if (!selection.isComplete()) {
            plugin.getMessages().send(sender, "selection-incomplete");
            return true;
        }

        // Both corners are overwritten together from one selection, so an arena never mixes a
        // corner from an older region.
        arena.setPos1(selection.getPos1());
        arena.setPos2(selection.getPos2());

        // Save then refresh is the order used by every arena edit here, so the hologram refresh
        // runs after the arena has been saved.
        plugin.getArenaManager().save();
        plugin.getHologramManager().refreshIdle(arena);

        plugin.getMessages().send(sender, "arena-redefined", plugin.getMessages().map("arena", arena.getName()));
        return true;
    }

    /**
     * Stores the sender's current location, including facing, as spawn 1 or spawn 2.
     */
    private boolean setSpawn(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        if (args.length < 3) {
            sender.sendMessage(CC.color("&cUso: /ssumo setspawn <arena> <1|2>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        Player player = (Player) sender;

        // Only the exact strings 1 and 2 are accepted. Anything else, such as 3 or one, gets the
        // usage line and nothing is saved.
        if (args[2].equals("1")) {
            arena.setSpawn1(player.getLocation());
        } else if (args[2].equals("2")) {
            arena.setSpawn2(player.getLocation());
        } else {
            sender.sendMessage(CC.color("&cUso: /ssumo setspawn <arena> <1|2>"));
            return true;
        }

        // Saving happens only after a valid spawn number was stored, because the else branch above
        // returns first.
        plugin.getArenaManager().save();
        plugin.getHologramManager().refreshIdle(arena);

        plugin.getMessages().send(
                sender,
                "spawn-set",
                plugin.getMessages().map("arena", arena.getName(), "spawn", args[2])
        );

        return true;
    }

    /**
     * Moves the arena's hologram to where the sender stands.
     */
    private boolean setHolo(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(CC.color("&cUso: /ssumo setholo <arena>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        Player player = (Player) sender;
        // The full player location is stored, so the hologram follows the sender's exact position.
        arena.setHologramLocation(player.getLocation());

        plugin.getArenaManager().save();
        plugin.getHologramManager().refreshIdle(arena);

        plugin.getMessages().send(sender, "holo-set", plugin.getMessages().map("arena", arena.getName()));
        return true;
    }

    /**
     * Sets the single lobby location shared by all arenas; it takes no arena name.
     */
    private boolean setLobby(CommandSender sender) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        Player player = (Player) sender;
        // The reply formats the same player location that was just stored, through LocUtil.
        plugin.getArenaManager().setLobby(player.getLocation());

        plugin.getMessages().send(
                sender,
                "lobby-set",
                plugin.getMessages().map("location", LocUtil.format(player.getLocation()))
        );

        return true;
    }

    /**
     * Sets an arena's maximum match length. It does not need a player, so the console can use it.
     */
    private boolean setTime(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(CC.color("&cUso: /ssumo settime <arena> <5m|300s|05:00>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        // The catch covers parsing, the save and the hologram refresh alike, so any exception in
        // that block ends in the invalid-time reply. By the usage text, 5m, 300s and 05:00 are all
        // meant to mean the same length.
        try {
            int seconds = TimeUtil.parseSeconds(args[2]);

            // The parsed length in seconds is stored, and the reply shows it again through
            // TimeUtil.format rather than echoing the raw input.
            arena.setMaxTimeSeconds(seconds);
            plugin.getArenaManager().save();
            plugin.getHologramManager().refreshIdle(arena);

            plugin.getMessages().send(
                    sender,
                    "time-set",
                    plugin.getMessages().map(
                            "arena", arena.getName(),
                            "time", TimeUtil.format(seconds)
                    )
            );
        } catch (Exception exception) {
            sender.sendMessage(CC.color("&cTiempo inválido. Ejemplos: 5m, 300s, 05:00"));
        }

        return true;
    }

    /**
     * Turns an arena on or off and saves the change.
     */
    private boolean enable(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(CC.color("&cUso: /ssumo enable <arena> <true|false>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        // Boolean.parseBoolean gives true only for true in any case. Any other word, such as yes
        // or 1, gives false and disables the arena without an error.
        boolean value = Boolean.parseBoolean(args[2]);
        arena.setEnabled(value);

        plugin.getArenaManager().save();
        plugin.getHologramManager().refreshIdle(arena);

        plugin.getMessages().send(
                sender,
                "enabled-set",
                plugin.getMessages().map("arena", arena.getName(), "value", String.valueOf(value))
        );

        return true;
    }

    /**
     * Prints every arena with a state label and its maximum time between two divider lines, and
     * works from the console.
     */
    private boolean list(CommandSender sender) {
        sender.sendMessage(CC.color("&8&m----------------------------------------"));
        sender.sendMessage(CC.color("&b&lArenas sSumoPvP"));

        // When there are no arenas only the notice is printed; the loop below then runs zero
        // times.
        if (plugin.getArenaManager().getArenas().isEmpty()) {
            sender.sendMessage(CC.color("&7No hay arenas creadas."));
        }

        for (Arena arena : plugin.getArenaManager().getArenas()) {
            String state;

            // The label follows a set precedence: a running match shows En combate even when the
            // arena is ready, and only an idle arena is checked with isReady. For example, an idle
            // arena with a missing spawn shows Incompleta.
            if (plugin.getMatchManager().isArenaInUse(arena.getName())) {
                state = "&cEn combate";
            } else if (arena.isReady()) {
                state = "&aLista";
            } else {
                state = "&eIncompleta";
            }

            sender.sendMessage(CC.color(
                    "&f- &b" + arena.getName()
                            + " &8| " + state
                            + " &8| &7Max: &f" + TimeUtil.format(arena.getMaxTimeSeconds())
            ));
        }

        sender.sendMessage(CC.color("&8&m----------------------------------------"));
        return true;
    }

    /**
     * Prints one arena's flags, its region, spawn and hologram locations, and its running match
     * when there is one.
     */
    private boolean info(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(CC.color("&cUso: /ssumo info <arena>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        // The match is looked up once and reused, both for the in-use flag and for the
        // elapsed-time line.
        Match match = plugin.getMatchManager().getMatchByArena(arena.getName());

        sender.sendMessage(CC.color("&8&m----------------------------------------"));
        sender.sendMessage(CC.color("&b&lArena: &f" + arena.getName()));
        sender.sendMessage(CC.color("&7Enabled: &f" + arena.isEnabled()));
        sender.sendMessage(CC.color("&7Ready: &f" + arena.isReady()));
        sender.sendMessage(CC.color("&7En uso: &f" + (match != null)));
        sender.sendMessage(CC.color("&7Tiempo máximo: &f" + TimeUtil.format(arena.getMaxTimeSeconds())));
        sender.sendMessage(CC.color("&7Pos1: &f" + LocUtil.format(arena.getPos1())));
        sender.sendMessage(CC.color("&7Pos2: &f" + LocUtil.format(arena.getPos2())));
        sender.sendMessage(CC.color("&7Spawn1: &f" + LocUtil.format(arena.getSpawn1())));
        sender.sendMessage(CC.color("&7Spawn2: &f" + LocUtil.format(arena.getSpawn2())));
        sender.sendMessage(CC.color("&7Holograma: &f" + LocUtil.format(arena.getHologramLocation())));

        // Elapsed time against the maximum is only printed while a match is running, because match
        // is null otherwise.
        if (match != null) {
            sender.sendMessage(CC.color("&7Combate: &f" + TimeUtil.format(match.getElapsedSeconds()) + " &8/ &f" + TimeUtil.format(arena.getMaxTimeSeconds())));
        }

        sender.sendMessage(CC.color("&8&m----------------------------------------"));
        return true;
    }

    /**
     * Teleports the sending player to one of an arena's stored points.
     */
    private boolean teleport(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            plugin.getMessages().send(sender, "only-player");
            return true;
        }

        if (args.length < 3) {
            sender.sendMessage(CC.color("&cUso: /ssumo tp <arena> <1|2|holo>"));
            return true;
        }

        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena == null) {
            plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[1]));
            return true;
        }

        Location location;

        // 1 and 2 pick a spawn. Any other third argument, not only holo, selects the hologram
        // location; for example, tp arena x goes to the hologram.
        if (args[2].equalsIgnoreCase("1")) {
            location = arena.getSpawn1();
        } else if (args[2].equalsIgnoreCase("2")) {
            location = arena.getSpawn2();
        } else {
            location = arena.getHologramLocation();
        }

        // A point that was never set is reported here instead of being passed to teleport.
        if (location == null) {
            sender.sendMessage(CC.color("&cEsa ubicación no está seteada."));
            return true;
        }

        ((Player) sender).teleport(location);
        sender.sendMessage(CC.color("&aTeletransportado."));
        return true;
    }

    /**
     * Starts a match in one of two argument orders, with the arena first or last, or in the first
     * free arena when none is given.
     */
    private boolean start(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(CC.color("&cUso: /ssumo vs <jugador1> <jugador2> [arena]"));
            sender.sendMessage(CC.color("&cUso: /ssumo vs <arena> <jugador1> <jugador2>"));
            return true;
        }

        Arena specifiedArena = null;
        String p1Input;
        String p2Input;
        Player p1;
        Player p2;

        // With four or more arguments, an existing arena name in the first slot selects the
        // arena-first form. For example, vs duel Alice Bob uses arena duel. If an online player
        // shares an arena's name, the arena reading wins in that slot.
        if (args.length >= 4 && plugin.getArenaManager().getArena(args[1]) != null) {
            specifiedArena = plugin.getArenaManager().getArena(args[1]);
            p1Input = args[2];
            p2Input = args[3];
            p1 = Bukkit.getPlayerExact(p1Input);
            p2 = Bukkit.getPlayerExact(p2Input);
        } else {
            p1Input = args[1];
            p2Input = args[2];
            p1 = Bukkit.getPlayerExact(p1Input);
            p2 = Bukkit.getPlayerExact(p2Input);

            // A fourth argument here must name an arena. An unknown one is reported before the
            // players are checked, so a bad arena hides a bad player name.
            if (args.length >= 4) {
                specifiedArena = plugin.getArenaManager().getArena(args[3]);

                if (specifiedArena == null) {
                    plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", args[3]));
                    return true;
                }
            }
        }

        // The players are checked in order, so when both names are unknown only the first is
        // reported.
        if (p1 == null) {
            plugin.getMessages().send(sender, "player-not-found", plugin.getMessages().map("player", p1Input));
            return true;
        }

        if (p2 == null) {
            plugin.getMessages().send(sender, "player-not-found", plugin.getMessages().map("player", p2Input));
            return true;
        }

        // With no arena given, the match manager picks the arena; otherwise the named arena is
        // used with its own checks. Either way the result is turned into a message below.
        MatchManager.StartResult result;

        if (specifiedArena == null) {
            result = plugin.getMatchManager().startFirstAvailable(p1, p2);
        } else {
            result = plugin.getMatchManager().startMatch(specifiedArena, p1, p2);
        }

        sendStartResult(sender, result, specifiedArena, p1, p2);
        return true;
    }

    /**
     * Maps each start result to one message. The arena argument may be null when the
     * first-free-arena path was used.
     */
    private void sendStartResult(CommandSender sender, MatchManager.StartResult result, Arena arena, Player p1, Player p2) {
        switch (result) {
            // Success sends nothing to the sender from this method.
            case SUCCESS:
                return;
            case ARENA_NOT_FOUND:
                // Only this case guards against a null arena and falls back to a question mark in
                // place of the name.
                plugin.getMessages().send(sender, "arena-not-found", plugin.getMessages().map("arena", arena == null ? "?" : arena.getName()));
                return;
            case ARENA_DISABLED:
                plugin.getMessages().send(sender, "arena-disabled", plugin.getMessages().map("arena", arena.getName()));
                return;
            case ARENA_NOT_READY:
                plugin.getMessages().send(sender, "arena-not-ready", plugin.getMessages().map("arena", arena.getName()));
                return;
            case ARENA_IN_USE:
                plugin.getMessages().send(sender, "arena-in-use", plugin.getMessages().map("arena", arena.getName()));
                return;
            case NO_AVAILABLE_ARENA:
                plugin.getMessages().send(sender, "no-available-arena");
                return;
            case SAME_PLAYER:
                plugin.getMessages().send(sender, "same-player");
                return;
            case PLAYER1_BUSY:
                plugin.getMessages().send(sender, "player-already-fighting", plugin.getMessages().map("player", p1.getName()));
                return;
            case PLAYER2_BUSY:
                plugin.getMessages().send(sender, "player-already-fighting", plugin.getMessages().map("player", p2.getName()));
                return;
            // Any result constant not listed above gets a generic failure message.
            default:
                sender.sendMessage(CC.color("&cNo se pudo iniciar el combate."));
        }
    }

    /**
     * Stops matches by the keyword all, by arena name or by player name, tried in that order.
     */
    private boolean stop(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(CC.color("&cUso: /ssumo stop <arena|jugador|all>"));
            return true;
        }

        // The all keyword is checked first, so an arena or player named all cannot be stopped on
        // its own through this argument. The reply shows how many matches stopAll reports it
        // ended.
        if (args[1].equalsIgnoreCase("all")) {
            int amount = plugin.getMatchManager().stopAll(EndReason.FORCE_STOP);
            plugin.getMessages().send(sender, "stop-all", plugin.getMessages().map("amount", String.valueOf(amount)));
            return true;
        }

        // An arena name is tried before a player name, so when both share a name the arena's match
        // is the one stopped.
        Arena arena = plugin.getArenaManager().getArena(args[1]);

        if (arena != null) {
            boolean stopped = plugin.getMatchManager().stopByArena(arena.getName());

            if (stopped) {
                plugin.getMessages().send(sender, "match-stopped", plugin.getMessages().map("arena", arena.getName()));
            } else {
                sender.sendMessage(CC.color("&cEsa arena no tiene combate activo."));
            }

            return true;
        }

        // The player must be online and in a match. Either check failing falls through to the
        // shared not-found message.
        Player player = Bukkit.getPlayerExact(args[1]);

        if (player != null && plugin.getMatchManager().stopByPlayer(player)) {
            sender.sendMessage(CC.color("&aCombate del jugador detenido."));
            return true;
        }

        sender.sendMessage(CC.color("&cNo encontré una arena o jugador en combate con ese nombre."));
        return true;
    }

    /**
     * Suggests values for the argument being typed, based on how many arguments there are and
     * which subcommand comes first.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first argument offers English subcommand names and select, not every alias the
        // command accepts.
        if (args.length == 1) {
            return filter(
                    args[0],
                    Arrays.asList(
                            "help",
                            "wand",
                            "create",
                            "delete",
                            "redefine",
                            "setspawn",
                            "setholo",
                            "setlobby",
                            "settime",
                            "enable",
                            "list",
                            "info",
                            "tp",
                            "vs",
                            "select",
                            "stop",
                            "leave",
                            "reload"
                    )
            );
        }

        String sub = args[0].toLowerCase(Locale.ROOT);

        // Only the primary names listed here get arena suggestions. Aliases such as remove or
        // teleport match no later branch either and fall through to the empty list.
        if (Arrays.asList("delete", "redefine", "setspawn", "setholo", "settime", "enable", "info", "tp").contains(sub) && args.length == 2) {
            return filter(args[1], arenaNames());
        }

        if (sub.equals("setspawn") && args.length == 3) {
            return filter(args[2], Arrays.asList("1", "2"));
        }

        if (sub.equals("tp") && args.length == 3) {
            return filter(args[2], Arrays.asList("1", "2", "holo"));
        }

        if (sub.equals("enable") && args.length == 3) {
            return filter(args[2], Arrays.asList("true", "false"));
        }

        // Stop suggests arena names, the all keyword and online player names together, matching
        // the three targets stop accepts.
        if (sub.equals("stop") && args.length == 2) {
            List<String> values = new ArrayList<>(arenaNames());
            values.add("all");

            for (Player player : Bukkit.getOnlinePlayers()) {
                values.add(player.getName());
            }

            return filter(args[1], values);
        }

        // Every vs alias gets player suggestions, built fresh from the online players on each
        // call.
        if (sub.equals("vs") || sub.equals("select") || sub.equals("selectplayer")) {
            List<String> players = new ArrayList<>();

            for (Player player : Bukkit.getOnlinePlayers()) {
                players.add(player.getName());
            }

            // The second and third slots can hold either a player or an arena, depending on which
            // form is being typed, so both kinds are offered for the last argument.
            if (args.length == 2 || args.length == 3) {
                List<String> both = new ArrayList<>(players);
                both.addAll(arenaNames());
                return filter(args[args.length - 1], both);
            }

            // The fourth slot offers only arena names, for the player-first form's optional arena.
            if (args.length == 4) {
                return filter(args[3], arenaNames());
            }
        }

        // Anything past the handled positions, and any subcommand without rules, gets no
        // suggestions.
        return Collections.emptyList();
    }

    /**
     * Collects arena names in the order the arena manager returns them, into a new list that
     * callers may extend.
     */
    private List<String> arenaNames() {
        List<String> names = new ArrayList<>();

        for (Arena arena : plugin.getArenaManager().getArenas()) {
            names.add(arena.getName());
        }

        return names;
    }

    /**
     * Keeps the options whose lowercase form starts with the lowercase token, preserving each
     * option's own case and order. For example, Se keeps setspawn, setholo, setlobby, settime and
     * select.
     */
    private List<String> filter(String token, List<String> options) {
        // A null token is treated as empty, and an empty prefix matches every option.
        String lower = token == null ? "" : token.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();

        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lower)) {
                result.add(option);
            }
        }

        return result;
    }

    /**
     * Null-safe, case-insensitive comparison used for the help and leave checks. A null value
     * always gives false.
     */
    private boolean equals(String value, String target) {
        return value != null && value.equalsIgnoreCase(target);
    }
}
