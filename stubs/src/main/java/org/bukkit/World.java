// Stand-in for the Bukkit API's org.bukkit.World; standin.StandInWorld implements it.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    Block getBlockAt(Location location);

    Chunk getChunkAt(Location location);

    boolean isChunkLoaded(int x, int z);

    Item dropItem(Location location, ItemStack item);

    <T> void spawnParticle(Particle particle, Location location, int count, T data);

    void playEffect(Location location, Effect effect, int data);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
