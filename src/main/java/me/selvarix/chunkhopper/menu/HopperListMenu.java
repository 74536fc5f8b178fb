package me.selvarix.chunkhopper.menu;

import java.util.List;

import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.Utils;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class HopperListMenu extends Menu {

    public HopperListMenu(Player user, CHopper hopper) {
        super(user, hopper);
    }

    @Override
    public String title() {
        // "%owner%" is replaced with the selected owner, so setSelected must be called before
        // open.
        return getPlugin().getConfig().getString("player-hopper-list-gui").replace("%owner%", getSelected());
    }

    @Override
    public int size() {
        return 54;
    }

    @Override
    public void setContents() {

        // Create a HopperManager instance for the selected owner and retrieve their hoppers
        HopperManager manager = new HopperManager(Utils.getFile(getSelected()));
        // The list is read from the owner's file on every open, not from the plugin's hopper map.
        List<CHopper> hoppers = manager.getHoppers();

        // If the owner has hoppers, proceed with populating the menu
        if (!hoppers.isEmpty()) {

            // Set pagination buttons if necessary
            if (hoppers.size() > 45) {
                if (page > 0) {
                    getInventory().setItem(45, makeItem(Material.ARROW, "&b▶ &fPrevious Page"));
                }

                if (page < (hoppers.size() - 1) / 45) {
                    getInventory().setItem(53, makeItem(Material.ARROW, "&b▶ &fNext Page"));
                }
            }

            // Iterate through the hoppers list and add items to the menu for display
            for (int i = page * 45; i < 45 + (page * 45); i++) {
                if (i >= hoppers.size()) break;

                CHopper hopper = hoppers.get(i);

                // Retrieve hopper's location details
                String world = hopper.getLocation().getWorld().getName();
                int x = (int) hopper.getLocation().getX();
                int y = (int) hopper.getLocation().getY();
                int z = (int) hopper.getLocation().getZ();

                // Add hopper information as a Minecraft item
                getInventory().addItem(makeItem(Material.HOPPER, "&b▶ &fHopper&7➥ &f" + (i + 1), "&f&l&m-|------------|-",
                        "&fWorld&7➥ " + world, "&fX&7➥ " + x, "&fY&7➥ " + y, "&fZ&7➥ " + z, "&f&l&m-|------------|-"));
            }
        }

        // Add a button to go back
        getInventory().setItem(49, makeItem(Material.OAK_SIGN, "&b▶ &fBack", "&7click to go back!"));
    }

    @Override
    public void handleClick(InventoryClickEvent e) {
        // Cancelling keeps players from taking the display items out of the menu.
        e.setCancelled(true);

        int slot = e.getSlot();

        // Teleport the player to the selected hopper's location
        if (slot < 45) {
            getUser().closeInventory();
            // The destination is read from the clicked item itself, not from the hoppers list.
            getUser().teleport(Utils.getLocation(e.getCurrentItem()));
            getUser().playSound(getUser().getLocation(), Sound.ITEM_CHORUS_FRUIT_TELEPORT, 1.0f, 1.0f);
            return;
        }

        // Pagination functionality
        if (slot == 45) {
            // Changing the page and calling open() rebuilds the whole inventory for the new page.
            page--;
            this.open();
            return;
        }

        if (slot == 53) {
            page++;
            this.open();
            return;
        }

        // Go back to the owner list
        if (slot == 49) {
            Menu menu = new OwnerListMenu(getUser(), getHopper());
            menu.open();
        }
    }
}
