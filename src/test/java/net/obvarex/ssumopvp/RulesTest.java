/*
 * Checks the plug-in's rules through typed server verbs and the lines they print: which blocks an
 * arena cuboid holds, the order in which a match start reports its failed checks, the error
 * replies of the admin commands, and that a player's state comes back after a fight. Most tests
 * begin from ServerTest.arena(), which leaves a ready arena named duel with Alex and Sam online,
 * and match replies by substring, so changed wording fails them.
 */
package net.obvarex.ssumopvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.obvarex.ssumopvp.arena.Cuboid;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
class RulesTest extends ServerTest {

    @Test
    void cuboidHoldsItsEdgeBlocksOnly() {
        World world = Bukkit.getWorld("world");
        // Corners are given high-first, so the checks below hold only if the cuboid sorts them
        // itself.
        Cuboid cuboid = new Cuboid(new Location(world, 5, 70, 5), new Location(world, -5, 60, -5));
        // 5.99 and 70.99 floor to blocks 5 and 70, so the whole edge block counts, while x=6 and
        // x=-5.01 (block -6) fall outside.
        assertTrue(cuboid.contains(new Location(world, 5.99, 70.99, -5)));
        assertTrue(cuboid.contains(new Location(world, -4.5, 60, 5.5)));
        assertFalse(cuboid.contains(new Location(world, 6, 64, 0)));
        assertFalse(cuboid.contains(new Location(world, -5.01, 64, 0)));
        assertFalse(cuboid.contains(new Location(world, 0, 59.9, 0)));
        assertFalse(cuboid.contains(new Location(world, 0, 71, 0)));
        // A location with no world is outside.
        assertFalse(cuboid.contains(new Location(null, 0, 64, 0)));
    }

    @Test
    void startReportsTheFirstFailingCheck() {
        arena();
        run("join Bob", "cmd Alex /ssumo create half", "cmd Alex /ssumo enable half false");
        farArena();
        // half is both disabled and without spawns, so the disabled check must come first.
        assertTrue(run("cmd Alex /ssumo vs half Alex Alex").contains("La arena half está desactivada."));
        run("cmd Alex /ssumo enable half true");
        assertTrue(run("cmd Alex /ssumo vs half Alex Alex").contains("La arena half no está lista."));
        // The arena name may also come after the two players.
        assertTrue(run("cmd Alex /ssumo vs Alex Alex duel").contains("Un jugador no puede luchar contra sí mismo."));
        assertTrue(run("cmd Alex /ssumo vs Alex Nadie").contains("Jugador no encontrado: Nadie"));
        assertTrue(run("cmd Alex /ssumo vs Alex Bob nope").contains("No existe la arena nope."));
        // Starts a real match in duel that the remaining checks run against.
        run("cmd Alex /ssumo vs Alex Sam");
        // Alex is also in combat here, so a busy arena is reported before a busy player.
        assertTrue(run("cmd Alex /ssumo vs duel Bob Alex").contains("La arena duel está en uso."));
        assertTrue(run("cmd Alex /ssumo vs far Bob Sam").contains("Sam ya está en combate."));
        assertTrue(run("cmd Alex /ssumo vs Alex Bob").contains("Alex ya está en combate."));
    }

    @Test
    void commandErrorPaths() {
        arena();
        for (String sub : new String[] {"wand", "redefine duel", "setspawn duel 1", "setholo duel", "setlobby", "tp duel 1", "leave"}) {
            assertTrue(run("cmd console /ssumo " + sub).contains("[console] [sSumo] Solo un jugador puede usar esto."), sub);
        }
        for (String sub : new String[] {"redefine", "setspawn nope 1", "setholo", "settime nope 5m", "enable nope true", "info", "tp nope 1"}) {
            // The regex appends " nope" to one-word entries, so "info" runs as "info nope"; longer
            // entries run unchanged.
            assertTrue(run("cmd Alex /ssumo " + sub.replaceFirst("^(\\w+)$", "$1 nope")).contains("No existe la arena nope."), sub);
        }
        assertTrue(run("cmd Alex /ssumo info").contains("Uso: /ssumo info <arena>"));
        assertTrue(run("cmd Alex /ssumo stop nadie").contains("No encontré una arena o jugador en combate con ese nombre."));
        // Leaving clears the selection, so corners from before a quit are not reused.
        assertTrue(run("quit Alex", "join Alex op", "cmd Alex /ssumo create again").contains("Marca las dos posiciones"));
    }

    @Test
    void restoreBringsBackTheSavedState() {
        arena();
        Player sam = Bukkit.getPlayerExact("Sam");
        sam.setGameMode(GameMode.CREATIVE);
        sam.setHealth(7);
        sam.setLevel(3);
        // Index 2 of the armor array is the chestplate slot.
        sam.getInventory().setArmorContents(new ItemStack[] {null, null, new ItemStack(Material.IRON_CHESTPLATE), null});
        run("move Sam 1 64 1");
        // During the fight Sam is in survival at full health, food and saturation, without his
        // armor.
        fight();
        String during = run("look Sam");
        assertTrue(during.contains("SURVIVAL health=20.0 food=20 saturation=20.0"));
        assertFalse(during.contains("IRON_CHESTPLATE"));
        // Stepping outside the duel cuboid at (30 64 30) ends the fight, and Sam is back at (1 64
        // 1) with creative mode, health 7 and level 3.
        String after = run("move Sam 30 64 30", "look Sam");
        assertTrue(after.contains("[look] Sam world 1.00 64.00 1.00 CREATIVE health=7.0 food=20 saturation=5.0 level=3"));
        assertTrue(after.contains("[look] armor 2: IRON_CHESTPLATE x1"));
    }
}
