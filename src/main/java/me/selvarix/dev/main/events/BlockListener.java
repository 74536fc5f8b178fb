/*
 * Keeps the plugin's hopper list in step with the world: placing a tagged chunk hopper adds its
 * location unless its chunk already has one, breaking a tracked hopper drops its contents and a
 * new tagged item and removes it, and clicks in the Chunk Hoppers menu are blocked and turned into
 * a teleport to the clicked hopper.
 */
package me.selvarix.dev.main.events;

import me.selvarix.dev.main.Main;
import me.selvarix.dev.main.core.Core;
import me.selvarix.dev.main.models.ChunkHopper;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BlockListener implements Listener {

    private Main plugin;

    public BlockListener(Main plugin) {
        this.plugin = plugin;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void hopperPlace(BlockPlaceEvent event) {
        if (!event.getBlock().getType().equals(Material.HOPPER)) {
            return;
        }
        // Places already cancelled elsewhere leave no block, so nothing is tracked.
        if (event.isCancelled()) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack itemStack = null;
        // The placed item is taken from the main hand when its type matches the block, else from
        // the off hand.
        if (event.getBlock().getType().equals(player.getInventory().getItemInMainHand().getType())) {
            itemStack = player.getInventory().getItemInMainHand();
        } else {
            itemStack = player.getInventory().getItemInOffHand();
        }
        // Plain hoppers have no tag or no Chopper value and are placed normally without tracking.
        if (Core.chunkHopper(itemStack) == null) {
            return;
        }
        if (!Core.chunkHopper(itemStack).equalsIgnoreCase("Chopper")) {
            return;
        }
        // A second chunk hopper in the same chunk is refused by cancelling the place, so the item
        // stays with the player.
        if (Core.hasChunkHopper(event.getBlockPlaced().getChunk())) {
            event.setCancelled(true);
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 10, 10);
            player.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.DenyPlaceMessage")));
            return;
        }
        // The placed block's location is stored, which is what the break handler and saving later
        // compare and write.
        this.plugin.hoppers.add(new ChunkHopper(event.getBlockPlaced().getLocation()));
        player.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.PlaceMessage")));
    }

    @EventHandler
    public void hopperBreak(BlockBreakEvent event) {
        if (!event.getBlock().getType().equals(Material.HOPPER)) {
            return;
        }
        Block block = event.getBlock();
        if (event.isCancelled()) {
            return;
        }
        // Only tracked locations are handled; a plain hopper breaks normally.
        if (!Core.isChunkHopper(block.getLocation())) {
            return;
        }
        ChunkHopper hopper = Core.getHopperLocation(block.getLocation());
        // The contents are dropped, then the block is cleared and a freshly tagged hopper is
        // dropped, so the broken chunk hopper comes back as a chunk hopper item.
        for (ItemStack content : ((Hopper) block.getState()).getInventory().getContents()) {
            if (content != null) {
                block.getWorld().dropItemNaturally(block.getLocation(), content);
            }
        }
        block.setType(Material.AIR);
        this.plugin.hoppers.remove(hopper);
        block.getWorld().dropItemNaturally(block.getLocation(), Core.getHopper(1));
        event.getPlayer().sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.BreakMessage")));
    }

    @EventHandler
    public void hopperInv(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if (event.getCurrentItem() == null) {
            return;
        }
        if (!ChatColor.stripColor(event.getView().getTitle()).equalsIgnoreCase("Chunk Hoppers")) {
            return;
        }
        // Every click while the menu is open is cancelled, both in the menu and in the player's
        // own inventory, so no item can be taken out.
        event.setCancelled(true);
        if (!event.getCurrentItem().getType().equals(Material.HOPPER)) {
            return;
        }
        // Only the menu's own slots match the list; the player's inventory below does not.
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }
        // The slot number is used as the list index, matching the order hopperList filled the
        // slots in.
        player.teleport(this.plugin.hoppers.get(event.getSlot()).getLocation());
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_PEARL_THROW, 20, 20);
    }
}
