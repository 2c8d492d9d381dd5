/*
 * Drives the plugin end to end through a scripted server. run takes text commands such as join,
 * cmd, click, move, tick, look, world, papi and tab, and returns the server's echoed output: chat
 * lines tagged with their receiver, broadcasts, titles, entities and completions. Each test checks
 * that output, or the files in the data folder, against the expected text. The assertions rely on
 * arena() leaving an arena named duel that is ready for Alex and Sam to fight in, and on fight()
 * starting a match between them there.
 */
package net.obvarex.ssumopvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * One test a job of JOBS.md, each typed as an admin or player would.
 */
class JobsTest extends ServerTest {

    /**
     * The edited no-permission text still shows after restart, so a messages.yml already on disk
     * is read rather than replaced. The hologram appears after the 20th tick but not after 19.
     * Stopping the server then ends the fight with no broadcast, returns Sam to 0.5, 64, 0.5,
     * removes the armour stand, records PLUGIN_DISABLE and keeps duel in arenas.yml.
     */
    @Test
    void enableCopiesFilesOnceAndDisableEndsMatchesSilently() throws IOException {
        assertTrue(Files.exists(data().resolve("config.yml")));
        edit("messages.yml", "No tienes permiso.", "Prohibido.");
        arena();
        run("cmd Alex /ssumo setholo duel");
        restart();
        assertTrue(run("join Alex op", "join Sam", "cmd Sam /ssumo list").contains("Prohibido."));
        assertTrue(run("cmd Alex /ssumopvp").contains("/ssumo wand"));
        assertFalse(run("tick 19", "world").contains("ARMOR_STAND"));
        assertTrue(run("tick", "world").contains("Sumo duel"));

        fight();
        String stopped = run("stop", "look Sam", "world", "papi none %ssumopvp_last_reason%");
        assertFalse(stopped.contains("[broadcast]"));
        assertTrue(stopped.contains("[look] Sam world 0.50 64.00 0.50"));
        assertFalse(stopped.contains("ARMOR_STAND"));
        assertTrue(stopped.contains("[papi] PLUGIN_DISABLE"));
        assertTrue(Files.readString(arenasFile()).contains("duel"));
    }

    /**
     * With permission, a bare /ssumo, help and an unknown subcommand all show help. Without
     * permission, every admin subcommand, the unknown one included, gives the no-permission line.
     * leave stays open to everyone and answers that Sam is not in a match.
     */
    @Test
    void helpAndPermissionGate() {
        run("join Alex op", "join Sam");
        assertTrue(run("cmd Alex /ssumo").contains("/ssumo vs <jugador1> <jugador2> [arena]"));
        assertTrue(run("cmd Alex /ssumo help").contains("/ssumo leave"));
        assertTrue(run("cmd Alex /ssumo nada").contains("/ssumo reload"));
        for (String sub : new String[] {"wand", "create a", "delete a", "setlobby", "vs Alex Sam", "stop all", "reload", "nada"}) {
            assertTrue(run("cmd Sam /ssumo " + sub).contains("[Sam] [sSumo] No tienes permiso."), sub);
        }
        assertTrue(run("cmd Sam /ssumo leave").contains("No estás en un combate."));
    }

    /**
     * varita is an alias of wand, and the item carries the ssumopvp:wand tag. A left click sets
     * pos1 and cancels the event. Bob is an operator but holds no wand, so his clicks produce no
     * output at all.
     */
    @Test
    void wandSetsCornersOnlyWhenHeld() {
        run("join Alex op", "join Bob op");
        assertTrue(run("cmd Alex /ssumo varita", "look Alex").contains("BLAZE_ROD x1 \"Varita sSumo\" lore=[Click izquierdo: posición 1, Click derecho: posición 2] tags=[ssumopvp:wand]"));
        assertTrue(run("click Alex left -5 60 -5").contains("[Alex] [sSumo] Posición 1: world -5.0, 60.0, -5.0\n[server] cancelled"));
        assertTrue(run("click Alex right 5 70 5").contains("Posición 2: world 5.0, 70.0, 5.0"));
        assertTrue(run("click Bob left 1 1 1", "click Bob right 1 1 1").isEmpty());
    }

