/*
 * Moves collected items into a hopper's inventory, sells the contents through the ShopGUI+ API
 * when auto-sell is on, and plays the particle and pickup effects. sortItems is the entry point:
 * each item goes into the inventory while a slot is free. Once no slot is free,
 * checkRemainingItems tries to top up existing stacks of the same type. A sale is attempted when
 * the last slot fills and after every top-up pass. A sale adds to the hopper's totalEarned and
 * saves the hopper through HopperManager.
 */
package me.selvarix.chunkhopper.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.model.CHopper;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.shop.ShopItem;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HopperUtils {

    private final ChunkHopper plugin = ChunkHopper.getInstance();

    /**
     * Items are handled in list order, and free space is checked again for each item because any
     * addition can fill the last slot.
     */
    public void sortItems(List<Item> items, Inventory inventory, CHopper hopper) {

        for (Item item : items) {
            Location loc = item.getLocation().clone().add(0.0, 1.0, 0.0);

            if (inventory.firstEmpty() != -1) {

                // At least one slot is empty here, so the stack has somewhere to go.
                inventory.addItem(item.getItemStack());

                item.remove();

                makeEffects(loc);

                // Selling right after the last slot fills can free slots for the items that follow
                // in the same run.
                if (inventory.firstEmpty() == -1) {
                    sellItems(hopper, inventory);
                }

            } else {

                checkRemainingItems(inventory, item, loc, hopper);

            }

        }

    }

    /**
     * Scans slots 0 to 4, the five slots of a hopper inventory, for stacks of the same material as
     * the ground item.
     */
    private void checkRemainingItems(Inventory inventory, Item item, Location loc, CHopper hopper) {

        for (int i = 0; i < 5; i++) {

            ItemStack stack = inventory.getItem(i);

            ItemStack drops = item.getItemStack();

            if (stack != null && stack.getType() == drops.getType()) {

                int stackAmount = stack.getAmount();
                int dropsAmount = drops.getAmount();
                int stackMaxStack = stack.getMaxStackSize();

                // Example: stack 60, drop 3, max 64 gives 63, which fits, so the whole drop is
                // added, the entity is removed and the scan stops.
                if (stackAmount + dropsAmount <= stackMaxStack) {

                    inventory.addItem(drops);

                    item.remove();

                    makeEffects(loc);

                    break;

                } else if (stackAmount < stackMaxStack) {

                    // what doesn't fit into this stack stays on the ground
                    int setDropAmount = stackAmount + dropsAmount - stackMaxStack;
                    // Example: stack 60, drop 10, max 64 adds 4 to the hopper and leaves 6 on the
                    // ground; the scan then goes on to the later slots.
                    int addedAmount = stackMaxStack - stackAmount;

                    // fill the stack up to its max size
                    inventory.addItem(new ItemStack(drops.getType(), addedAmount));

                    drops.setAmount(setDropAmount);

                    makeEffects(loc);


                }

            }

        }

        // Runs after every top-up pass, whether or not anything was added.
        sellItems(hopper, inventory);
    }

    /**
     * Does nothing unless auto-sell is on, the ShopGuiPlus plugin is present and an economy is
     * hooked; each sellable stack is priced as unit sell price times amount.
     */
    private void sellItems(CHopper hopper, Inventory hopperInventory) {
        if (!hopper.isAutoSell()) return;

        if (!Utils.hasShopGui()) return;

        if (plugin.getEconomy() == null) return;

        ShopGuiPlugin shop = ShopGuiPlusApi.getPlugin();

        double totalSold = 0.0;

        // Empty slots come back as null and are filtered out.
        List<ItemStack> contents = Arrays.stream(hopperInventory.getContents())
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        for (ItemStack item : contents) {
            // Stacks with no shop entry stay in the hopper unsold.
            ShopItem shopItem = shop.getShopManager().findShopItemByItemStack(item, true);

            if (shopItem != null) {

                // Example: a sell price of 2.5 on a stack of 64 adds 160.0.
                totalSold += (shopItem.getSellPrice() * item.getAmount());

                hopperInventory.remove(item);

            }

        }

        // Earnings are added and the hopper is saved even when nothing sold, which leaves the
        // total unchanged.
        hopper.setTotalEarned(hopper.getTotalEarned() + totalSold);

        new HopperManager(hopper).saveHopper();


    }

    public void spawnParticle(Location loc) {

        // nextInt(255) gives 0 to 254 for each colour channel.
        int red = ThreadLocalRandom.current().nextInt(255);
        int green = ThreadLocalRandom.current().nextInt(255);
        int blue = ThreadLocalRandom.current().nextInt(255);

        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(red, green, blue), 2);

        // Ten dust particles of size 2 at the given point.
        loc.getWorld().spawnParticle(Particle.REDSTONE, loc, 10, dustOptions);
    }

    public boolean isAllowed(CHopper hopper, Item item) {
        // Matches on material only; amount and item meta are ignored.
        return hopper.getAllowedItems().contains(item.getItemStack().getType());
    }

    /**
     * Smoke and sound are switched separately in the config, and a missing key turns that effect
     * off.
     */
    private void makeEffects(Location loc) {

        if (plugin.getConfig().getBoolean("pickup-effect"))
            loc.getWorld().playEffect(loc, Effect.SMOKE, 150);

        if (plugin.getConfig().getBoolean("pickup-sound"))
            loc.getWorld().playSound(loc, Sound.ENTITY_ITEM_PICKUP, 1F, 1F);

    }

}
