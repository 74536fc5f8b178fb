/*
 * Runs the plug-in end to end in a test server made in a temporary folder, one test per job. Each
 * test starts a server, usually with the Vault and ShopGuiPlus plug-ins, and feeds it console
 * lines through TestServer.run: joins, ticks, clicks, commands and drops. It then checks the
 * printed output and the files the plug-in writes. Tests that need an existing hopper seed it with
 * savedHopper before start, so it is on disk when the plug-in enables. Hoppers only answer once
 * ten ticks have passed, so most scripts run "tick 10" before they touch one.
 */
package me.selvarix.chunkhopper;

import static me.selvarix.chunkhopper.TestServer.assertShows;
import static me.selvarix.chunkhopper.TestServer.hopperFile;
import static me.selvarix.chunkhopper.TestServer.slotOf;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, each driving the plug-in in the stand-in server as its console does.
 */
class JobsTest {

    /**
     * JUnit gives each test method its own folder, so no config, hopper file or world carries over
     * from another test.
     */
    @TempDir
    Path dir;

    /**
     * Tests that seed a hopper build their TestServer by hand instead, because savedHopper must
     * write its files before start.
     */
    private TestServer server() {
        return new TestServer(dir).start("Vault", "ShopGuiPlus");
    }

    @Test
    void enableMakesTheDataFolderAndLoadsTheHoppersTenTicksLater() {
        TestServer server = new TestServer(dir);
        // Seeded before start so that the delayed load finds both the block in world.yml and
        // Steve's file.
        server.savedHopper("Steve", "10;64;10", "BONE", false, 0, "");
        server.start("Vault", "ShopGuiPlus");
        assertTrue(Files.isRegularFile(server.path("plugins/ChunkHopper/config.yml")));
        assertTrue(Files.isDirectory(server.path("plugins/ChunkHopper/hoppers")));
        // Nine ticks leave the load one tick short, so this click must neither log the load nor
        // open a menu.
        String early = server.run("join Steve op", "tick 9", "click Steve 10 64 10");
        assertFalse(early.contains("loaded") || early.contains("opened"), early);
        // One more tick makes ten, and now the same click logs the load and opens Steve's menu
        // with the saved BONE filter.
        assertShows(server.run("tick 1", "click Steve 10 64 10"), "[ChunkHopper] Hoppers has been loaded!",
                "[Steve] opened \"Chunk Hopper of Steve\"", "0: BONE x1");
    }

    @Test
    void disableWritesTheHoppersAndReloadOrRestartBringsThemBack() throws IOException {
        TestServer server = server();
        server.run("join Steve op", "tick 10", "chunkhopper give Steve 1", "place Steve 10 64 10");
        // Placing wrote the file; deleting it shows that the reload writes it again from the
        // hoppers held in memory.
        Files.delete(server.path(hopperFile("Steve")));
        server.run("reload");
        assertTrue(server.read(hopperFile("Steve")).contains("world;10;64;10:"));
        // A reload delays the load again, so ten more ticks pass before the hopper answers the
        // click.
        assertShows(server.run("tick 10", "click Steve 10 64 10"), "opened \"Chunk Hopper of Steve\"");
        server.run("stop");
        // A full stop and a fresh start in the same folder must read back the hopper the disable
        // saved.
        server.start("Vault", "ShopGuiPlus");
        assertShows(server.run("join Steve op", "tick 10", "click Steve 10 64 10"), "opened \"Chunk Hopper of Steve\"");
    }

    @Test
    void chunkhopperShowsTheHelpPageToAdminsOnly() {
        TestServer server = server();
        assertShows(server.run("chunkhopper"), "[console] ------------------- Chunk Hopper",
                "[console] /chunkhopper give <player> <amount> -> Gives chunk hopper");
        // Alex joins without op, so the same command is refused instead of showing the help.
        assertShows(server.run("join Alex", "cmd Alex /chunkhopper"), "[Alex] You do not have permission to do that.");
    }

