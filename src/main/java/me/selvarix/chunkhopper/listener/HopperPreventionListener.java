package me.selvarix.chunkhopper.listener;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.model.CHopper;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Stops registered chunk hoppers from acting as plain hoppers, and keeps them out of explosions.
 */
public class HopperPreventionListener implements Listener {

    private final ChunkHopper plugin = ChunkHopper.getInstance();

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Drops any pending chat search so the map keeps no entry for a player who has left.
        plugin.getSelector().remove(p.getUniqueId());
    }

    @EventHandler
    public void onPick(InventoryPickupItemEvent e) {
        // The event is cancelled when the inventory belongs to a registered hopper, so those never
        // pick up item entities. Another plugin's cancellation is left as it is.
        if(plugin.getHoppers().containsKey(e.getInventory().getLocation())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onMove(InventoryMoveItemEvent e) {
        Location location = e.getSource().getLocation();
        if(plugin.getHoppers().containsKey(location)) {
            CHopper hopper = plugin.getHoppers().get(location);
            // With auto-sell on, nothing moves out of the hopper. Otherwise items transfer as
            // normal, unless another plugin cancelled the move.
            if(hopper.isAutoSell()) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e) {
        // Removing the block from the list leaves both the hopper block and its map entry
        // untouched by the blast.
        e.blockList().removeIf(block -> plugin.getHoppers().containsKey(block.getLocation()));
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent e) {
        e.blockList().removeIf(block -> plugin.getHoppers().containsKey(block.getLocation()));
    }

}
