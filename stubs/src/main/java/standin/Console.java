// Stand-in server part: the server console, which also acts out what players do in the game.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Reads one line at a time; a line that is none of the words below is a server command, such as
 * "chunkhopper give Steve 2". Lines that start with # are skipped.
 */
public class Console {

    static final String HELP = String.join("\n",
            "stop | reload | tick N                   the server",
            "join NAME [op] | quit NAME               players come and go",
            "cmd NAME LINE | tab NAME LINE            a player runs a command, or asks for completions",
            "give NAME MATERIAL [AMOUNT] | hold NAME SLOT   plain items; the held hotbar slot",
            "place NAME X Y Z | break NAME X Y Z      the held item placed, a block broken",
            "click NAME X Y Z | sneak NAME            left-click a block; toggle sneaking",
            "slot NAME N | chat NAME TEXT             click slot N of the open view (the player's own follow the top ones); chat",
            "drop MATERIAL AMOUNT X Y Z               an item entity dropped",
            "explode entity|block X Y Z RADIUS        an explosion",
            "inv NAME | block X Y Z | entities X Z | balance NAME   print what is there");

    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    /**
     * Starts the server in the folder given first; the next words name the built-in stand-ins to
     * load, Vault and ShopGuiPlus.
     */
    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.out.println("usage: java -jar server-stubs.jar SERVER_FOLDER [Vault] [ShopGuiPlus]\n" + HELP);
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(args[0]), System.out, List.of(args).subList(1, args.length));
        server.start();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = in.readLine();
        while (line != null && console.execute(line)) {
            line = in.readLine();
        }
        if (line == null) {
            server.stop();
        }
    }

    /**
     * Runs one line and tells whether the server goes on.
     */
    public boolean execute(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "", "#" -> { }
                case "stop" -> {
                    server.stop();
                    return false;
                }
                case "reload" -> server.reload();
                case "tick" -> server.tick(Integer.parseInt(words[1]));
                case "help" -> server.print(HELP);
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "quit" -> quit(player(words[1]));
                case "cmd" -> server.dispatch(player(words[1]), rest(line, 2).replaceFirst("^/", ""));
                case "tab" -> player(words[1]).show("completions: " + String.join(", ",
                        server.tabComplete(player(words[1]), rest(line, 2).replaceFirst("^/", ""))));
                case "give" -> give(player(words[1]), material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                case "hold" -> player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                case "place" -> place(player(words[1]), block(words, 2));
                case "break" -> breakBlock(player(words[1]), block(words, 2));
                case "click" -> leftClick(player(words[1]), block(words, 2));
                case "sneak" -> sneak(player(words[1]));
                case "slot" -> clickSlot(player(words[1]), Integer.parseInt(words[2]));
                case "chat" -> chat(player(words[1]), rest(line, 2));
                case "drop" -> server.getWorld().dropItem(location(words, 3), new ItemStack(material(words[1]), Integer.parseInt(words[2])));
                case "explode" -> explode(words[1], location(words, 2), Double.parseDouble(words[5]));
                case "inv" -> printInventory(player(words[1]));
                case "block" -> printBlock(block(words, 1));
                case "entities" -> printEntities(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "balance" -> printBalance(player(words[1]));
                default -> {
                    if (!words[0].startsWith("#")) {
                        server.dispatch(server.getConsoleSender(), line);
                    }
                }
            }
        } catch (RuntimeException e) {
            server.print("Cannot do \"" + line.trim() + "\": " + e);
        }
        return true;
    }

    /**
     * The line after its first words, trailing spaces kept.
     */
    private static String rest(String line, int skip) {
        String[] parts = line.stripLeading().split(" +", skip + 1);
        return parts.length > skip ? parts[skip] : "";
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = server.getPlayer(name);
        if (!player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null || material == Material.AIR) {
            throw new IllegalArgumentException("No material " + name);
        }
        return material;
    }

    private Location location(String[] words, int from) {
        return new Location(server.getWorld(), Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private Block block(String[] words, int from) {
        Location location = location(words, from);
        if (!server.getWorld().contains(location.getBlockX(), location.getBlockZ())) {
            throw new IllegalArgumentException("x and z must be 0 to " + (StandInWorld.SIZE - 1));
        }
        return location.getBlock();
    }

    private void join(String name, boolean op) {
        StandInPlayer player = server.getPlayer(name);
        if (player.isOnline()) {
            throw new IllegalArgumentException(name + " is online already");
        }
        player.setOnline(true, op, new Location(server.getWorld(), 0.5, 64, 0.5));
        server.showAll(name + " joined the game" + (op ? " (op)" : ""));
    }

    private void quit(StandInPlayer player) {
        server.fire(new PlayerQuitEvent(player));
        player.setOnline(false, false, null);
        server.showAll(player.getName() + " left the game");
    }

    private void give(StandInPlayer player, Material material, int amount) {
        Map<Integer, ItemStack> left = player.getInventory().addItem(new ItemStack(material, amount));
        player.show("received " + material + " x" + amount + (left.isEmpty() ? "" : ", " + left.get(0).getAmount() + " did not fit"));
    }

    /**
     * The block goes in first; a cancelled place takes it out again and leaves the item in hand.
     */
    private void place(StandInPlayer player, Block block) {
        int slot = player.getInventory().getHeldItemSlot();
        ItemStack hand = player.getInventory().getItem(slot);
        if (hand == null || block.getType() != Material.AIR) {
            throw new IllegalArgumentException(hand == null ? "nothing in hand" : "the block is not air");
        }
        StandInWorld world = server.getWorld();
        Location at = block.getLocation();
        world.setType(at, hand.getType());
        if (server.fire(new BlockPlaceEvent(block, hand, player))) {
            hand.setAmount(hand.getAmount() - 1);
            player.getInventory().setItem(slot, hand);
            player.show("placed " + hand.getType() + " at " + at);
        } else {
            world.setType(at, Material.AIR);
            player.show("could not place " + hand.getType() + " at " + at);
        }
    }

    /**
     * Unless cancelled the block goes; while drop-items stays true its own item and its contents
     * drop.
     */
    private void breakBlock(StandInPlayer player, Block block) {
        Material type = block.getType();
        if (type == Material.AIR) {
            throw new IllegalArgumentException("the block is air");
        }
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        if (!server.fire(event)) {
            player.show("could not break " + type + " at " + block.getLocation());
            return;
        }
        Location at = block.getLocation();
        Inventory contents = server.getWorld().getInventory(at);
        server.getWorld().setType(at, Material.AIR);
        player.show("broke " + type + " at " + at);
        if (event.isDropItems()) {
            // The drop is always one item of the broken block's own type, where Bukkit drops what
            // the block's loot gives, such as cobblestone for stone.
            server.getWorld().dropItem(at, new ItemStack(type));
            for (ItemStack stack : contents == null ? new ItemStack[0] : contents.getContents()) {
                if (stack != null) {
                    server.getWorld().dropItem(at, stack);
                }
            }
        }
    }

    private void leftClick(StandInPlayer player, Block block) {
        if (block.getType() == Material.AIR) {
            throw new IllegalArgumentException("the block is air");
        }
        server.fire(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, block));
    }

    private void sneak(StandInPlayer player) {
        player.setSneaking(!player.isSneaking());
        player.show("sneaking: " + player.isSneaking());
    }

    /**
     * A click that is not cancelled moves the slot's stack into the other inventory, as a shift
     * click does.
     */
    private void clickSlot(StandInPlayer player, int rawSlot) {
        InventoryView view = player.getOpenView();
        if (view == null) {
            throw new IllegalArgumentException("no inventory is open");
        }
        Inventory top = view.getTopInventory();
        boolean inTop = rawSlot < top.getSize();
        Inventory clicked = inTop ? top : view.getBottomInventory();
        int slot = inTop ? rawSlot : rawSlot - top.getSize();
        if (slot < 0 || slot >= clicked.getSize()) {
            throw new IllegalArgumentException("no slot " + rawSlot);
        }
        ItemStack stack = clicked.getItem(slot);
        if (server.fire(new InventoryClickEvent(view, clicked, slot)) && stack != null) {
            Map<Integer, ItemStack> left = (inTop ? view.getBottomInventory() : top).addItem(stack);
            clicked.setItem(slot, left.get(0));
            player.show("moved " + StandInServer.describe(stack) + (left.isEmpty() ? "" : ", " + left.get(0).getAmount() + " stayed"));
        }
    }

    private void chat(StandInPlayer player, String message) {
        if (server.fire(new AsyncPlayerChatEvent(player, message))) {
            // The broadcast uses the message as typed and a fixed format, whereas Bukkit shows the
            // event's message and format, so a listener's changes to either don't show here.
            server.showAll("<" + player.getName() + "> " + message);
        }
    }

    /**
     * Every block within the radius goes, but those a listener takes out of the list.
     */
    private void explode(String kind, Location center, double radius) {
        StandInWorld world = server.getWorld();
        List<Block> blocks = new ArrayList<>(world.getBlocks().stream()
                .filter(block -> distance(block.getLocation(), center) <= radius).toList());
        Event event = switch (kind) {
            case "entity" -> new EntityExplodeEvent(blocks);
            case "block" -> new BlockExplodeEvent(center.getBlock(), blocks);
            default -> throw new IllegalArgumentException("explode entity or explode block");
        };
        // The result of fire is not checked, so even a cancelled event still clears the listed
        // blocks, and no block drops anything, whereas in Bukkit a cancelled explosion leaves the
        // blocks and the rest drop by the event's yield.
        server.fire(event);
        blocks.forEach(block -> world.setType(block.getLocation(), Material.AIR));
        server.showAll("explosion at " + center + " destroyed " + blocks.size() + " blocks");
    }

    private static double distance(Location a, Location b) {
        return Math.sqrt(Math.pow(a.getX() - b.getX(), 2) + Math.pow(a.getY() - b.getY(), 2) + Math.pow(a.getZ() - b.getZ(), 2));
    }

    private void printInventory(StandInPlayer player) {
        server.print(player.getName() + "'s inventory, holding slot " + player.getInventory().getHeldItemSlot() + ":");
        server.printSlots("", player.getInventory());
    }

    private void printBlock(Block block) {
        server.print("block at " + block.getLocation() + ": " + block.getType());
        Inventory inventory = server.getWorld().getInventory(block.getLocation());
        if (inventory != null) {
            server.printSlots("", inventory);
        }
    }

    private void printEntities(int x, int z) {
        Entity[] items = server.getWorld().getChunkAt(new Location(server.getWorld(), x, 0, z)).getEntities();
        server.print(items.length + " item entities in the chunk of " + x + " " + z + ":");
        for (Entity item : items) {
            server.print("   " + StandInServer.describe(((Item) item).getItemStack()) + " at " + item.getLocation());
        }
    }

    private void printBalance(StandInPlayer player) {
        RegisteredServiceProvider<Economy> economy = server.getRegistration(Economy.class);
        server.print(economy == null ? "no economy is registered"
                : player.getName() + "'s balance: " + economy.getProvider().getBalance(player));
    }
}
