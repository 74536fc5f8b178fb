package me.selvarix.chunkhopper.menu;

import java.util.ArrayList;
import java.util.List;

import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class OwnerListMenu extends Menu {

    public OwnerListMenu(Player user, CHopper hopper) {
        super(user, hopper);
    }

    @Override
    public String title() {
        return getPlugin().getConfig().getString("list-gui");
    }

    @Override
    public int size() {
        return 54;
    }

    @Override
    public void setContents() {

        // Collect the owners that have at least one saved hopper
        List<String> owners = new ArrayList<>();
        // Owners whose file has no top-level keys, for example after all their hoppers were
        // removed, are not listed.
        for (String owner : Utils.getOwners()) {
            // Every open reads every owner's file from disk.
            HopperManager manager = new HopperManager(Utils.getFile(owner));
            if (!manager.getConfig().getKeys(false).isEmpty()) {
                owners.add(owner);
            }
        }

        // If there are entries in the owners list
        if (!owners.isEmpty()) {

            // Add pagination buttons to the inventory
            if (owners.size() > 45) {
                if (page > 0) {
                    getInventory().setItem(45, makeItem(Material.ARROW, "&b▶ &fPrevious Page"));
                }

                // With 50 owners, 49/45 = 1, so page 0 shows Next and page 1 shows Previous. With 90,
                // 89/45 = 1, so the full page 1 is the last.
                if (page < ((owners.size() - 1) / 45)) {
                    getInventory().setItem(53, makeItem(Material.ARROW, "&b▶ &fNext Page"));
                }
            }

            // Add each owner's skull head to the menu
            for (int i = page * 45; i < 45 + (page * 45); i++) {
                if (i >= owners.size()) break;

                String owner = owners.get(i);

                // Create a skull item representing the owner and add it to the menu
                getInventory().addItem(makeSkull(owner, "&b▶ &f" + owner, "&7click to view!"));
            }
        }

        // Add a close button to the inventory
        getInventory().setItem(49, makeItem(Material.BARRIER, "&b▶ &fClose", "&7click to close!"));
    }

    @Override
    public void handleClick(InventoryClickEvent e) {
        // Cancelling keeps players from taking the display items out of the menu.
        e.setCancelled(true);

        int slot = e.getSlot();

        // If a player's skull is clicked, open the HopperListMenu for that player
        if (slot < 45) {
            Menu menu = new HopperListMenu(getUser(), getHopper());

            // Set the selected player and open the menu
            menu.setSelected(ChatUtils.getName(e.getCurrentItem()));
            menu.open();
            return;
        }

        // If the "Previous Page" button is clicked, decrease the page number and refresh the menu
        if (slot == 45) {
            page--;
            this.open();
            return;
        }

        // If the "Next Page" button is clicked, increase the page number and refresh the menu
        if (slot == 53) {
            page++;
            this.open();
            return;
        }

        // If the close button is clicked, close the inventory
        if (slot == 49) {
            getUser().closeInventory();
        }
    }
}
