// Stand-in for the Bukkit API's org.bukkit.Effect.
package org.bukkit;

public enum Effect {
    SMOKE
}
