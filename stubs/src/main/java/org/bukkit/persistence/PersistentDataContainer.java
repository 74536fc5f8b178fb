// Stand-in for the Bukkit API's org.bukkit.persistence.PersistentDataContainer: tags kept on an item.
package org.bukkit.persistence;

import java.util.Set;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {

    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

    Set<NamespacedKey> getKeys();
}
