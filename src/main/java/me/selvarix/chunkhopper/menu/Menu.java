package me.selvarix.chunkhopper.menu;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The menu is its own InventoryHolder, so click handling can recover the Menu from an inventory's
 * holder.
 */
public abstract class Menu implements InventoryHolder {

    // Current page for pagination and the inventory associated with this menu
    protected int page;
    Inventory inventory;

    // User and CHopper instances
    private Player user;
    private CHopper hopper;

    // Reference to the plugin's main instance
    private final ChunkHopper plugin = ChunkHopper.getInstance();

    // Selected owner name and current search query
    private String selected;
    private String searched;

    /**
     * Constructor for the Menu class.
     *
     * @param user    The player who opened the menu.
     * @param hopper  The associated CHopper object.
     */
    public Menu(Player user, CHopper hopper) {
        setUser(user);
        setHopper(hopper);
    }

    // Abstract methods that must be implemented by subclasses
    public abstract String title();

    public abstract int size();

    public abstract void setContents();

    public abstract void handleClick(InventoryClickEvent event);

    /**
     * Opens the menu for the associated user.
     */
    public void open() {
        // A new inventory is created on every open. size() must be a multiple of 9, no more than
        // 54, and '&' codes in the title are translated.
        setInventory(Bukkit.createInventory(this, size(), ChatUtils.setColor(title())));
        // Must run after setInventory, because subclasses write through getInventory().
        setContents();
        getUser().openInventory(getInventory());
    }


    /**
     * Creates an item with a display name and lore.
     *
     * @param material    The material type for the item.
     * @param displayName The display name for the item.
     * @param lore        The lore for the item.
     * @return The created ItemStack.
     */
    protected ItemStack makeItem(Material material, String displayName, String... lore) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();

        meta.setDisplayName(ChatUtils.setColor(displayName));
        // The name and every lore line pass through ChatUtils.setColor, so '&' colour codes work.
        meta.setLore(Arrays.stream(lore).map(ChatUtils::setColor).collect(Collectors.toList()));
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    /**
     * Creates an item with lore only.
     *
     * @param material The material type for the item.
     * @param lore     The lore for the item.
     * @return The created ItemStack.
     */
    protected ItemStack addLore(Material material, String... lore) {
        // Leaves the display name unset, so the material's default name shows.
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();

        meta.setLore(Arrays.stream(lore).map(ChatUtils::setColor).collect(Collectors.toList()));
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    /**
     * Creates a player's head item, or a glass placeholder if the player is not online.
     *
     * @param player      The name of the player.
     * @param displayName The display name for the item.
     * @param lore        The lore for the item.
     * @return The created ItemStack.
     */
    protected ItemStack makeSkull(String player, String displayName, String... lore) {
        // getPlayerExact finds only online players by exact name, so offline owners get white
        // glass instead of a head.
        Player owner = Bukkit.getPlayerExact(player);
        ItemStack itemStack = makeItem(owner == null ? Material.WHITE_STAINED_GLASS : Material.PLAYER_HEAD, displayName, lore);

        if (owner != null) {
            SkullMeta meta = (SkullMeta) itemStack.getItemMeta();

            meta.setOwningPlayer(owner);
            itemStack.setItemMeta(meta);
        }

        return itemStack;
    }

    // Getter and setter methods for various fields

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Player getUser() {
        return user;
    }

    public void setUser(Player user) {
        this.user = user;
    }

    public CHopper getHopper() {
        return hopper;
    }

    public void setHopper(CHopper hopper) {
        this.hopper = hopper;
    }

    public ChunkHopper getPlugin() {
        return plugin;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getSearched() {
        return searched;
    }

    public void setSearched(String searched) {
        this.searched = searched;
    }
}
