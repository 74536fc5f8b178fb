// Stand-in for the Bukkit API's org.bukkit.persistence.PersistentDataType.
package org.bukkit.persistence;

/**
 * @param <T> the type stored
 * @param <Z> the type handed in and out
 */
public interface PersistentDataType<T, Z> {

    PersistentDataType<String, String> STRING = new PersistentDataType<>() {
    };
}
