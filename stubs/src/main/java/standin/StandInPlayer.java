// Stand-in server part: a player, online or not (the Bukkit API's Player and OfflinePlayer).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * What the game would show the player is printed as a line that starts with the player's name.
 */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final StandInInventory.OfPlayer inventory = new StandInInventory.OfPlayer(this);
    private Location location;
    private boolean online;
    private boolean op;
    private boolean sneaking;
    private InventoryView view;

    public StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    /**
     * The UUID an offline-mode server derives from a player's name.
     */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void show(String line) {
        if (online) {
            server.print("[" + name + "] " + ChatColor.stripColor(line));
        }
    }

    public void setOnline(boolean online, boolean op, Location spawn) {
        this.online = online;
        this.op = op;
        this.location = spawn;
        this.view = null;
    }

    public boolean isOnline() {
        return online;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * The inventory open above the player's own, or null.
     */
    public InventoryView getOpenView() {
        return view;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    /**
     * An op has every permission; anyone else has those whose plugin.yml default allows it.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || server.isGrantedByDefault(permission);
    }

    @Override
    public StandInInventory.OfPlayer getInventory() {
        return inventory;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        show("teleported to " + location);
        return true;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " | " + subtitle);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this.inventory);
        show("opened \"" + ((StandInInventory) inventory).getTitle() + "\" (" + inventory.getSize() + " slots)");
        server.printSlots("[" + name + "]", inventory);
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            view = null;
            show("closed inventory");
        }
    }
}
