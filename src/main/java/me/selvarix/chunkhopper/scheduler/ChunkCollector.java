/*
 * A repeating task that, for each registered hopper in a loaded chunk, shows a coloured particle
 * above it and gathers the dropped item entities in that chunk. Only items whose type is on the
 * hopper's allowed list are gathered. Those items go to HopperUtils.sortItems, which moves them
 * into the hopper block's inventory and may sell them. The hopper map is read from the plugin on
 * every run, so hoppers added or removed elsewhere take effect on the next run.
 */
package me.selvarix.chunkhopper.scheduler;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.HopperUtils;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class ChunkCollector extends BukkitRunnable {

    private final ChunkHopper plugin = ChunkHopper.getInstance();

    @Override
    public void run() {
        // A new helper on each run; it keeps no state between calls apart from the plugin
        // reference.
        HopperUtils hopperUtils = new HopperUtils();

        if (!plugin.getHoppers().isEmpty()) {
            for (CHopper cHopper : plugin.getHoppers().values()) {
                Location location = cHopper.getLocation();

                // Hoppers in unloaded chunks are skipped for this run. The check goes by chunk
                // coordinates, since getChunk would load the chunk.
                if (location.getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4)) {
                    Chunk chunk = location.getChunk();

                    // Offsets to the centre of the block and just above its top face: +0.5 on x
                    // and z, +1.1 on y.
                    Location loc = location.clone().add(0.5, 1.1, 0.5);

                    hopperUtils.spawnParticle(loc);

                    // Assumes the block at the stored location is still a hopper; the cast throws
                    // ClassCastException if it is not.
                    Hopper hopper = (Hopper) location.getBlock().getState();

                    Inventory inventory = hopper.getInventory();

                    // Only entities in the hopper's own chunk are scanned, and entities already
                    // marked dead are left out.
                    List<Item> items = Arrays.stream(chunk.getEntities())
                            .filter(entity -> entity instanceof Item)
                            .filter(entity -> !entity.isDead())
                            .map(entity -> (Item) entity)
                            .filter(item -> hopperUtils.isAllowed(cHopper, item))
                            .collect(Collectors.toList());

                    // sortItems is not called when no entity matches the filter.
                    if (!items.isEmpty()) {
                        hopperUtils.sortItems(items, inventory, cHopper);
                    }

                }

            }

        }

    }
}
