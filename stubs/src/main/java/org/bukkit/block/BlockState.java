// Stand-in for the Bukkit API: a snapshot of a block's type. Metadata set or read through it is
// kept on the block itself, as on a real server.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.metadata.FixedMetadataValue;

public class BlockState {
    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Material getType() {
        return type;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        block.setMetadata(key, value);
    }

    public boolean hasMetadata(String key) {
        return block.hasMetadata(key);
    }
}
