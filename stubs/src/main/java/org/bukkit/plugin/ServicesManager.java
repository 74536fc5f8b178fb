// Stand-in for the Bukkit API's org.bukkit.plugin.ServicesManager.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin);

    /**
     * The last provider registered for the service, or null.
     */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