    @Test
    void giveHandsTheNamedPlayerTaggedChunkHoppers() {
        TestServer server = server();
        String given = server.run("join Steve op", "join Alex", "tick 10", "cmd Steve /chunkhopper give Alex 2", "inv Alex");
        assertShows(given, "[Alex] You received 2 chunk hopper(s).", "[Steve] You gave 2 chunk hopper(s) to Alex.",
                "0: HOPPER x2 \"Chunk Hopper\" [Collects the chosen drops | anywhere in its chunk.]");
        assertShows(server.run("place Alex 10 64 10"), "[Alex] You placed a chunk hopper.");
        // Alex has quit, so the first give is refused. "two" is not a whole number, so the second
        // give is refused too, and Steve ends up with no hopper.
        String refused = server.run("quit Alex", "chunkhopper give Alex 1", "chunkhopper give Steve two", "inv Steve");
        assertShows(refused, "[console] That player is not online.", "[console] The amount must be a whole number.");
        assertFalse(refused.contains("HOPPER"), refused);
    }

    @Test
    void reloadCommandAppliesTheEditedConfig() {
        TestServer server = server();
        String config = server.read("plugins/ChunkHopper/config.yml");
        // Only the reload message is swapped, so seeing the new text proves the command re-read
        // the file from disk.
        server.write("plugins/ChunkHopper/config.yml", config.replace("&aThe config has been reloaded.", "&aFresh config!"));
        assertShows(server.run("chunkhopper reload"), "[console] Fresh config!");
    }

    @Test
    void bypassLetsAnAdminOpenAndBreakOthersHoppers() {
        TestServer server = server();
        server.run("join Steve op", "join Alex", "tick 10", "chunkhopper give Alex 1", "place Alex 10 64 10");
        // Steve is op but not Alex's owner. With bypass on he can open Alex's hopper, close the
        // menu with slot 49 and still break it.
        String bypassing = server.run("cmd Steve chunkhopper bypass", "click Steve 10 64 10", "slot Steve 49", "break Steve 10 64 10");
        assertShows(bypassing, "[Steve] Bypass is on", "[Steve] opened \"Chunk Hopper of Alex\"",
                "[Steve] You broke the chunk hopper of Alex.", "[Steve] broke HOPPER");
        assertShows(server.run("cmd Steve chunkhopper bypass"), "[Steve] Bypass is off.");
    }

    @Test
    void tabCompletesSubCommandsPlayersAndAmounts() {
        TestServer server = server();
        // The trailing space asks for every sub-command. "b" keeps only bypass, "S" keeps both
        // online names, and an amount starting with 3 is offered 32.
        String completions = server.run("join Steve op", "join Sam", "tab Steve chunkhopper ", "tab Steve chunkhopper b",
                "tab Steve chunkhopper give S", "tab Steve chunkhopper give Sam 3");
        assertShows(completions, "completions: reload, give, list, bypass\n", "completions: bypass\n",
                "completions: Steve, Sam\n", "completions: 32\n");
    }

    @Test
    void placeRegistersOneChunkHopperPerChunkAndLeavesPlainHoppersAlone() {
        TestServer server = server();
        // Two tagged hoppers land in slot 0 and the plain hopper in slot 1.
        server.run("join Steve op", "tick 10", "chunkhopper give Steve 2", "give Steve HOPPER 1");
        assertShows(server.run("place Steve 10 64 10"), "[Steve] sound ENTITY_VILLAGER_TRADE", "[Steve] You placed a chunk hopper.");
        assertTrue(server.read(hopperFile("Steve")).contains("world;10;64;10:"));
        // 12 70 3 lies in chunk 0 0 like 10 64 10, so the place is refused. One tagged hopper
        // stays in slot 0 and the block stays AIR.
        assertShows(server.run("place Steve 12 70 3", "inv Steve", "block 12 70 3"), "[Steve] sound ENTITY_VILLAGER_NO",
                "[Steve] There is a chunk hopper in this chunk already.", "0: HOPPER x1 \"Chunk Hopper\"", "12.0 70.0 3.0: AIR");
        // Slot 1 holds the plain hopper. It may go in the same chunk, and clicking it neither
        // registers it nor opens a menu.
        String plain = server.run("hold Steve 1", "place Steve 12 70 3", "click Steve 12 70 3");
        assertShows(plain, "[Steve] placed HOPPER at world 12.0 70.0 3.0");
        assertFalse(plain.contains("You placed") || plain.contains("opened"), plain);
    }

