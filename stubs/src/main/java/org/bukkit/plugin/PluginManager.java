// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    /**
     * The loaded plugin of that name, or null.
     */
    Plugin getPlugin(String name);

    /**
     * Registers each method of the listener that carries @EventHandler and takes one event.
     */
    void registerEvents(Listener listener, Plugin plugin);

    /**
     * Calls every registered handler for the event, in priority order.
     */
    void callEvent(Event event);
}
