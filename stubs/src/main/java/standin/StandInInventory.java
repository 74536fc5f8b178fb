// Stand-in server part: the slots of a block, a menu or a player (the Bukkit API's Inventory).
package standin;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {

    private final ItemStack[] slots;
    private final InventoryHolder holder;
    private final Location location;
    private final String title;

    public StandInInventory(int size, InventoryHolder holder, Location location, String title) {
        this.slots = new ItemStack[size];
        this.holder = holder;
        this.location = location;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /**
     * Stores a copy; an empty stack empties the slot.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getAmount() <= 0 ? null : item.clone();
    }

    /**
     * A null stack in items throws NullPointerException here, where the Bukkit API documents an
     * IllegalArgumentException for null items.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int left = item.getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack != null && stack.isSimilar(item) && stack.getAmount() < stack.getMaxStackSize()) {
                    int moved = Math.min(left, stack.getMaxStackSize() - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = firstEmpty(); slot != -1 && left > 0; slot = firstEmpty()) {
                ItemStack stack = item.clone();
                stack.setAmount(Math.min(left, item.getMaxStackSize()));
                slots[slot] = stack;
                left -= stack.getAmount();
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public void remove(ItemStack item) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (item.equals(slots[slot])) {
                slots[slot] = null;
            }
        }
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    @Override
    public int firstEmpty() {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    /**
     * A player's 36 slots; 0 to 8 are the hotbar, one of them held.
     */
    public static class OfPlayer extends StandInInventory implements PlayerInventory {

        private int heldSlot;

        public OfPlayer(InventoryHolder player) {
            super(36, player, null, "Inventory");
        }

        @Override
        public int getHeldItemSlot() {
            return heldSlot;
        }

        @Override
        public void setHeldItemSlot(int slot) {
            if (slot < 0 || slot > 8) {
                throw new IllegalArgumentException("Slot is not in the hotbar: " + slot);
            }
            heldSlot = slot;
        }
    }
}
