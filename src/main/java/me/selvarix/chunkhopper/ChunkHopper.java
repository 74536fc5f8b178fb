/*
 * Main plugin class, holding the shared in-memory state: placed chunk hoppers keyed by block
 * location, the UUIDs of players with bypass switched on, and each player's hopper that is waiting
 * for a chat search. onEnable publishes the static instance before it builds the command
 * executors, sub-commands and EventManager, because their field initializers read getInstance().
 * Saved hopper files are loaded and the ChunkCollector timer is started 10 ticks later, in a
 * delayed task. onDisable writes every hopper back through HopperManager and then clears the
 * shared collections.
 */
package me.selvarix.chunkhopper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.selvarix.chunkhopper.command.BaseCommandExecutor;
import me.selvarix.chunkhopper.manager.CommandManager;
import me.selvarix.chunkhopper.manager.EventManager;
import me.selvarix.chunkhopper.manager.HopperManager;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.scheduler.ChunkCollector;
import me.selvarix.chunkhopper.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class ChunkHopper extends JavaPlugin {

    /**
     * Non-null only between the start of onEnable and the end of onDisable, so classes that read
     * it at construction must be built inside that window.
     */
    private static ChunkHopper instance;
    private List<UUID> bypass;
    private Map<UUID, CHopper> selector;
    /**
     * Listeners look entries up with block.getLocation(), so each key must be a block location
     * built the same way.
     */
    private Map<Location,CHopper> hoppers;
    private ChunkCollector collector;
    private File folder;
    private Economy economy;

    @Override
    public void onEnable() {
        setInstance(this);
        // copyDefaults lets keys missing from the disk config fall back to the bundled defaults,
        // and saveDefaultConfig writes config.yml only when it is absent.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        createFolder();
        // The collections are created before commands and listeners are registered, so their
        // handlers never find them null.
        setHoppers(new HashMap<>());
        setBypass(new ArrayList<>());
        setSelector(new HashMap<>());
        getCommand("chunkhopper").setExecutor(new BaseCommandExecutor());
        getCommand("chunkhopper").setTabCompleter(new BaseCommandExecutor());
        new CommandManager().registerSubCommands();
        new EventManager(this);
        setEconomy();
        // Hopper loading and the collector wait 10 ticks, and both run on the main thread.
        getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
            loadHoppers();
            setCollector(new ChunkCollector());
            // The first run comes after Utils.getDelay() ticks and then repeats with the same
            // period, for example 20 ticks for a delay of 20.
            getCollector().runTaskTimer(this, Utils.getDelay(), Utils.getDelay());
            getLogger().info("Hoppers has been loaded!");
        }, 10L);
    }

    @Override
    public void onDisable() {
        if(!getHoppers().isEmpty()) {
            // Hoppers are saved before the map is cleared below, because the save reads each
            // CHopper.
            getHoppers().values().forEach(cHopper -> new HopperManager(cHopper).saveHopper());
        }
        // The collector starts 10 ticks after enable, so a disable before then has none.
        if(getCollector() != null) {
            getCollector().cancel();
        }
        setInstance(null);
        getHoppers().clear();
        getBypass().clear();
    }

    private void createFolder() {
        // Resolves to <dataFolder>/hoppers, and mkdirs also creates the data folder when it is
        // missing.
        setFolder(new File(getDataFolder() + File.separator + "hoppers"));
        if(!getFolder().exists()) {
            getFolder().mkdirs();
        }
    }

    private void loadHoppers() {
        // Rebuilds the same path as createFolder, and each file in it goes to its own
        // HopperManager for loading.
        File folder = new File(getDataFolder() + File.separator + "hoppers");
        if(folder.exists() && folder.listFiles().length != 0) {
            Arrays.stream(folder.listFiles()).forEach(file -> {
                HopperManager manager = new HopperManager(file);
                manager.loadHoppers();
            });
        }
    }

    private void setEconomy() {
        // Without Vault installed, economy stays null; otherwise it comes from the Bukkit services
        // registration for Economy.
        if(Bukkit.getPluginManager().getPlugin("Vault") == null) {
            this.economy = null;
            return;
        }
        RegisteredServiceProvider<Economy> provider = getServer().getServicesManager().getRegistration(Economy.class);
        this.economy = provider.getProvider();
    }

    /**
     * Returns null before enable and after disable.
     */
    public static ChunkHopper getInstance() {
        return instance;
    }

    public static void setInstance(ChunkHopper instance) {
        ChunkHopper.instance = instance;
    }

    public List<UUID> getBypass() {
        return bypass;
    }

    public void setBypass(List<UUID> bypass) {
        this.bypass = bypass;
    }

    public Map<UUID, CHopper> getSelector() {
        return selector;
    }

    public void setSelector(Map<UUID, CHopper> selector) {
        this.selector = selector;
    }

    public Map<Location, CHopper> getHoppers() {
        return hoppers;
    }

    public void setHoppers(Map<Location, CHopper> hoppers) {
        this.hoppers = hoppers;
    }

    public ChunkCollector getCollector() {
        return collector;
    }

    public void setCollector(ChunkCollector collector) {
        this.collector = collector;
    }

    public File getFolder() {
        return folder;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public Economy getEconomy() {
        return economy;
    }
}