    @Test
    void breakPaysTheEarningsAndDropsOneChunkHopperForTheOwnerOnly() {
        TestServer server = new TestServer(dir);
        server.savedHopper("Steve", "10;64;10", "NONE", false, 50, "");
        server.start("Vault", "ShopGuiPlus");
        // Alex, who is not op, is stopped without the owner message. Bob is op but has no bypass,
        // so he is told who owns it.
        String others = server.run("join Steve op", "join Alex", "join Bob op", "tick 10", "break Alex 10 64 10", "break Bob 10 64 10");
        assertShows(others, "[Alex] could not break", "[Bob] This chunk hopper belongs to Steve.", "[Bob] could not break");
        assertFalse(others.contains("[Alex] This chunk hopper"), others);
        // Only the owner's break pays the saved 50 into his balance. It drops exactly one tagged
        // hopper item in chunk 10 10.
        String broken = server.run("break Steve 10 64 10", "balance Steve", "entities 10 10");
        assertShows(broken, "[Steve] You collected $50 from your chunk hopper.", "[Steve] You broke your chunk hopper.",
                "Steve's balance: 50.0", "1 item entities", "HOPPER x1 \"Chunk Hopper\"");
        // The broken hopper's entry is gone from the owner's file.
        assertFalse(server.read(hopperFile("Steve")).contains("world;10;64;10"));
    }

    @Test
    void hopperMenuRemovesFiltersTogglesAutoSellAndCollectsTheEarnings() {
        TestServer server = new TestServer(dir);
        server.savedHopper("Steve", "10;64;10", "ROTTEN_FLESH;BONE", false, 25, "");
        server.start("Vault", "ShopGuiPlus");
        // Slots 0 onwards list the filter, slot 47 toggles auto-sell and slot 53 shows the
        // earnings.
        assertShows(server.run("join Steve op", "tick 10", "click Steve 10 64 10"), "opened \"Chunk Hopper of Steve\"",
                "0: ROTTEN_FLESH x1 [click to remove!]", "47: STONE_BUTTON x1 \"▶ Auto Sell\" [Enabled➥ false",
                "53: PAPER x1 \"▶ Total Earnings: $25\"");
        // Removing ROTTEN_FLESH from slot 0 moves BONE up to slot 0. Slot 47 then flips auto-sell
        // to true.
        assertShows(server.run("slot Steve 0", "slot Steve 47"), "0: BONE x1 [click to remove!]", "Enabled➥ true");
        // Both menu changes are in the file at once, with no stop or reload.
        assertShows(server.read(hopperFile("Steve")), "auto-sell: true", "sorted-items: BONE");
        // Slot 53 pays out the 25 and closes the menu, and the file's total drops to zero.
        assertShows(server.run("slot Steve 53", "balance Steve"), "[Steve] You collected $25", "[Steve] closed inventory",
                "Steve's balance: 25.0");
        assertShows(server.read(hopperFile("Steve")), "total-earned: 0.0");
        assertShows(server.run("click Steve 10 64 10", "slot Steve 49"), "[Steve] closed inventory");
        // A sneaking click opens no menu.
        assertFalse(server.run("sneak Steve", "click Steve 10 64 10").contains("opened"));
    }

