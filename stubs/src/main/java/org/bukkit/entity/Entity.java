// Stand-in for the Bukkit API's org.bukkit.entity.Entity.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {

    Location getLocation();

    boolean isDead();

    void remove();
}
