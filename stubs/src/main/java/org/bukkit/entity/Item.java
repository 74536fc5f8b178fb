// Stand-in for the Bukkit API's org.bukkit.entity.Item: a dropped item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

    /**
     * The entity's own stack: changing its amount changes what lies on the ground.
     */
    ItemStack getItemStack();
}