    /**
     * pos2 is stored as world;x;y;z;yaw;pitch. The console is refused because only a player has a
     * selection. DUEL clashes with duel because names ignore case. A selection with only pos1 is
     * rejected.
     */
    @Test
    void createArenaFromSelection() throws IOException {
        arena();
        assertTrue(Files.readString(arenasFile()).contains("pos2: world;5.0;70.0;5.0"));
        assertTrue(run("cmd console /ssumo crear x").contains("[console] [sSumo] Solo un jugador puede usar esto."));
        assertTrue(run("cmd Alex /ssumo create DUEL").contains("Esa arena ya existe."));
        assertTrue(run("join Bob op", "cmd Bob /ssumo wand", "click Bob left 0 0 0", "cmd Bob /ssumo create other").contains("Marca las dos posiciones"));
    }

    /**
     * Deletion is refused while a match runs in the arena. After stop all it succeeds through the
     * eliminar alias, removes the hologram armour stand and drops duel from arenas.yml. remove is
     * a further alias, and it now reports that the arena does not exist.
     */
    @Test
    void deleteArena() throws IOException {
        arena();
        run("cmd Alex /ssumo setholo duel", "cmd Alex /ssumo vs Alex Sam");
        assertTrue(run("cmd Alex /ssumo delete duel").contains("La arena duel está en uso."));
        run("cmd Alex /ssumo stop all");
        assertTrue(run("cmd Alex /ssumo eliminar duel").contains("Arena duel eliminada."));
        assertFalse(run("world").contains("ARMOR_STAND"));
        assertFalse(Files.readString(arenasFile()).contains("duel"));
        assertTrue(run("cmd Alex /ssumo remove duel").contains("No existe la arena duel."));
    }

    /**
     * limites copies the admin's new selection into the arena; info shows (-8,50,-8) in
     * LocUtil.format form, and the file holds the serialize form.
     */
    @Test
    void redefineRegion() throws IOException {
        arena();
        run("click Alex left -8 50 -8", "click Alex right 8 80 8");
        assertTrue(run("cmd Alex /ssumo limites duel").contains("Límites de duel redefinidos."));
        assertTrue(run("cmd Alex /ssumo info duel").contains("Pos1: world -8.0, 50.0, -8.0\n[Alex] Pos2: world 8.0, 80.0, 8.0"));
        assertTrue(Files.readString(arenasFile()).contains("pos1: world;-8.0;50.0;-8.0"));
    }

    /**
     * arena() places spawn1 at (2,64,0) and spawn2 at (-2,64,0); a spawn index other than 1 or 2
     * yields the usage line.
     */
    @Test
    void setSpawns() throws IOException {
        arena();
        assertTrue(Files.readString(arenasFile()).contains("spawn2: world;-2.0;64.0;0.0"));
        assertTrue(run("cmd Alex /ssumo setspawn duel 3").contains("Uso: /ssumo setspawn <arena> <1|2>"));
        assertTrue(run("cmd Alex /ssumo info duel").contains("Spawn1: world 2.0, 64.0, 0.0"));
    }

    /**
     * holo places the hologram from the admin's position: Alex at y 66 gets an armour stand at y
     * 65.73. Its text reads available when idle, switches to the two fighters' names during a
     * fight and returns after stop.
     */
    @Test
    void hologramFollowsTheMatch() {
        arena();
        assertTrue(run("move Alex 0 66 0", "cmd Alex /ssumo holo duel", "world").contains("[world] ARMOR_STAND \"Estado: Disponible\" 0.00 65.73 0.00"));
        fight();
        assertTrue(run("world").contains("\"Alex vs Sam\""));
        String after = run("cmd Alex /ssumo stop duel", "world");
        assertTrue(after.contains("Estado: Disponible"));
        assertFalse(after.contains("Alex vs Sam"));
    }

