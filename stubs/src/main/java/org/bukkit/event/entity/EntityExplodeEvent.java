// Stand-in for the Bukkit API's org.bukkit.event.entity.EntityExplodeEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {

    private final List<Block> blocks;

    public EntityExplodeEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    /**
     * The blocks the blast destroys; a listener may take some out.
     */
    public List<Block> blockList() {
        return blocks;
    }
}
