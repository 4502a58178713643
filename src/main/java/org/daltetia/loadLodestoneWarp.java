/*
 * Keeps a map from a block's comma-separated world name and x, y, z to a tag name, mirrors that
 * map as key=value lines in blockData.txt in the plugin data folder, and applies the tags to
 * blocks as metadata. The constructor reads the file into the map, and the load...Tag methods
 * later turn each entry back into block metadata. addBlockMetadata and removeBlockMetadata change
 * the metadata and the map together, and saveBlockData rewrites the whole file from the map.
 */
package org.daltetia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class loadLodestoneWarp {
    private final JavaPlugin plugin;
    private final isCheck checker;
    private final File dataFile;
    /**
     * Keys are built by getBlockKey, and values are tag names such as WARP or HOME.
     */
    Map<String, String> blockDataMap = new HashMap<>();

    public void removeBlockMetadata(Block block) {
        String blockKey = getBlockKey(block);
        // Blocks absent from the map are left untouched even if they carry metadata; a removal
        // saves the file at once.
        if (blockDataMap.containsKey(blockKey)) {
            block.removeMetadata(checker.LodeWarpTag, plugin);
            block.removeMetadata(checker.LodeHomeTag, plugin);
            blockDataMap.remove(blockKey);
            saveBlockData();
        }
    }

    public loadLodestoneWarp(JavaPlugin plugin, isCheck checker) {
        this.plugin = plugin;
        this.checker = checker;
        // Loaded in the constructor so that the map is filled before any load...Tag call.
        this.dataFile = new File(plugin.getDataFolder(), "blockData.txt");
        loadBlockData();

    }




    public void loadLodestoneWarpTag() {
        for (Map.Entry<String, String> entry : blockDataMap.entrySet()) {
            String[] parts = entry.getKey().split(",");
            // Keys that do not split into exactly four parts, or that name an unloaded world, are
            // skipped but stay in the map. For example, world,10,64,-5 gives block (10, 64, -5) in
            // world. A non-numeric coordinate would throw NumberFormatException.
            if (parts.length == 4 && plugin.getServer().getWorld(parts[0]) != null) {
                int x = Integer.parseInt(parts[1]);
                int y = Integer.parseInt(parts[2]);
                int z = Integer.parseInt(parts[3]);
                Block block = plugin.getServer().getWorld(parts[0]).getBlockAt(x, y, z);
                // Every entry is set under the warp name here, with the stored tag as its value.
                block.getState().setMetadata(checker.LodeWarpTag, new FixedMetadataValue(plugin, entry.getValue()));
            }

        }
    }

    public void loadLodestoneHomeTag() {
        for (Map.Entry<String, String> entry : blockDataMap.entrySet()) {
            String[] parts = entry.getKey().split(",");
            if (parts.length == 4 && plugin.getServer().getWorld(parts[0]) != null) {
                int x = Integer.parseInt(parts[1]);
                int y = Integer.parseInt(parts[2]);
                int z = Integer.parseInt(parts[3]);
                Block block = plugin.getServer().getWorld(parts[0]).getBlockAt(x, y, z);

                String tag = entry.getValue();
                // Values other than WARP or HOME are ignored.
                if(tag.equals("WARP")){
                    block.getState().setMetadata(checker.LodeWarpTag, new FixedMetadataValue(plugin, tag));
                } else if (tag.equals("HOME")){
                    block.getState().setMetadata(checker.LodeHomeTag, new FixedMetadataValue(plugin, tag));
                }
            }

        }
    }

    public void saveBlockData() {
        // FileWriter truncates the file, so it ends up holding exactly the current map; write
        // errors are printed and the map is kept.
        try (FileWriter writer = new FileWriter(dataFile)) {
            for (Map.Entry<String, String> entry : blockDataMap.entrySet()) {
                writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadBlockData() {
        if (!dataFile.exists()) {
            return;
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that do not split into exactly two parts on '=' are skipped.
                String[] parts = line.split("=");
                if (parts.length == 2) {
                    blockDataMap.put(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //添加metadata并记录到数据表
    public void addBlockMetadata(Block block, String tag) {
        BlockState blockState = block.getState();
        blockState.setMetadata(tag, new FixedMetadataValue(plugin, tag));

        //记录方块元数据
        String blockKey = getBlockKey(block);
        // Only the in-memory map changes here; the file reflects it after the next saveBlockData
        // call.
        blockDataMap.put(blockKey, tag);
    }

    private String getBlockKey(Block block) {
        // For example, a block at (10, 64, -5) in world gives world,10,64,-5, the format that the
        // load...Tag methods split on commas.
        return block.getWorld().getName() + "," + block.getX() + "," + block.getY() + "," + block.getZ();
    }
}
