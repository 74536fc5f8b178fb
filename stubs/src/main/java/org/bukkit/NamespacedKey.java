// Stand-in for the Bukkit API's org.bukkit.NamespacedKey.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        // Bukkit validates these characters rather than lower-casing them; nothing is rejected
        // here.
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    /**
     * The namespace is the plugin's name in lower case.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName(), key);
    }

    /**
     * Reads "namespace:key", as toString writes it.
     */
    public static NamespacedKey fromString(String string) {
        // With no colon this throws here, while Bukkit assumes the minecraft namespace.
        int colon = string.indexOf(':');
        return new NamespacedKey(string.substring(0, colon), string.substring(colon + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
