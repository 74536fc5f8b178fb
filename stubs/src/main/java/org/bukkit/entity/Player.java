// Stand-in for the Bukkit API's org.bukkit.entity.Player; standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender, OfflinePlayer, InventoryHolder {

    @Override
    PlayerInventory getInventory();

    Location getLocation();

    boolean teleport(Location location);

    boolean isSneaking();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
