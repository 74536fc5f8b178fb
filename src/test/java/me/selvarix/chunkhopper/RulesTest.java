/*
 * Checks the finer rules behind the jobs: the hopper file format, the ChatUtils number helpers,
 * how a full hopper takes and sells items, command argument checks, menu paging and the
 * one-per-chunk rule. Several tests start a second TestServer in a subfolder of the temp folder,
 * so each seeded run has its own clean data.
 */
package me.selvarix.chunkhopper;

import static me.selvarix.chunkhopper.TestServer.assertShows;
import static me.selvarix.chunkhopper.TestServer.hopperFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import me.selvarix.chunkhopper.utils.ChatUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
class RulesTest {

    /**
     * Slots 0 to 3 are full stacks of ROTTEN_FLESH. Slot 4 is left open for the caller to finish,
     * for example FULL + "BONE, amount: 60}" leaves room for four more BONE.
     */
    private static final String FULL = "'0': {type: ROTTEN_FLESH, amount: 64}, '1': {type: ROTTEN_FLESH, amount: 64}, "
            + "'2': {type: ROTTEN_FLESH, amount: 64}, '3': {type: ROTTEN_FLESH, amount: 64}, '4': {type: ";

    @TempDir
    Path dir;

    @Test
    void hopperFileKeepsTheLocationAndFilterAndSkipsUnknownMaterials() {
        TestServer server = new TestServer(dir).start("Vault", "ShopGuiPlus");
        server.run("join Steve op", "tick 10", "chunkhopper give Steve 1", "place Steve 17 64 33");
        assertShows(server.read(hopperFile("Steve")), "world;17;64;33:", "sorted-items: NONE", "auto-sell: false");
        // On the choice page ROTTEN_FLESH is slot 0 and BONE slot 1. Clicking 1 and then 0 saves
        // BONE first, so the filter keeps the order of the clicks.
        server.run("click Steve 17 64 33", "slot Steve 45", "slot Steve 1", "slot Steve 0", "stop");
        assertShows(server.read(hopperFile("Steve")), "sorted-items: BONE;ROTTEN_FLESH");

        TestServer saved = new TestServer(dir.resolve("saved"));
        // The unknown name is skipped and the lower-case name still loads, leaving a two-entry
        // filter.
        saved.savedHopper("Steve", "17;64;33", "BONE;NOT_A_MATERIAL;rotten_flesh", false, 0, "");
        saved.start();
        String menu = saved.run("join Steve op", "tick 10", "click Steve 17 64 33");
        assertShows(menu, "0: BONE x1", "1: ROTTEN_FLESH x1", "45: LECTERN");
        assertFalse(menu.contains("2: "), menu);
    }

    @Test
    void isNumericTakesWholeNumbersInIntRangeAndGetFormatRoundsToGroupedDigits() {
        assertTrue(ChatUtils.isNumeric("64"));
        assertTrue(ChatUtils.isNumeric("-3"));
        assertFalse(ChatUtils.isNumeric("3.5"));
        // The value is larger than the int maximum of 2147483647, so it is rejected even though it
        // is all digits.
        assertFalse(ChatUtils.isNumeric("99999999999"));
        assertFalse(ChatUtils.isNumeric("ten"));
        // 1234567.6 rounds up to 1234568 and gets grouped; 0.4 rounds down to 0.
        assertEquals("1,234,568", ChatUtils.getFormat(1234567.6));
        assertEquals("0", ChatUtils.getFormat(0.4));
    }

    @Test
    void collectorTopsUpAFullHopperAndLeavesTheRestOnTheGround() {
        TestServer server = new TestServer(dir);
        // Slot 4 holds 60 BONE, so the hopper has room for only four more.
        server.savedHopper("Steve", "10;64;10", "BONE", false, 0, FULL + "BONE, amount: 60}");
        server.start();
        String topped = server.run("join Steve op", "tick 10", "drop BONE 10 1 64 1", "drop BONE 3 2 64 2", "tick 100",
                "block 10 64 10", "entities 1 1");
        // Of the 10 BONE, four fill slot 4 and six stay on the ground. The stack of three finds no
        // room and stays whole.
        assertShows(topped, "4: BONE x64", "2 item entities", "BONE x6 at world 1.0", "BONE x3 at world 2.0");

        TestServer fits = new TestServer(dir.resolve("fits"));
        fits.savedHopper("Steve", "10;64;10", "BONE", false, 0, FULL + "BONE, amount: 60}");
        fits.start();
        // Exactly four fit, so nothing is left on the ground.
        assertShows(fits.run("join Steve op", "tick 10", "drop BONE 4 1 64 1", "tick 100", "block 10 64 10", "entities 1 1"),
                "4: BONE x64", "0 item entities");
    }