    /**
     * After setlobby at (20,64,20), Sam's leave ends the match and sends both Sam and the winner
     * Alex to the lobby.
     */
    @Test
    void lobbyReceivesFighters() {
        arena();
        assertTrue(run("move Alex 20 64 20", "cmd Alex /ssumo setlobby").contains("Lobby fijado en world 20.0, 64.0, 20.0."));
        fight();
        String after = run("cmd Sam /ssumo leave", "look Alex", "look Sam");
        assertTrue(after.contains("[look] Alex world 20.00 64.00 20.00"));
        assertTrue(after.contains("[look] Sam world 20.00 64.00 20.00"));
    }

    /**
     * 5m, 300s, 05:00 and 300 all parse to 300 seconds and show as 05:00. 90 shows as 01:30 and
     * stays as the arena's max after abc is rejected; settime, maxtime and time are aliases.
     */
    @Test
    void maxTimeAcceptsEachForm() {
        arena();
        for (String form : new String[] {"5m", "300s", "05:00", "300"}) {
            assertTrue(run("cmd Alex /ssumo settime duel " + form).contains("Tiempo máximo de duel: 05:00"), form);
        }
        assertTrue(run("cmd Alex /ssumo maxtime duel 90").contains("01:30"));
        assertTrue(run("cmd Alex /ssumo time duel abc").contains("Tiempo inválido."));
        assertTrue(run("cmd Alex /ssumo list").contains("Max: 01:30"));
    }

    /**
     * A disabled arena refuses a vs that names it and is skipped when none is named, which leaves
     * no arena available; enabled and enable are both accepted.
     */
    @Test
    void disabledArenaRefusesMatches() {
        arena();
        assertTrue(run("cmd Alex /ssumo enabled duel false").contains("activada: false"));
        assertTrue(run("cmd Alex /ssumo vs duel Alex Sam").contains("La arena duel está desactivada."));
        assertTrue(run("cmd Alex /ssumo vs Alex Sam").contains("No hay arenas disponibles."));
        run("cmd Alex /ssumo enable duel true");
        assertTrue(run("cmd Alex /ssumo vs Alex Sam").contains("[broadcast]"));
    }

    /**
     * With no arenas the list says so. half, made by create with no spawns set, is Incompleta
     * while duel is Lista, and a running match turns duel's state to En combate.
     */
    @Test
    void listShowsEachState() {
        run("join Alex op");
        assertTrue(run("cmd Alex /ssumo list").contains("No hay arenas creadas."));
        arena();
        run("cmd Alex /ssumo create half");
        String list = run("cmd Alex /ssumo arenas");
        assertTrue(list.contains("- duel | Lista | Max: 05:00"));
        assertTrue(list.contains("- half | Incompleta | Max: 05:00"));
        run("cmd Alex /ssumo vs Alex Sam");
        assertTrue(run("cmd Alex /ssumo list").contains("- duel | En combate"));
    }

    /**
     * Holograma shows "-" because LocUtil.format gives that for null; during a fight info adds
     * elapsed over max, 00:00 / 05:00.
     */
    @Test
    void infoShowsEveryField() {
        arena();
        String info = run("cmd Alex /ssumo info duel");
        for (String field : new String[] {"Arena: duel", "Enabled: true", "Ready: true", "En uso: false", "Tiempo máximo: 05:00", "Holograma: -"}) {
            assertTrue(info.contains(field), field);
        }
        fight();
        assertTrue(run("cmd Alex /ssumo info duel").contains("Combate: 00:00 / 05:00"));
    }

    /**
     * tp duel 2 moves Alex to spawn2 at (-2,64,0); holo with no hologram set gives the not-set
     * message instead of teleporting.
     */
    @Test
    void teleportToSetLocations() {
        arena();
        assertTrue(run("cmd Alex /ssumo tp duel 2", "look Alex").contains("[look] Alex world -2.00 64.00 0.00"));
        assertTrue(run("cmd Alex /ssumo teleport duel holo").contains("Esa ubicación no está seteada."));
    }

