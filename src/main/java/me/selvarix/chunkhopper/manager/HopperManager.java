package me.selvarix.chunkhopper.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.model.CHopper;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.ConfigUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each owner has one YAML file in the plugin's "hoppers" folder, named after the owner UUID. Its
 * top-level keys are serialized hopper locations, and each holds auto-sell, total-earned and
 * sorted-items.
 */
public class HopperManager {

    // Plugin instance reference
    private final ChunkHopper plugin = ChunkHopper.getInstance();

    // File and configuration instances
    private File file;
    private FileConfiguration config;

    // CHopper instance and its file name
    private CHopper cHopper;
    private String fileName;

    /**
     * Constructor for HopperManager when dealing with a specific CHopper instance.
     *
     * @param cHopper The CHopper instance for which this manager is used.
     */
    public HopperManager(CHopper cHopper) {
        setCHopper(cHopper);

        // Determine the file name based on the CHopper's owner UUID
        setFileName(getCHopper().getUuid());
        // loadConfig builds the file path from fileName, so the name must be set before it runs.
        loadConfig();
    }

    /**
     * Constructor for HopperManager when dealing with a configuration file.
     *
     * @param file The file containing the hopper configurations.
     */
    public HopperManager(File file) {
        setFile(file);

        // Determine the file name by removing the .yml extension
        setFileName(getFile().getName().replace(".yml", ""));
        setConfig(YamlConfiguration.loadConfiguration(getFile()));
    }

    /**
     * Load hoppers into the manager from the configuration.
     */

    public void loadHoppers() {

        // Iterate over the saved hopper keys
        if (!getConfig().getKeys(false).isEmpty()) {
            // getKeys(false) returns only top-level keys, which is one serialized location per
            // hopper.
            for (String key : getConfig().getKeys(false)) {

                // Extract data from the configuration
                String uuid = getFileName();
                Location location = ConfigUtils.deserializeLocation(key);
                String value = getConfig().getString(key + ".sorted-items");
                boolean autoSell = getConfig().getBoolean(key + ".auto-sell");
                double totalEarned = config.getDouble(key + ".total-earned");

                // Deserialize allowed items
                List<Material> allowedItems;
                // "NONE", in any case, marks a hopper with no sorted items.
                if (!value.equalsIgnoreCase("NONE")) {
                    // A new ArrayList is created so the menus can add and remove materials on the
                    // hopper's list.
                    allowedItems = new ArrayList<>(ConfigUtils.deserializeAllowedItems(value));
                } else {
                    allowedItems = new ArrayList<>();
                }

                // Add the hopper to the plugin's hopper map
                plugin.getHoppers().put(location, new CHopper(uuid, location, allowedItems, autoSell, totalEarned));
            }
        }
    }


    /**
     * Save the data of the current CHopper instance to the configuration.
     */

    public void saveHopper() {

        // Serialize location and allowed items, then save to config
        String path = ConfigUtils.serializeLocation(getCHopper().getLocation());
        // Writes all three fields under the location key and saves the whole file at once. Other
        // hoppers in the same file are written back as they were loaded.
        String sortedItems = ConfigUtils.serializeAllowedItems(getCHopper().getAllowedItems());
        getConfig().set(path + ".auto-sell", getCHopper().isAutoSell());
        getConfig().set(path + ".total-earned", getCHopper().getTotalEarned());
        getConfig().set(path + ".sorted-items", sortedItems);
        saveConfig();
    }


    /**
     * Remove a hopper from the configuration.
     */

    public void removeHopper() {

        // Remove the hopper data from the config based on its location
        String path = ConfigUtils.serializeLocation(getCHopper().getLocation());
        // Setting the path to null drops the whole section for that location. The entry in the
        // plugin's map is removed only after the file save.
        getConfig().set(path, null);
        saveConfig();
        plugin.getHoppers().remove(cHopper.getLocation());
    }


    /**
     * Retrieve a list of all hoppers from the configuration.
     *
     * @return A list of CHopper objects.
     */

    public List<CHopper> getHoppers() {

        // Unlike loadHoppers, this builds new CHopper objects and never touches the plugin's
        // hopper map.
        List<CHopper> hoppers = new ArrayList<>();

        // Iterate over the saved hopper keys
        if (!getConfig().getKeys(false).isEmpty()) {
            for (String key : getConfig().getKeys(false)) {

                 // Extract data from the configuration
                 String uuid = getFileName();
                 Location location = ConfigUtils.deserializeLocation(key);
                 String value = getConfig().getString(key + ".sorted-items");
                 boolean autoSell = getConfig().getBoolean(key + ".auto-sell");
                 double totalEarned = config.getDouble(key + ".total-earned");

                 // Deserialize allowed items
                 List<Material> allowedItems;
                 if (!value.equalsIgnoreCase("NONE")) {
                     allowedItems = new ArrayList<>(ConfigUtils.deserializeAllowedItems(value));
                 } else {
                     allowedItems = new ArrayList<>();
                 }

                // Add the hopper to the list
                hoppers.add(new CHopper(uuid, location, allowedItems, autoSell, totalEarned));
            }
        }

        return hoppers;
    }

    /**
     * Save the configuration to its associated file.
     */

    public void saveConfig() {
        try {
            getConfig().save(getFile());
        } catch (IOException e) {
            // A failed save is only logged to the console, and the in-memory config keeps the
            // change.
            ChatUtils.sendMessageToConsole("&cFailed to save " + getFileName() + ".yml");
        }
    }


    /**
     * Load the associated configuration file, if it exists. (If it doesn't exist, create a new one).
     */

    public void loadConfig() {

        // Set the file location based on the plugin's data folder and the hopper's unique file name
        setFile(new File(plugin.getDataFolder() + File.separator + "hoppers", getFileName() + ".yml"));

        // Save the default configuration if the file doesn't exist
        saveDefaultConfig();
        // The file is created before loading, so a new owner starts with an empty config.
        setConfig(YamlConfiguration.loadConfiguration(getFile()));
    }

    /**
     * Create the default configuration file if it doesn't exist.
     */
    public void saveDefaultConfig() {
        if (!getFile().exists()) {
            try {
                getFile().createNewFile();
            } catch (IOException e) {
                ChatUtils.sendMessageToConsole("&cFailed to create " + getFileName() + ".yml");
            }
        }
    }

    // Getters and setters for the fields:

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void setConfig(FileConfiguration config) {
        this.config = config;
    }

    public CHopper getCHopper() {
        return cHopper;
    }

    public void setCHopper(CHopper cHopper) {
        this.cHopper = cHopper;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
