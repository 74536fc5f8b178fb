// Stand-in for the Bukkit API's org.bukkit.block.BlockState.
package org.bukkit.block;

public interface BlockState {
}