    @Test
    void startMatchPreparesAndFreezesPlayers() throws IOException {
        arena();
        edit("config.yml", "give-knockback-stick: false", "give-knockback-stick: true");
        run("cmd Alex /ssumo reload");
        assertTrue(run("cmd Alex /ssumo select duel Alex Sam").contains("[broadcast] [sSumo] Alex vs Sam en duel."));
        String countdown = run("tick", "move Sam 3 64 3", "look Sam", "look Alex", "world");
        assertTrue(countdown.contains("[Sam title] 1 | Prepárate"));
        assertTrue(countdown.contains("[look] Sam world -2.00 64.00 0.00"));
        assertTrue(countdown.contains("[look] slot 0: STICK x1 \"Sumo Stick\" enchants={knockback=1}"));
        assertFalse(countdown.contains("BLAZE_ROD"));
        assertTrue(countdown.contains("[bossbar] \"duel | 05:00\" progress=1.0 players=[Alex, Sam]"));
        String fight = run("tick 20");
        assertTrue(fight.contains("[Alex title] ¡YA! | Empuja a tu rival fuera"));
        assertTrue(fight.contains("¡Comienza el combate en duel!"));
    }

    /**
     * A move inside the region is silent, and one to (30,64,30) makes the other player win. Death
     * and quit end the match too, and a quit records QUIT. A 1s limit becomes a draw after 20
     * ticks, with last_winner "-" and reason TIME_LIMIT.
     */
    @Test
    void matchEndings() {
        arena();
        fight();
        assertTrue(run("move Sam 2 64 2").isEmpty());
        assertTrue(run("move Sam 30 64 30").contains("[broadcast] [sSumo] Alex ganó a Sam en duel"));
        fight();
        assertTrue(run("die Alex").contains("Sam ganó a Alex"));
        fight();
        assertTrue(run("quit Sam", "papi Alex %ssumopvp_last_reason%").contains("Alex ganó a Sam en duel (00:00)\n[server] Sam left\n[papi] QUIT"));
        run("join Sam", "cmd Alex /ssumo settime duel 1s");
        fight();
        String draw = run("tick 20", "papi none %ssumopvp_last_winner% %ssumopvp_last_reason%");
        assertTrue(draw.contains("[broadcast] [sSumo] Empate en duel entre Alex y Sam (00:01)"));
        assertTrue(draw.contains("[papi] - TIME_LIMIT"));
    }

    /**
     * forcestop by arena and stop by player each end one match without a broadcast. stop all
     * reports 2, after which active_matches is 0, and stopping an idle arena gives its own
     * message.
     */
    @Test
    void stopEndsMatchesSilently() {
        arena();
        run("join Bob", "join Cy", "move Alex 20 0 20");
        farArena();
        run("cmd Alex /ssumo vs Alex Sam duel", "cmd Alex /ssumo vs Bob Cy far");
        String byArena = run("cmd Alex /ssumo forcestop duel");
        assertTrue(byArena.contains("Combate de duel detenido."));
        assertFalse(byArena.contains("[broadcast]"));
        assertTrue(run("cmd Alex /ssumo stop Bob").contains("Combate del jugador detenido."));
        run("cmd Alex /ssumo vs Alex Sam", "cmd Alex /ssumo vs Bob Cy far");
        assertTrue(run("cmd Alex /ssumo stop all", "papi none %ssumopvp_active_matches%").contains("Combates detenidos: 2\n[papi] 0"));
        assertTrue(run("cmd Alex /ssumo stop duel").contains("Esa arena no tiene combate activo."));
    }

    /**
     * salir is the leave alias. Leaving counts as surrender, so the opponent wins, and a second
     * leave finds no match.
     */
    @Test
    void leaveSurrenders() {
        arena();
        fight();
        String left = run("cmd Sam /ssumo salir");
        assertTrue(left.contains("[Sam] [sSumo] Te rendiste."));
        assertTrue(left.contains("Alex ganó a Sam"));
        assertTrue(run("cmd Sam /ssumo leave").contains("No estás en un combate."));
    }

    /**
     * All three files are edited on disk, then a single reload picks up the new prefix, the
     * 60-second max time shown as 01:00 and the hologram template with {max}; the old Estado text
     * is gone.
     */
    @Test
    void reloadReadsEverythingAgain() throws IOException {
        arena();
        run("cmd Alex /ssumo setholo duel");
        edit("messages.yml", "prefix: '&8[&bsSumo&8] &r'", "prefix: '&7Sumo> '");
        edit("arenas.yml", "max-time-seconds: 300", "max-time-seconds: 60");
        edit("config.yml", "'&7Estado: &a{state}'", "'&7Libre: {max}'");
        String reloaded = run("cmd Alex /ssumo reload", "cmd Alex /ssumo list", "world");
        assertTrue(reloaded.contains("[Alex] Sumo> Configuración, mensajes y arenas recargados."));
        assertTrue(reloaded.contains("duel | Lista | Max: 01:00"));
        assertTrue(reloaded.contains("\"Libre: 01:00\""));
        assertFalse(reloaded.contains("Estado"));
    }

