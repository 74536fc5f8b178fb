/*
 * Holds one placed collecting hopper: the owner's UUID as a string, the owner's name, the block
 * location, the materials it picks up, whether it auto-sells, and its running earnings. One
 * constructor is for a newly placed hopper, built from the online player with an empty filter,
 * auto-sell off and zero earnings. The other rebuilds a stored hopper from saved values and looks
 * up the owner name from the UUID. The collector task and the selling code both read and change
 * the same instance, and selling adds to totalEarned.
 */
package me.selvarix.chunkhopper.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CHopper {

    /**
     * Kept as text; the second constructor parses it with UUID.fromString, so a malformed value
     * throws IllegalArgumentException there.
     */
    private String uuid;
    private String owner;
    private Location location;
    private List<Material> allowedItems;
    private boolean autoSell;
    private double totalEarned;

    private OfflinePlayer offlinePlayer;

    public CHopper(Player player, Location location) {
        setUuid(player.getUniqueId().toString());
        setOwner(player.getName());
        setLocation(location);
        // A new mutable list, so the hopper collects nothing until materials are added to it.
        setAllowedItems(new ArrayList<>());
        setAutoSell(false);
        setTotalEarned(0.0);
        setOfflinePlayer(Bukkit.getOfflinePlayer(player.getUniqueId()));
    }

    public CHopper(String uuid, Location location, List<Material> allowedItems, boolean autoSell, double totalEarned) {
        setUuid(uuid);
        // The uuid must be set on the line above, because this line reads it back through getUuid.
        setOfflinePlayer(Bukkit.getOfflinePlayer(UUID.fromString(getUuid())));
        // The name comes from the server's offline-player record and can be null for a player the
        // server has never seen.
        setOwner(getOfflinePlayer().getName());
        setLocation(location);
        setAllowedItems(allowedItems);
        setAutoSell(autoSell);
        setTotalEarned(totalEarned);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns the live list, so a caller that adds or removes materials changes what
     * HopperUtils.isAllowed accepts.
     */
    public List<Material> getAllowedItems() {
        return allowedItems;
    }

    public void setAllowedItems(List<Material> allowedItems) {
        this.allowedItems = allowedItems;
    }

    public boolean isAutoSell() {
        return autoSell;
    }

    public void setAutoSell(boolean autoSell) {
        this.autoSell = autoSell;
    }

    public double getTotalEarned() {
        return totalEarned;
    }

    public void setTotalEarned(double totalEarned) {
        this.totalEarned = totalEarned;
    }

    public OfflinePlayer getOfflinePlayer() {
        return offlinePlayer;
    }

    public void setOfflinePlayer(OfflinePlayer offlinePlayer) {
        this.offlinePlayer = offlinePlayer;
    }

}
