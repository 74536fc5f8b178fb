// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryPickupItemEvent: a hopper taking an item entity.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryPickupItemEvent extends Event implements Cancellable {

    private final Inventory inventory;
    private boolean cancelled;

    /**
     * Bukkit's event also carries the item entity being picked up.
     */
    public InventoryPickupItemEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
