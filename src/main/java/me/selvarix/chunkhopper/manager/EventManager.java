package me.selvarix.chunkhopper.manager;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.listener.HopperPreventionListener;
import me.selvarix.chunkhopper.listener.HopperUsageListener;

import org.bukkit.Bukkit;

/**
 * Each constructed EventManager registers its own copy of both listeners, so build it only once
 * per plugin enable.
 */
public class EventManager {

    /**
     * Constructor for the EventManager class.
     *
     * @param plugin The current instance of the plugin.
     */
    public EventManager(ChunkHopper plugin) {
        // Registering the HopperUsageListener event for the plugin
        Bukkit.getPluginManager().registerEvents(new HopperUsageListener(), plugin);

        // Registering the HopperPreventionListener event for the plugin
        Bukkit.getPluginManager().registerEvents(new HopperPreventionListener(), plugin);
    }
}
