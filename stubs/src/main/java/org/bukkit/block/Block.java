// Stand-in for the Bukkit API's org.bukkit.block.Block; standin.StandInBlock implements it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    Material getType();

    Location getLocation();

    BlockState getState();
}
