package me.selvarix.chunkhopper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Console;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The stand-in server in a temporary folder, with the plug-in jar made from the build's classes
 * and resources in its plugins folder. Lines are run as the console runs them.
 */
final class TestServer {

    private final Path folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private Console console;

    TestServer(Path folder) {
        this.folder = folder;
        try (OutputStream file = Files.newOutputStream(Files.createDirectories(folder.resolve("plugins")).resolve("ChunkHopper.jar"));
             ZipOutputStream jar = new ZipOutputStream(file);
             Stream<Path> classes = Files.walk(Paths.get("target", "classes"))) {
            for (Path path : classes.filter(Files::isRegularFile).toList()) {
                jar.putNextEntry(new ZipEntry(Paths.get("target", "classes").relativize(path).toString().replace('\\', '/')));
                jar.write(Files.readAllBytes(path));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the server, with the named Vault and ShopGuiPlus stand-ins, and returns its output.
     */
    TestServer start(String... builtIn) {
        out.reset();
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8), List.of(builtIn));
        server.start();
        console = new Console(server);
        return this;
    }

    /**
     * Runs the lines and returns what they printed.
     */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.execute(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    Path path(String path) {
        return folder.resolve(path);
    }

    String read(String path) {
        try {
            return Files.readString(folder.resolve(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void write(String path, String text) {
        try {
            Files.createDirectories(folder.resolve(path).getParent());
            Files.writeString(folder.resolve(path), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A hopper of the owner's as an earlier run leaves it: the block, with the given contents, in
     * world.yml and its entry in the owner's file.
     */
    void savedHopper(String owner, String xyz, String sortedItems, boolean autoSell, double earned, String items) {
        write("world.yml", "blocks:\n  " + xyz + ": {type: HOPPER, items: {" + items + "}}\nplayers: {"
                + StandInPlayer.offlineUuid(owner) + ": " + owner + "}\n");
        write(hopperFile(owner), "world;" + xyz + ": {auto-sell: " + autoSell + ", total-earned: " + earned
                + ", sorted-items: '" + sortedItems + "'}\n");
    }

    /**
     * Fails, showing the output, unless it holds each of the texts.
     */
    static void assertShows(String output, String... texts) {
        for (String text : texts) {
            if (!output.contains(text)) {
                throw new AssertionError("No \"" + text + "\" in:\n" + output);
            }
        }
    }

    /**
     * The number of the listed slot whose line holds the text.
     */
    static String slotOf(String output, String text) {
        return output.lines().filter(line -> line.contains(text)).findFirst().orElseThrow().replaceAll("^.*? (\\d+): .*$", "$1");
    }

    /**
     * The file of an owner's hoppers.
     */
    static String hopperFile(String owner) {
        return "plugins/ChunkHopper/hoppers/" + StandInPlayer.offlineUuid(owner) + ".yml";
    }
}