    @Test
    void itemSelectionAddsMaterialsPagesSearchesAndGoesBack() {
        TestServer server = new TestServer(dir);
        server.savedHopper("Steve", "10;64;10", "NONE", false, 0, "");
        server.start("Vault", "ShopGuiPlus");
        // Slot 45 opens the item choice. It pages because the default collection list is longer
        // than one page.
        assertShows(server.run("join Steve op", "tick 10", "click Steve 10 64 10", "slot Steve 45"),
                "opened \"Choose the items to collect\"", "0: ROTTEN_FLESH x1 [click to add!]", "51: COMPASS",
                "53: ARROW x1 \"▶ Next Page\"");
        // The second page starts at STICK, has a back arrow in slot 45 and no next arrow.
        String next = server.run("slot Steve 53");
        assertShows(next, "0: STICK x1", "45: ARROW x1 \"▶ Previous Page\"");
        assertFalse(next.contains("Next Page"), next);
        // Adding ROTTEN_FLESH takes it off the choice list, so BONE moves up to slot 0.
        assertShows(server.run("slot Steve 45", "slot Steve 0"), "0: BONE x1 [click to add!]");
        assertShows(server.read(hopperFile("Steve")), "sorted-items: ROTTEN_FLESH");
        // The compass closes the menu and asks for a material in the title.
        assertShows(server.run("slot Steve 51"), "[Steve] closed inventory", "[Steve] title: Material | Type in a material");
        // Lower-case "bone" matches BONE. The choice menu reopens only after a tick, and the
        // search leaves a single entry.
        String searched = server.run("chat Steve bone", "tick 1");
        assertShows(searched, "opened \"Choose the items to collect\"", "0: BONE x1");
        assertFalse(searched.contains("1: "), searched);
        // Slot 49 in the choice menu goes back to the hopper menu, which shows the filter that was
        // just added.
        assertShows(server.run("slot Steve 49"), "opened \"Chunk Hopper of Steve\"", "0: ROTTEN_FLESH x1 [click to remove!]");
    }

    @Test
    void listShowsOwnersThenTheirHoppersAndTeleports() {
        TestServer server = server();
        // Alex places a hopper and quits, so the owners list shows him offline with glass instead
        // of a head.
        server.run("join Steve op", "join Alex", "tick 10", "chunkhopper give Alex 1", "place Alex 20 64 30", "quit Alex",
                "chunkhopper give Steve 1", "place Steve 100 70 100");
        String owners = server.run("cmd Steve /chunkhopper list");
        assertShows(owners, "opened \"Chunk Hopper Owners\"", "PLAYER_HEAD x1 \"▶ Steve\"", "WHITE_STAINED_GLASS x1 \"▶ Alex\"");
        // slotOf reads Alex's slot from the list output, since the owners' order is not fixed
        // here.
        assertShows(server.run("slot Steve " + slotOf(owners, "▶ Alex")), "opened \"Chunk Hoppers of Alex\"",
                "0: HOPPER x1 \"▶ Hopper➥ 1\" [-|------------|- | World➥ world | X➥ 20 | Y➥ 64 | Z➥ 30");
        // The teleport lands on the block centre one block up: 20 64 30 becomes 20.5 65.0 30.5.
        assertShows(server.run("slot Steve 0"), "[Steve] closed inventory", "[Steve] teleported to world 20.5 65.0 30.5",
                "[Steve] sound ITEM_CHORUS_FRUIT_TELEPORT");
        server.run("cmd Steve /chunkhopper list", "slot Steve " + slotOf(owners, "▶ Alex"));
        // Slot 49 goes from one owner's hoppers back to the owners list, and there a second 49
        // closes the menu.
        assertShows(server.run("slot Steve 49"), "opened \"Chunk Hopper Owners\"");
        assertShows(server.run("slot Steve 49"), "[Steve] closed inventory");
    }

