/*
 * Holds static helpers shared by the command and the listener: colour translation, help text,
 * building the tagged chunk hopper item and reading its tag, lookups over the plugin's hopper
 * list, the Collections check and the list menu. The static plugin field is set by the
 * constructor, so Main creates a Core before anything calls a helper that reads the config or the
 * list.
 */
package me.selvarix.dev.main.core;

import java.util.ArrayList;
import java.util.List;

import me.selvarix.dev.main.Main;
import me.selvarix.dev.main.models.ChunkHopper;

import net.minecraft.server.v1_15_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Core {

    private static Main plugin;

    public Core(Main instance) {
        plugin = instance;
    }

    /**
     * Turns & colour codes into section-sign codes, so "&aSaved" becomes green text.
     */
    public static String translate(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static void sendHelp(CommandSender sender) {
        sender.sendMessage(translate("&a------&lChunk Hoppers&a------"));
        sender.sendMessage(translate("&a/hopper - Main command"));
        sender.sendMessage(translate("&a/hopper give <player> <amount> - Gives player a chunk hopper"));
        sender.sendMessage(translate("&a/hopper reload - Reloads the configuration section"));
        sender.sendMessage(translate("&a/hopper list - View all chunk hoppers"));
        sender.sendMessage(translate("&f---------------------"));
        sender.sendMessage(translate("&aPlugin by: ExampleDev"));
        sender.sendMessage(translate("&f---------------------"));
    }

    /**
     * Builds the item in Bukkit, copies it to the server's native stack to add the string tag
     * chopper=Chopper, and returns a Bukkit copy of that; chunkHopper reads this tag to tell these
     * items from plain hoppers, and the hidden Unbreaking enchant makes the item glint without
     * listing the enchant.
     */
    public static ItemStack getHopper(int amount) {
        ItemStack itemStack = new ItemStack(Material.HOPPER, amount);
        ItemMeta meta = itemStack.getItemMeta();
        List<String> lore = new ArrayList<>();
        for (String line : plugin.getConfig().getStringList("Lore")) {
            lore.add(translate(line));
        }
        meta.setDisplayName(translate(plugin.getConfig().getString("Prefix")));
        meta.addEnchant(Enchantment.DURABILITY, 1, false);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        net.minecraft.server.v1_15_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        NBTTagCompound tag = nmsStack.getOrCreateTag();
        tag.setString("chopper", "Chopper");
        nmsStack.setTag(tag);
        return CraftItemStack.asBukkitCopy(nmsStack);
    }

    /**
     * Sends every tag key and value of the item to the player as chat lines, or a notice when the
     * item has no tag.
     */
    public static void getNbt(ItemStack itemStack, Player player) {
        net.minecraft.server.v1_15_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        NBTTagCompound tag = nmsStack.getTag();
        if (tag == null) {
            player.sendMessage(translate("&c&l[!] &cThere's no NBTTag on this item"));
            return;
        }
        for (String key : tag.getKeys()) {
            player.sendMessage(translate("&aKey: &7" + key + " &aValue: &7" + tag.get(key)));
        }
    }

    /**
     * Returns null only when the item has no tag at all; otherwise the stored chopper string,
     * which BlockListener compares with Chopper.
     */
    public static String chunkHopper(ItemStack itemStack) {
        net.minecraft.server.v1_15_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        NBTTagCompound tag = nmsStack.getTag();
        if (tag == null) {
            return null;
        }
        return tag.getString("chopper");
    }

    /**
     * Matches by Location.equals, so world, coordinates, yaw and pitch must all be equal, as they
     * are for a block location and the one rebuilt from saved X, Y and Z.
     */
    public static ChunkHopper getHopperLocation(Location location) {
        for (ChunkHopper hopper : plugin.hoppers) {
            if (hopper.getLocation().equals(location)) {
                return hopper;
            }
        }
        return null;
    }

    /**
     * Backs the one-hopper-per-chunk rule: true as soon as any tracked hopper lies in the given
     * chunk.
     */
    public static boolean hasChunkHopper(Chunk chunk) {
        for (ChunkHopper hopper : plugin.hoppers) {
            if (hopper.getLocation().getChunk().equals(chunk)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChunkHopper(Location location) {
        for (ChunkHopper hopper : plugin.hoppers) {
            if (hopper.getLocation().equals(location)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the material name with the Collections list, so a stack of DIAMOND passes only if
     * DIAMOND is listed.
     */
    public static boolean conCollect(ItemStack itemStack) {
        return plugin.getConfig().getStringList("Collections").contains(itemStack.getType().toString());
    }

    public static void hopperList(Player player) {
        // The 54 slots (six rows) start as black glass panes; the first 54 hoppers in list order
        // then take slots 0 to 53, so slot i shows plugin.hoppers index i, which the menu click
        // handler relies on to teleport.
        Inventory inventory = Bukkit.createInventory(null, 54, translate("Chunk Hoppers"));
        ItemStack itemStack = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        for (int i = 0; i < 54; i++) {
            inventory.setItem(i, itemStack);
        }
        List<String> lore = new ArrayList<>();
        int i = 0;
        for (ChunkHopper hopper : plugin.hoppers) {
            if (i < 54) {
                itemStack.setType(Material.HOPPER);
                ItemMeta meta = itemStack.getItemMeta();
                meta.setDisplayName(translate("&aLocation"));
                lore.add(translate("&aWorld: &7" + hopper.getLocation().getWorld().getName()));
                lore.add(translate("&aX: &7" + hopper.getLocation().getX()));
                lore.add(translate("&aY: &7" + hopper.getLocation().getY()));
                lore.add(translate("&aZ: &7" + hopper.getLocation().getZ()));
                meta.setLore(lore);
                itemStack.setItemMeta(meta);
                inventory.setItem(i, itemStack);
                // Cleared after each slot so each entry lists only its own hopper.
                lore.clear();
                i++;
            }
        }
        player.openInventory(inventory);
    }
}
