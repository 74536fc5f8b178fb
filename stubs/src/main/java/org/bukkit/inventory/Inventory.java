// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory; standin.StandInInventory implements it.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Location;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * Merges each stack into similar stacks, then into empty slots. Returns what did not fit,
     * by argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /**
     * Empties every slot whose stack equals the given one.
     */
    void remove(ItemStack item);

    /**
     * The slots' own stacks, with null for an empty slot.
     */
    ItemStack[] getContents();

    /**
     * The first empty slot, or -1 when every slot is filled.
     */
    int firstEmpty();

    InventoryHolder getHolder();

    /**
     * The block's location for a block's inventory, else null.
     */
    Location getLocation();
}
