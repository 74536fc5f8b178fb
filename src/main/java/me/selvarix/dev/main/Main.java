/*
 * Runs the plugin's lifecycle: on enable it sets up the hopper storage manager, the shared hopper
 * list, the static helper, the command and the block listener, then after 100 ticks loads saved
 * hopper locations and starts a repeating task calling pickupItems on every tracked hopper. On
 * disable it writes the list back under Locations in the manager's config. The public hoppers list
 * is the state shared with Core and BlockListener, which read, add to and remove from it.
 */
package me.selvarix.dev.main;

import java.util.ArrayList;
import java.util.List;

import me.selvarix.dev.main.commands.CommandManager;
import me.selvarix.dev.main.core.Core;
import me.selvarix.dev.main.events.BlockListener;
import me.selvarix.dev.main.files.HopperManager;
import me.selvarix.dev.main.models.ChunkHopper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Main extends JavaPlugin {

    /**
     * Live list of chunk hoppers; placing adds and breaking removes, and its order fixes both the
     * saved numbering and the slots of the list menu.
     */
    public List<ChunkHopper> hoppers;
    private HopperManager manager;
    /**
     * Set once loadHoppers has run, so onDisable can tell whether a shutdown within the first 100
     * ticks would otherwise save over entries never read.
     */
    private boolean loaded;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        manager = new HopperManager(this);
        hoppers = new ArrayList<>();
        // Core must be built before any listener or command runs, since its static helpers reach
        // the plugin through the field this call sets.
        new Core(this);
        new CommandManager(this);
        new BlockListener(this);
        // Loading waits 100 ticks and the pickup task starts only after it, so the first pickup
        // pass already sees saved hoppers; hoppers placed meanwhile stay, as loading only appends.
        new BukkitRunnable() {
            @Override
            public void run() {
                loadHoppers();
                schedule();
            }
        }.runTaskLater(this, 100);
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic. Saving rewrites the whole Locations section, so hoppers not loaded
        // yet are read first and kept.
        if (!loaded) {
            loadHoppers();
        }
        saveHoppers();
    }

    public HopperManager getManager() {
        return manager;
    }

    private void schedule() {
        // Runs on the main thread after 20 ticks and then every 20 ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            if (!this.hoppers.isEmpty()) {
                for (ChunkHopper hopper : this.hoppers) {
                    hopper.pickupItems();
                }
            }
        }, 20, 20);
    }

    private void saveHoppers() {
        if (!this.hoppers.isEmpty()) {
            // The whole section is wiped first so no stale entry survives: with three hoppers
            // saved before and two now, Hopper-3 would otherwise remain and return on the next
            // load.
            if (getManager().getConfig().contains("Locations")) {
                getManager().getConfig().set("Locations", null);
                getManager().saveConfig();
                getManager().reloadConfig();
            }
            // Entries are renumbered from 1 in list order, so two hoppers become
            // Locations.Hopper-1 and Locations.Hopper-2, each with World, X, Y and Z.
            int number = 1;
            for (ChunkHopper hopper : this.hoppers) {
                String world = hopper.getLocation().getWorld().getName();
                double x = hopper.getLocation().getX();
                double y = hopper.getLocation().getY();
                double z = hopper.getLocation().getZ();
                getManager().getConfig().set("Locations.Hopper-" + number + ".World", world);
                getManager().getConfig().set("Locations.Hopper-" + number + ".X", x);
                getManager().getConfig().set("Locations.Hopper-" + number + ".Y", y);
                getManager().getConfig().set("Locations.Hopper-" + number + ".Z", z);
                number++;
            }
            getManager().saveConfig();
            getManager().reloadConfig();
            Bukkit.getConsoleSender().sendMessage(Core.translate("&a-------------------------------"));
            Bukkit.getConsoleSender().sendMessage(Core.translate("&aChunkHoppers has been saved!"));
            Bukkit.getConsoleSender().sendMessage(Core.translate("&a-------------------------------"));
        }
        // With no hoppers left, the old section is still removed so broken hoppers do not reappear
        // after a restart.
        if (this.hoppers.isEmpty() && getManager().getConfig().contains("Locations")) {
            getManager().getConfig().set("Locations", null);
            getManager().saveConfig();
            getManager().reloadConfig();
        }
    }

    private void loadHoppers() {
        loaded = true;
        if (getManager().getConfig().contains("Locations")) {
            getManager().reloadConfig();
            for (String hopper : getManager().getConfig().getConfigurationSection("Locations").getKeys(false)) {
                String path = "Locations." + hopper;
                String world = getManager().getConfig().getString(path + ".World");
                double x = getManager().getConfig().getDouble(path + ".X");
                double y = getManager().getConfig().getDouble(path + ".Y");
                double z = getManager().getConfig().getDouble(path + ".Z");
                // A hopper whose world is not loaded is skipped, since it cannot be saved or run.
                if (Bukkit.getWorld(world) == null) {
                    continue;
                }
                Location location = new Location(Bukkit.getWorld(world), x, y, z);
                this.hoppers.add(new ChunkHopper(location));
            }
            if (!this.hoppers.isEmpty()) {
                Bukkit.getConsoleSender().sendMessage(Core.translate("&a-------------------------------"));
                Bukkit.getConsoleSender().sendMessage(Core.translate("&aChunkHoppers has been loaded!"));
                Bukkit.getConsoleSender().sendMessage(Core.translate("&a-------------------------------"));
            }
        }
    }
}
