// Stand-in for the Bukkit API's org.bukkit.block.Hopper: the state of a hopper block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Hopper extends BlockState {

    /**
     * The placed hopper's own inventory, not a copy.
     */
    Inventory getInventory();
}
