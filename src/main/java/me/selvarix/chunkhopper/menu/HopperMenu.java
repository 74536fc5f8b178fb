package me.selvarix.chunkhopper.menu;

import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.MessageUtils;
import me.selvarix.chunkhopper.utils.Utils;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class HopperMenu extends Menu {

    public HopperMenu(Player user, CHopper hopper) {
        super(user, hopper);
    }

    @Override
    public String title() {
        // The title shows the owner of the hopper being edited, not the viewer.
        return getPlugin().getConfig().getString("hopper-gui").replace("%owner%", getHopper().getOwner());
    }

    @Override
    public int size() {
        return 54;
    }

    @Override
    public void setContents() {

        // Retrieve the currency symbol from the configuration
        String currency = getPlugin().getConfig().getString("currency");

        // Add allowed items to the inventory with a "click to remove!" label
        if (!getHopper().getAllowedItems().isEmpty()) {
            for (Material material : getHopper().getAllowedItems()) {
                // Icons appear in the order of the allowed-items list, and only the material is
                // shown.
                getInventory().addItem(this.addLore(material, "&eclick to remove!"));
            }
        }

        // Add an auto-sell toggle if ShopGUI is available and the user has permission
        if (Utils.hasShopGui() && getUser().hasPermission("chunkhopper.autosell")) {
            getInventory().setItem(47, makeItem(Material.STONE_BUTTON, "&b▶ &fAuto Sell",
                    "&fEnabled&7➥ &e" + getHopper().isAutoSell(), "", "&7click to toggle!"));
        }

        // Close button in the inventory
        getInventory().setItem(49, makeItem(Material.BARRIER, "&b▶ &fClose", "&7click to close!"));

        // Button to add more sorted items
        getInventory().setItem(45, makeItem(Material.LECTERN, "&b▶ &fAdd", "&7click to add sorted items!"));

        // If there are total earnings from sold items, display them in the inventory
        if (getHopper().getTotalEarned() > 0) {
            getInventory().setItem(53, makeItem(Material.PAPER, "&b▶ &fTotal Earnings: &e" + currency
                    + ChatUtils.getFormat(getHopper().getTotalEarned())));
        }
    }

    @Override
    public void handleClick(InventoryClickEvent e) {
        e.setCancelled(true);

        int slot = e.getSlot();

        // If an item is clicked, remove it from the hopper's allowed items list
        if (slot < 45) {
            Material material = e.getCurrentItem().getType();
            // Removes the clicked material from the live CHopper list, then saves the file at
            // once.
            getHopper().getAllowedItems().remove(material);

            // Save hopper changes
            new HopperManager(getHopper()).saveHopper();
            this.open();
            return;
        }

        // If the 'Add' button is clicked, navigate to the ItemSelectionMenu
        if (slot == 45) {
            Menu menu = new ItemSelectionMenu(getUser(), getHopper());
            menu.open();
            return;
        }

        // If the 'Auto Sell' button is clicked, toggle its status
        if (slot == 47) {
            getHopper().setAutoSell(!getHopper().isAutoSell());

            // Save hopper changes
            new HopperManager(getHopper()).saveHopper();
            this.open();
            return;
        }

        // If the 'Close' button is clicked, close the inventory
        if (slot == 49) {
            getUser().closeInventory();
            return;
        }

        // If the 'Total Earnings' button is clicked, deposit the total earned into the hopper owner's account
        if (slot == 53) {
            // The deposit goes to the owner's offline record, so it works whether or not the owner
            // is online. Only the message and sound need them online.
            getPlugin().getEconomy().depositPlayer(getHopper().getOfflinePlayer(), getHopper().getTotalEarned());
            Player target = getHopper().getOfflinePlayer().getPlayer();

            // Notify the owner with a message and sound if online
            if (target != null) {
                MessageUtils.withdraw(target, ChatUtils.getFormat(getHopper().getTotalEarned()));
                target.playSound(target.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            }

            // Reset the total earnings
            getHopper().setTotalEarned(0);

            // Save hopper changes and close the inventory
            new HopperManager(getHopper()).saveHopper();
            getUser().closeInventory();
        }
    }
}
