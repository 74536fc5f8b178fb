/*
 * Handles player actions around chunk hoppers. It routes clicks inside plugin menus, registers and
 * saves a chunk hopper when its item is placed, and guards, pays out and removes one when it is
 * broken. It also turns a pending chat line into an item search and opens the hopper menu on a
 * left click. Ownership compares the hopper's stored UUID string with the player's UUID string,
 * and a player in the bypass list skips that check.
 */
package me.selvarix.chunkhopper.listener;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.menu.HopperMenu;
import me.selvarix.chunkhopper.menu.ItemSelectionMenu;
import me.selvarix.chunkhopper.menu.Menu;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.MessageUtils;
import me.selvarix.chunkhopper.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HopperUsageListener implements Listener {

    private final ChunkHopper plugin = ChunkHopper.getInstance();

    /**
     * While a plugin menu is the top inventory, clicks in the player's own inventory are
     * cancelled, and clicks in the menu go to its handleClick; HIGH priority runs after
     * normal-priority handlers.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onClick(InventoryClickEvent e) {
        if(e.getClickedInventory() == null) return;
        // A click with no current item passes through untouched.
        if(e.getCurrentItem() == null) return;
        if(e.getView().getTopInventory().getHolder() instanceof Menu) {
            if(e.getClickedInventory() instanceof PlayerInventory) {
                e.setCancelled(true);
                return;
            }
            InventoryHolder holder = e.getClickedInventory().getHolder();
            if(holder instanceof Menu) {
                ((Menu) holder).handleClick(e);
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // Placements that earlier handlers already cancelled are ignored.
        if(e.isCancelled()) return;
        if(e.getItemInHand() == null) return;
        ItemStack item = e.getItemInHand();
        if(item.getType() != Material.HOPPER) return;

        // Plain hoppers are ignored, and only items that Utils.isChunkHopper accepts are
        // registered.
        if(!Utils.isChunkHopper(item)) return;

        Player p = e.getPlayer();
        Location location = e.getBlockPlaced().getLocation();
        if(Utils.hasChunkHopper(location)) {
            e.setCancelled(true);
            p.playSound(location, Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            MessageUtils.denyPlace(p);
        } else {
            // Registered in memory and saved to disk at once, so it persists without waiting for
            // the save at shutdown.
            CHopper hopper = new CHopper(p, location);
            plugin.getHoppers().put(location, hopper);
            HopperManager manager = new HopperManager(hopper);
            manager.saveHopper();
            p.playSound(location, Sound.ENTITY_VILLAGER_TRADE, 1.0f, 1.0f);
            MessageUtils.place(p);
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if(e.isCancelled()) return;
        Player p = e.getPlayer();
        Block block = e.getBlock();
        if(block.getType() == Material.HOPPER) {
            Location location = block.getLocation();
            if(plugin.getHoppers().containsKey(location)) {
                CHopper hopper = plugin.getHoppers().get(location);
                // A non-owner without bypass cannot break the hopper; admins are reminded that
                // bypass exists.
                if(!hopper.getUuid().equals(p.getUniqueId().toString()) && !plugin.getBypass().contains(p.getUniqueId())) {
                    if(p.hasPermission("chunkhopper.admin")) {
                        MessageUtils.bypassReminder(p, hopper.getOwner());
                    }
                    e.setCancelled(true);
                    return;
                }
                Hopper h = (Hopper) block.getState();
                // Empty slots come back as null, so any non-null slot blocks the break until the
                // player empties the hopper.
                if(Arrays.stream(h.getInventory().getContents()).anyMatch(Objects::nonNull)) {
                    e.setCancelled(true);
                    MessageUtils.removeItem(p);
                    return;
                }
                // Stored earnings go through Vault to the owner, online or not, before removal;
                // only an online owner gets the message and sound.
                if(hopper.getTotalEarned() > 0) {
                    plugin.getEconomy().depositPlayer(hopper.getOfflinePlayer(), hopper.getTotalEarned());
                    Player target = hopper.getOfflinePlayer().getPlayer();
                    if(target != null) {
                        MessageUtils.withdraw(target, ChatUtils.getFormat(hopper.getTotalEarned()));
                        target.playSound(target.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f,1.0f);
                    }
                }
                new HopperManager(hopper).removeHopper();
                // Vanilla drops are switched off and a single chunk hopper item is dropped
                // instead, so the item stays a chunk hopper.
                e.setDropItems(false);
                location.getWorld().dropItem(location, Utils.getHopper(1));
                // The owner and a player breaking another's hopper with bypass get different
                // messages.
                if(hopper.getUuid().equals(p.getUniqueId().toString())) {
                    MessageUtils.destroy(p);
                } else {
                    MessageUtils.destroyOthers(p, hopper.getOwner());
                }
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        String message = e.getMessage();
        // Only players with a pending selector entry are affected, and since this event fires off
        // the main thread, the menu work is scheduled onto it.
        if(!plugin.getSelector().containsKey(uuid)) return;
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
            CHopper hopper = plugin.getSelector().get(uuid);
            // A second chat line sent before this task ran finds the entry already used.
            if(hopper == null) return;
            Menu menu = new ItemSelectionMenu(p, hopper);
            // The raw chat line becomes the menu's search term.
            menu.setSearched(message);
            menu.open();
            // Removed after the menu opens, so later chat lines are ignored.
            plugin.getSelector().remove(uuid);
        });
    }

    @EventHandler
    public void onLeftClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        // The menu opens on a left click. Sneaking skips it so the block can still be broken.
        if(e.getAction() == Action.LEFT_CLICK_BLOCK) {
            Block block = e.getClickedBlock();
            if(block.getType() != Material.HOPPER) return;
            Location location = block.getLocation();
            if(p.isSneaking()) return;
            if(!plugin.getHoppers().containsKey(location)) return;
            // Cancelled for every registered hopper, even when access is then refused.
            e.setCancelled(true);
            CHopper hopper = plugin.getHoppers().get(location);
            // Same access rule as breaking: owner, or a player in the bypass list.
            if(!hopper.getUuid().equals(uuid.toString()) && !plugin.getBypass().contains(p.getUniqueId())) {
                if(p.hasPermission("chunkhopper.admin")) {
                    MessageUtils.bypassReminder(p, hopper.getOwner());
                }
                return;
            }
            new HopperMenu(p, hopper).open();
        }
    }

}