    /**
     * Completion filters by the typed prefix and depends on the argument position. It offers arena
     * names, spawn indices, 1 2 holo for tp, booleans, and arenas plus all and online players for
     * stop; vs takes player names first and then arenas.
     */
    @Test
    void tabCompletion() {
        arena();
        assertTrue(run("tab Alex /ssumo se").contains("[tab] setspawn setholo setlobby settime select"));
        assertTrue(run("tab Alex /ssumo info ").contains("[tab] duel"));
        assertTrue(run("tab Alex /ssumo setspawn duel ").contains("[tab] 1 2\n"));
        assertTrue(run("tab Alex /ssumo tp duel ").contains("[tab] 1 2 holo"));
        assertTrue(run("tab Alex /ssumo enable duel ").contains("[tab] true false"));
        assertTrue(run("tab Alex /ssumo stop ").contains("[tab] duel all Alex Sam"));
        assertTrue(run("tab Alex /ssumo vs A").contains("[tab] Alex\n"));
        assertTrue(run("tab Alex /ssumo vs Alex Sam ").contains("[tab] duel"));
    }

    /**
     * Each pair of alias placeholders gives the same value. Before any match the last_*
     * placeholders show their defaults, and during the fight Alex sees duel, opponent Sam and
     * 05:00 remaining. With no player, in_match gives empty text, and an unknown placeholder is
     * left as typed. After Sam leaves, the result records Alex over Sam with COMMAND_LEAVE.
     */
    @Test
    void placeholders() {
        arena();
        String all = "%ssumopvp_active_matches% %ssumopvp_battles_active% %ssumopvp_total_arenas% %ssumopvp_arenas_total% "
                + "%ssumopvp_last_winner% %ssumopvp_last_loser% %ssumopvp_last_arena% %ssumopvp_last_elapsed% %ssumopvp_last_reason% "
                + "%ssumopvp_in_match% %ssumopvp_in_battle% %ssumopvp_arena% %ssumopvp_opponent% %ssumopvp_elapsed% %ssumopvp_remaining%";
        assertTrue(run("papi Alex " + all).contains("[papi] 0 0 1 1 - - - 00:00 FORCE_STOP false false - - 00:00 00:00"));
        fight();
        assertTrue(run("papi Alex " + all).contains("[papi] 1 1 1 1 - - - 00:00 FORCE_STOP true true duel Sam 00:00 05:00"));
        assertTrue(run("papi none %ssumopvp_in_match%|", "papi Alex %ssumopvp_nothing%").contains("[papi] |\n[papi] %ssumopvp_nothing%"));
        run("cmd Sam /ssumo leave");
        assertTrue(run("papi Sam " + all).contains("[papi] 0 0 1 1 Alex Sam duel 00:00 COMMAND_LEAVE false false - - 00:00 00:00"));
    }

    /**
     * After a restart the disabled flag and the lobby come back from arenas.yml and duel is still
     * ready; re-enabled, it runs a match whose leaver is sent to the saved lobby.
     */
    @Test
    void arenasAndLobbyPersistAcrossRestart() {
        arena();
        run("move Alex 20 64 20", "cmd Alex /ssumo setlobby", "cmd Alex /ssumo enable duel false");
        restart();
        run("join Alex op", "join Sam");
        assertTrue(run("cmd Alex /ssumo info duel").contains("Enabled: false\n[Alex] Ready: true"));
        run("cmd Alex /ssumo enable duel true", "cmd Alex /ssumo vs Alex Sam", "cmd Sam /ssumo leave");
        assertTrue(run("look Sam").contains("[look] Sam world 20.00 64.00 20.00"));
    }
}
