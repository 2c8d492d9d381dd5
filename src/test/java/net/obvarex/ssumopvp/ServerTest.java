package net.obvarex.ssumopvp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in on the stand-in server, on a temporary folder, as typed verbs.
 */
abstract class ServerTest {

    @TempDir
    Path dir;
    StandInServer server;

    @BeforeEach
    void start() throws IOException {
        // A one-second countdown keeps each match short but still shows the frozen phase.
        Path config = data().resolve("config.yml");
        Files.createDirectories(data());
        try (var in = getClass().getResourceAsStream("/config.yml")) {
            Files.writeString(config, new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("countdown-seconds: 3", "countdown-seconds: 1"));
        }
        server = new StandInServer(dir.toFile());
    }

    Path data() {
        return dir.resolve("plugins/sSumoPvP");
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            for (String printed : server.run(line)) {
                out.append(printed).append('\n');
            }
        }
        return out.toString();
    }

    void restart() {
        run("stop");
        server = new StandInServer(dir.toFile());
    }

    void edit(String file, String from, String to) throws IOException {
        Path path = data().resolve(file);
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    /**
     * Alex (op) and Sam join; Alex builds arena "duel" from (-5 60 -5) to (5 70 5) with spawns at
     * (2 64 0) and (-2 64 0), then stands at (0 64 0).
     */
    void arena() {
        run("join Alex op", "join Sam", "cmd Alex /ssumo wand", "click Alex left -5 60 -5", "click Alex right 5 70 5",
                "cmd Alex /ssumo create duel", "move Alex 2 64 0", "cmd Alex /ssumo setspawn duel 1",
                "move Alex -2 64 0", "cmd Alex /ssumo setspawn duel 2", "move Alex 0 64 0");
    }

    /**
     * A second ready arena, "far", from (15 0 15) to (25 10 25), both spawns where Alex stands.
     */
    void farArena() {
        run("click Alex left 15 0 15", "click Alex right 25 10 25", "cmd Alex /ssumo create far", "cmd Alex /ssumo setspawn far 1", "cmd Alex /ssumo setspawn far 2");
    }

    /**
     * Starts Alex vs Sam in duel and runs the countdown, so the fight is on.
     */
    String fight() {
        return run("cmd Alex /ssumo vs Alex Sam", "tick 21");
    }

    Path arenasFile() {
        return data().resolve("arenas.yml");
    }
}
