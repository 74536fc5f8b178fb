package me.selvarix.chunkhopper.menu;

import java.util.List;
import java.util.stream.Collectors;

import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.Utils;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ItemSelectionMenu extends Menu {

    // Materials that can be selected
    private final List<Material> materials = Utils.getMaterials();

    public ItemSelectionMenu(Player user, CHopper hopper) {
        super(user, hopper);
    }

    @Override
    public String title() {
        return getPlugin().getConfig().getString("item-selection-gui");
    }

    @Override
    public int size() {
        return 54;
    }

    @Override
    public void setContents() {

        // Filter out materials that are already allowed in the current hopper
        List<Material> sorted = materials.stream().filter(material -> !getHopper().getAllowedItems().contains(material)).collect(Collectors.toList());

        // If a search query exists, further filter the list
        if (getSearched() != null && !sorted.isEmpty()) {
            // Search is a substring match on the Material enum name that ignores case. For
            // example, "oak" matches OAK_LOG and DARK_OAK_PLANKS.
            sorted.removeIf(material -> !material.name().toLowerCase().contains(getSearched().toLowerCase()));
        }

        // Display paginated material items
        if (sorted != null) {

            // If there are more than 45 items, add pagination buttons
            if (sorted.size() > 45) {
                if (page > 0) {
                    getInventory().setItem(45, makeItem(Material.ARROW, "&b▶ &fPrevious Page"));
                }

                if (page < ((sorted.size() - 1) / 45)) {
                    getInventory().setItem(53, makeItem(Material.ARROW, "&b▶ &fNext Page"));
                }
            }

            // Add the material items to the menu based on the pagination
            for (int i = page * 45; i < 45 + (page * 45); i++) {
                if (i >= sorted.size()) break;
                getInventory().addItem(this.addLore(sorted.get(i), "&eclick to add!"));
            }
        }

        // Add search button if there are more than 45 items
        if (sorted.size() > 45) {
            getInventory().setItem(51, makeItem(Material.COMPASS, "&b▶ Search", "&7click to search!"));
        }

        // Add back button
        getInventory().setItem(49, makeItem(Material.OAK_SIGN, "&b▶ &fBack", "&7click to go back!"));
    }

    @Override
    public void handleClick(InventoryClickEvent e) {
        e.setCancelled(true);

        int slot = e.getSlot();

        // Add the selected material to the hopper's allowed items
        if (slot < 45) {
            Material material = e.getCurrentItem().getType();
            // The material goes into the live hopper list and out of the local list before the
            // save and reopen.
            getHopper().getAllowedItems().add(material);
            materials.remove(material);

            // Save the hopper's updated data
            HopperManager manager = new HopperManager(getHopper());
            manager.saveHopper();
            this.open();
            return;
        }

        // Navigate to the previous page
        if (slot == 45) {
            page--;
            this.open();
            return;
        }

        // Search functionality
        if (slot == 51) {
            // The hopper is stored under the player's UUID so the material they type next can be
            // tied back to it.
            getPlugin().getSelector().put(getUser().getUniqueId(), getHopper());

            getUser().closeInventory();
            // Title timings are in ticks: 0 fade-in, 60 shown (3 s) and 20 fade-out (1 s).
            getUser().sendTitle(ChatUtils.setColor("&bMaterial"), ChatUtils.setColor("&7Type in a material"), 0, 60, 20);
            getUser().playSound(getUser().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            return;
        }

        // Navigate to the next page
        if (slot == 53) {
            page++;
            this.open();
            return;
        }

        // Navigate to the previous menu
        if (slot == 49) {
            Menu menu = new HopperMenu(getUser(), getHopper());
            menu.open();
        }
    }
}