    /**
     * A full hopper offered one more filtered item, under the given plugins and auto-sell switch.
     */
    private String fullHopper(String name, boolean autoSell, String... builtIn) {
        TestServer server = new TestServer(dir.resolve(name));
        server.write("plugins/ShopGuiPlus/prices.yml", "ROTTEN_FLESH: 0.5\n");
        // Slot 4 is full of DIRT, so the hopper is full before the extra flesh is dropped, and
        // DIRT has no price.
        server.savedHopper("Steve", "10;64;10", "ROTTEN_FLESH", autoSell, 0, FULL + "DIRT, amount: 64}");
        server.start(builtIn);
        return server.run("join Steve op", "tick 10", "drop ROTTEN_FLESH 1 1 64 1", "tick 100", "block 10 64 10")
                + server.read(hopperFile("Steve"));
    }

    @Test
    void sellingNeedsAutoSellShopGuiPlusAndAnEconomyAndKeepsUnknownItems() {
        String sold = fullHopper("sold", true, "Vault", "ShopGuiPlus");
        // Only the four flesh stacks are sold: 256 at 0.5 is 128. DIRT stays in slot 4.
        assertTrue(sold.contains("HOPPER\n   4: DIRT x64\n"), sold);
        assertShows(sold, "total-earned: 128.0");
        // Auto-sell off, no ShopGuiPlus or no Vault: each alone must leave the hopper unsold and
        // raise no exception.
        for (String kept : new String[] {fullHopper("off", false, "Vault", "ShopGuiPlus"), fullHopper("noShop", true, "Vault"),
                fullHopper("noVault", true, "ShopGuiPlus")}) {
            assertShows(kept, "3: ROTTEN_FLESH x64", "4: DIRT x64", "total-earned: 0.0");
            assertFalse(kept.contains("exception"), kept);
        }
    }

    @Test
    void commandChecksSubCommandArgumentCountAndSender() {
        TestServer server = new TestServer(dir).start();
        // In order: an unknown sub-command, give without an amount, reload with an extra word, two
        // player-only commands from the console, and an upper-case RELOAD that still works.
        String output = server.run("chunkhopper nope", "chunkhopper give Steve", "chunkhopper reload now", "chunkhopper list",
                "chunkhopper bypass", "chunkhopper RELOAD");
        assertEquals(String.join("\n", "[console] Unknown sub-command. Type /chunkhopper for help.",
                "[console] Wrong number of arguments. Type /chunkhopper for help.",
                "[console] Wrong number of arguments. Type /chunkhopper for help.",
                "[console] Only players can use that command.", "[console] Only players can use that command.",
                "[console] The config has been reloaded.", ""), output);
    }

    @Test
    void menusPageOnlyPastFortyFiveEntries() {
        TestServer server = new TestServer(dir);
        StringBuilder hoppers = new StringBuilder();
        for (int x = 0; x < 46; x++) {
            hoppers.append("world;").append(x).append(";64;0: {auto-sell: false, total-earned: 0.0, sorted-items: NONE}\n");
        }
        server.savedHopper("Steve", "0;64;0", "NONE", false, 0, "");
        server.write(hopperFile("Steve"), hoppers.toString());
        server.start();
        server.run("join Steve op", "tick 10");
        String config = server.read("plugins/ChunkHopper/config.yml");
        // The first 46 of the Collections: ROTTEN_FLESH to STICK.
        server.write("plugins/ChunkHopper/config.yml", config.substring(0, config.indexOf("  - WHEAT\n")) + config.substring(config.indexOf("messages:")));
        String items = server.run("chunkhopper reload", "click Steve 0 64 0", "slot Steve 45");
        // 46 materials fill slots 0 to 44 and spill onto a second page.
        assertShows(items, "44: GLASS_BOTTLE", "51: COMPASS", "53: ARROW x1 \"▶ Next Page\"");
        // Adding one leaves 45, which fit one page, so the refreshed menu shows neither the
        // compass nor a next arrow.
        String fortyFive = server.run("slot Steve 0");
        assertFalse(fortyFive.contains("COMPASS") || fortyFive.contains("Next Page"), fortyFive);

        // Steve is the only owner, so slot 0 opens his 46 hoppers.
        String list = server.run("cmd Steve chunkhopper list", "slot Steve 0");
        assertShows(list, "44: HOPPER x1 \"▶ Hopper➥ 45\"", "53: ARROW x1 \"▶ Next Page\"");
        String second = server.run("slot Steve 53");
        assertShows(second, "0: HOPPER x1 \"▶ Hopper➥ 46\"", "45: ARROW x1 \"▶ Previous Page\"");
        assertFalse(second.contains("1: ") || second.contains("Next Page"), second);
    }

    @Test
    void oneChunkHopperPerChunkCountsChunksNotDistance() {
        TestServer server = new TestServer(dir).start();
        // 15 15 and 16 16 are under two blocks apart but lie in chunks 0 0 and 1 1. 0 10 0 shares
        // chunk 0 0, so only two of the three places succeed.
        String placed = server.run("join Steve op", "tick 10", "chunkhopper give Steve 3", "place Steve 15 64 15", "place Steve 16 64 16",
                "place Steve 0 10 0");
        assertEquals(2, placed.split("You placed a chunk hopper").length - 1, placed);
        assertShows(placed, "There is a chunk hopper in this chunk already.", "could not place HOPPER at world 0.0 10.0 0.0");
    }
}
