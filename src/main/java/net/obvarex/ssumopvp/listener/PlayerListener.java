/*
 * Routes player events into the selection and match managers. A wand click on a block by a holder
 * of ssumopvp.admin sets one corner and confirms it in chat. Movement matters only for a player
 * MatchManager tracks: it is frozen to horizontal standstill or handed to the bounds check. Deaths
 * and quits are always passed on, and MatchManager decides whether they matter; a quit also drops
 * the player's selection.
 */
package net.obvarex.ssumopvp.listener;

import net.obvarex.ssumopvp.SSumoPvP;
import net.obvarex.ssumopvp.match.EndReason;
import net.obvarex.ssumopvp.match.Match;
import net.obvarex.ssumopvp.selection.Selection;
import net.obvarex.ssumopvp.util.ItemUtil;
import net.obvarex.ssumopvp.util.LocUtil;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final SSumoPvP plugin;

    public PlayerListener(SSumoPvP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // The wand is recognised by its tag, so other items and clicks in the air do nothing, and
        // a non-admin holding a wand gets no feedback.
        if (event.getClickedBlock() == null || !ItemUtil.isWand(plugin, event.getItem()) || !player.hasPermission("ssumopvp.admin")) {
            return;
        }

        Selection selection = plugin.getSelectionManager().getSelection(player.getUniqueId());
        Location location = event.getClickedBlock().getLocation();
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            selection.setPos1(location);
            plugin.getMessages().send(player, "pos1-set", plugin.getMessages().map("location", LocUtil.format(location)));
        } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            selection.setPos2(location);
            plugin.getMessages().send(player, "pos2-set", plugin.getMessages().map("location", LocUtil.format(location)));
        } else {
            // Any other action leaves the event untouched and uncancelled.
            return;
        }
        // Cancelled so the wand does not break or use the block it marks.
        event.setCancelled(true);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Match match = plugin.getMatchManager().getMatch(player.getUniqueId());
        if (match == null) {
            return;
        }

        // A frozen match returns before the bounds check, so no one can lose by position before
        // the fight begins.
        if (match.isFrozen()) {
            Location from = event.getFrom();
            Location to = event.getTo();
            // Only walking is undone: turning the head during the countdown is allowed.
            if (to != null && (from.getX() != to.getX() || from.getZ() != to.getZ())) {
                // Cloning to keeps its Y, yaw and pitch, so falling and looking still work while X
                // and Z snap back to from.
                Location back = to.clone();
                back.setX(from.getX());
                back.setZ(from.getZ());
                event.setTo(back);
            }
            return;
        }

        plugin.getMatchManager().handleOutOfBounds(player);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // Passed on for every player; whether the dead player is in a match is left to
        // handleDeath.
        plugin.getMatchManager().handleDeath(event.getEntity(), EndReason.DEATH);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getMatchManager().handleQuit(event.getPlayer());
        // Runs after handleQuit, and keeps a leaving admin's marked corners from surviving to the
        // next join.
        plugin.getSelectionManager().clear(event.getPlayer().getUniqueId());
    }
}
