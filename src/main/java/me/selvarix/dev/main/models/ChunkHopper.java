/*
 * Pulls dropped items lying in a hopper's chunk into that hopper block. Each call to pickupItems
 * checks that the stored location still holds a hopper, then walks the chunk's live item entities
 * that Core.conCollect accepts. An item goes wholly into the hopper when it has an empty slot.
 * Otherwise the five slots are scanned for a similar stack with room, which is topped up while any
 * overflow is dropped back into the world. Each transfer plays a smoke effect and a pickup sound
 * at the item's spot.
 */
package me.selvarix.dev.main.models;

import me.selvarix.dev.main.core.Core;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Wraps one hopper location, which is set at construction and read on each pickupItems call.
 */
public class ChunkHopper {

    private Location location;

    public ChunkHopper(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void pickupItems() {
        Chunk chunk = getLocation().getChunk();
        // When the block is no longer a hopper nothing happens, so the Hopper cast below only runs
        // on a real hopper.
        if(location.getBlock().getType().equals(Material.HOPPER)) {
                Hopper hopper = (Hopper) getLocation().getBlock().getState();
                Inventory hopperInventory = hopper.getInventory();
                for (Entity entity : chunk.getEntities()) {
                    if ((entity instanceof Item) && (!entity.isDead())) {
                        Item item = (Item) entity;
                        if(Core.conCollect(item.getItemStack())) {

                            // firstEmpty returns -1 only when every slot is occupied; with a free
                            // slot the whole dropped stack is added in one go.
                            if (hopperInventory.firstEmpty() != -1) {
                                entity.remove();
                                hopperInventory.addItem(item.getItemStack());
                                entity.getWorld().playEffect(entity.getLocation(), Effect.SMOKE, 152);
                                entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
                            } else {
                                // A hopper inventory has five slots, indices 0 to 4, so this
                                // covers every slot once.
                                for (int i = 0; i < 5; i++) {

                                    //Check if the already present item can fit within the stack size
                                    if (((hopper.getInventory().getItem(i).getAmount() + item.getItemStack().getAmount()) <= (item.getItemStack().getMaxStackSize())) &&
                                            (hopper.getInventory().getItem(i).isSimilar(item.getItemStack()))) {
                                        // Reaching here means the whole dropped stack fits on slot
                                        // i; the return ends this call, so other items in the
                                        // chunk are handled on a later call.
                                        hopper.getInventory().addItem(item.getItemStack());
                                        entity.remove();
                                        entity.getWorld().playEffect(entity.getLocation(), Effect.SMOKE, 152);
                                        entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
                                        return;
                                    }

                                    //Check if the already present item cant fit within the stack size and if it has less than the max stack size
                                    else if (((hopper.getInventory().getItem(i).getAmount() + (item.getItemStack().getAmount())) > (item.getItemStack().getMaxStackSize())) &&
                                            hopper.getInventory().getItem(i).getAmount() < hopper.getInventory().getItem(i).getMaxStackSize() &&
                                            hopper.getInventory().getItem(i).isSimilar(item.getItemStack())) {
                                        entity.remove();

                                        // Example: slot i holds 50 of a maximum 64 and the dropped
                                        // stack has 20, so DropAmount is 50 + 20 - 64 = 6 and
                                        // PickUpAmount is 64 - 50 = 14.
                                        int DropAmount = ((hopper.getInventory().getItem(i).getAmount()) + (item.getItemStack().getAmount())) - (item.getItemStack().getMaxStackSize());
                                        int PickUpAmount = (item.getItemStack().getMaxStackSize()) - (hopper.getInventory().getItem(i).getAmount());
                                        hopper.getInventory().addItem(new ItemStack(item.getItemStack().getType(), PickUpAmount));
                                        entity.getWorld().playEffect(entity.getLocation(), Effect.SMOKE, 152);
                                        entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
                                        // The part that did not fit is respawned as a new item at
                                        // the removed entity's location.
                                        entity.getWorld().dropItemNaturally(entity.getLocation(), new ItemStack(item.getItemStack().getType(), DropAmount));
                                        return;
                                    } else if (i == 4) return;
                                }
                            }
                        }
                    }
            }
        }
    }
}
