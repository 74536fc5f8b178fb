// Stand-in for the Bukkit API's org.bukkit.event.block.BlockExplodeEvent.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

public class BlockExplodeEvent extends BlockEvent {

    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, List<Block> blocks) {
        super(block);
        this.blocks = blocks;
    }

    /**
     * The blocks the blast destroys; a listener may take some out.
     */
    public List<Block> blockList() {
        return blocks;
    }
}
