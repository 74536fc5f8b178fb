/*
 * Static helpers around the plugin's special hopper item and its stored data. They build the item
 * and recognise it by a persistent-data tag, and check whether a chunk already holds a registered
 * hopper. They also read the collectable materials from the config and map per-owner data files,
 * named by UUID, to player names. The rest read a location from item lore, detect ShopGuiPlus and
 * turn the pickup delay into ticks.
 */
package me.selvarix.chunkhopper.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.selvarix.chunkhopper.ChunkHopper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class Utils {

    private static final ChunkHopper plugin = ChunkHopper.getInstance();

    public static ItemStack getHopper(int amount) {

        ItemStack itemStack = new ItemStack(Material.HOPPER, amount);

        // The display name comes from the prefix key and the lore lines from the lore key, each
        // colour-translated.
        String name = plugin.getConfig().getString("prefix");
        List<String> lore = plugin.getConfig().getStringList("lore");

        ItemMeta meta = itemStack.getItemMeta();

        meta.setDisplayName(ChatUtils.setColor(name));
        meta.setLore(lore.stream().map(ChatUtils::setColor).collect(Collectors.toList()));

        // The hidden durability enchant gives the item a glint without listing the enchantment.
        meta.addEnchant(Enchantment.DURABILITY, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        // isChunkHopper looks for this tag, so the display name and lore play no part in
        // recognising the item.
        meta.getPersistentDataContainer()
                .set(namespacedKey(), PersistentDataType.STRING, "CHUNKHOPPER");

        itemStack.setItemMeta(meta);

        return itemStack;

    }

    /**
     * Checks only that the key is present, not its value; an item with no meta returns false.
     */
    public static boolean isChunkHopper(ItemStack itemStack) {
        if (itemStack.getItemMeta() == null) return false;

        return itemStack.getItemMeta()
                .getPersistentDataContainer().getKeys().contains(namespacedKey());

    }

    /**
     * A new key is made on each call; keys compare equal by namespace and name, so the contains
     * check in isChunkHopper still matches.
     */
    private static NamespacedKey namespacedKey() { return new NamespacedKey(plugin, "chunkhopper"); }

    /**
     * Linear scan over the registered hoppers that returns true at the first one whose chunk
     * equals the chunk of the given location.
     */
    public static boolean hasChunkHopper(Location location) {

        for (Location hopperLocation : plugin.getHoppers().keySet()) {

            if (hopperLocation.getChunk().equals(location.getChunk())) return true;

        }

        return false;

    }

    public static List<Material> getMaterials() {

        List<Material> materials = new ArrayList<>();

        // Names with no matching material are skipped silently: ["STONE", "NOT_A_BLOCK"] gives
        // [STONE].
        for (String name : plugin.getConfig().getStringList("Collections")) {

            Material material = Material.matchMaterial(name);

            if (material != null) {
                materials.add(material);
            }
        }

        return materials;
    }

    /**
     * Each file name must be a UUID followed by .yml, or UUID.fromString throws; a name can be
     * null for a player the server has never seen.
     */
    public static List<String> getOwners() {

        List<String> owners = new ArrayList<>();

        if (plugin.getFolder().listFiles().length != 0) {

            for (File file : plugin.getFolder().listFiles()) {

                owners.add(Bukkit.getOfflinePlayer(UUID.fromString(file.getName().replace(".yml", ""))).getName());

            }

        }

        return owners;
    }

    /**
     * Compares the owner name with each file's player name, ignoring case; returns the first
     * match, or null when none matches.
     */
    public static File getFile(String owner) {

        if (plugin.getFolder().listFiles().length != 0) {
            for (File file : plugin.getFolder().listFiles()) {

                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(file.getName().replace(".yml", "")));

                if (offlinePlayer.getName().equalsIgnoreCase(owner)) {
                    return file;
                }

            }

        }
        return null;
    }

    public static Location getLocation(ItemStack itemStack) {
        ItemMeta meta = itemStack.getItemMeta();

        List<String> lore = meta.getLore();

        String world = ChatUtils.unColor(lore.get(1)).replace("World➥ ", "");
        int x = Integer.parseInt(ChatUtils.unColor(lore.get(2)).replace("X➥ ", ""));
        int y = Integer.parseInt(ChatUtils.unColor(lore.get(3)).replace("Y➥ ", ""));
        int z = Integer.parseInt(ChatUtils.unColor(lore.get(4)).replace("Z➥ ", ""));

        return new Location(Bukkit.getWorld(world), x, y, z).add(0.5, 1, 0.5);
    }

    public static boolean hasShopGui() {

        // Only checks that a plugin with this name is registered, not that it is enabled.
        return Bukkit.getPluginManager().getPlugin("ShopGuiPlus") != null;
    }

    public static int getDelay() {

        // Treats the configured value as seconds at 20 ticks per second: 3 gives 60 ticks.
        return 20 * plugin.getConfig().getInt("pickup-delay");

    }

}