    @Test
    void collectorPullsFilteredDropsInTheChunkAndSellsAFullHopper() {
        TestServer server = new TestServer(dir);
        // Only ROTTEN_FLESH has a price, so BONE is never sold.
        server.write("plugins/ShopGuiPlus/prices.yml", "ROTTEN_FLESH: 0.5\n");
        server.savedHopper("Steve", "10;64;10", "ROTTEN_FLESH;BONE", true, 0, "");
        server.start("Vault", "ShopGuiPlus");
        // Three BONE in chunk 0 0 are filtered and collected. DIRT in the same chunk is not
        // filtered, and the BONE at x 16 lies in chunk 1 0.
        server.run("join Steve op", "tick 10", "drop BONE 3 1 64 15", "drop DIRT 2 5 64 5", "drop BONE 1 16 64 1");
        // At tick 109 nothing has been collected; the pass shows up one tick later, at 110.
        assertFalse(server.run("tick 99", "block 10 64 10").contains("BONE"));
        assertShows(server.run("tick 1", "block 10 64 10", "entities 0 0", "entities 16 0"), "0: BONE x3",
                "1 item entities in the chunk of 0 0", "DIRT x2", "1 item entities in the chunk of 16 0", "BONE x1");
        // Four stacks of 64 fill slots 1 to 4 next to the three BONE. The full hopper then sells
        // all 256 flesh at 0.5, earning 128.
        String sold = server.run("drop ROTTEN_FLESH 64 2 64 2", "drop ROTTEN_FLESH 64 2 64 2", "drop ROTTEN_FLESH 64 2 64 2",
                "drop ROTTEN_FLESH 64 2 64 2", "tick 100", "block 10 64 10");
        // endsWith proves BONE x3 is the only stack left, so no flesh remained after the sale.
        assertTrue(sold.endsWith("10.0: HOPPER\n   0: BONE x3\n"), sold);
        assertShows(server.read(hopperFile("Steve")), "total-earned: 128.0");
    }

    @Test
    void chunkHopperTakesNothingFromAboveAndPushesOnlyWithoutAutoSell() {
        TestServer server = new TestServer(dir);
        server.savedHopper("Steve", "10;64;10", "NONE", true, 0, "'0': {type: BONE, amount: 5}");
        // A chest below the chunk hopper receives what it pushes, and a plain hopper far away
        // takes items from above for comparison.
        server.write("world.yml", server.read("world.yml").replace("blocks:", "blocks:\n  10;63;10: {type: CHEST}\n  40;64;40: {type: HOPPER}"));
        server.start("Vault", "ShopGuiPlus");
        // Until the hoppers load at tick 10 it is a plain hopper, which pushes one item at tick 8.
        server.run("join Steve op", "tick 10", "drop STONE 1 10.5 65 10.5", "drop STONE 1 40.5 65 40.5");
        // After 26 ticks the chest holds only the one BONE from tick 8. Auto-sell stops further
        // pushes, and the STONE stays above the chunk hopper while the plain hopper takes its own.
        assertShows(server.run("tick 16", "block 10 64 10", "block 10 63 10", "block 40 64 40"),
                "0: BONE x4\nblock at world 10.0 63.0 10.0: CHEST\n   0: BONE x1\nblock", "40.0 64.0 40.0: HOPPER\n   0: STONE x1");
        // With auto-sell turned off in slot 47, eight ticks push one more BONE, so the chest holds
        // two.
        assertShows(server.run("click Steve 10 64 10", "slot Steve 47", "tick 8", "block 10 63 10"), "CHEST\n   0: BONE x2");
    }

    @Test
    void explosionsSpareTheChunkHopperQuittingDropsTheSearchAndOwnSlotsStayPut() {
        TestServer server = server();
        server.run("join Steve op", "tick 10", "chunkhopper give Steve 1", "place Steve 10 64 10", "give Steve HOPPER 1",
                "place Steve 11 64 10", "give Steve DIRT 1");
        // Both explosion kinds at power 2 destroy the plain neighbour but leave the chunk hopper.
        assertShows(server.run("explode entity 10 64 10 2", "explode block 10 64 10 2", "block 10 64 10", "block 11 64 10"),
                "10.0 64.0 10.0: HOPPER", "11.0 64.0 10.0: AIR");
        // Slot 54 is past the 54-slot menu, in Steve's own inventory. The click must not move his
        // DIRT.
        String clicked = server.run("click Steve 10 64 10", "slot Steve 54", "inv Steve");
        assertShows(clicked, "opened \"Chunk Hopper of Steve\"", "0: DIRT x1");
        assertFalse(clicked.contains("moved"), clicked);
        // Opening the search and then quitting and rejoining must drop the pending search, so the
        // chat opens nothing.
        server.run("slot Steve 45", "slot Steve 51", "quit Steve", "join Steve op");
        assertFalse(server.run("chat Steve bone", "tick 1").contains("opened"));
    }
}
