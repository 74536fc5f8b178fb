/*
 * Turns hopper locations and allowed-material lists into semicolon-separated strings for storage
 * and reads them back. Locations use "world;x;y;z", and material lists use "NAME;NAME" or "NONE"
 * when empty. Also reads the by-chunks and scan-radius options from the config.
 */
package me.selvarix.chunkhopper.utils;

import java.util.ArrayList;
import java.util.List;

import me.selvarix.chunkhopper.ChunkHopper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class ConfigUtils {

    private static final ChunkHopper plugin = ChunkHopper.getInstance();

    public static String serializeLocation(Location location) {
        // The (int) casts truncate toward zero; a block location already has whole coordinates, so
        // x = -12.0 is saved as -12.
        return location.getWorld().getName() + ";" + (int) location.getX() + ";" + (int) location.getY() + ";" + (int) location.getZ();
    }

    public static String serializeAllowedItems(List<Material> allowedItems) {

        // An empty list is saved as the marker NONE, which deserializeAllowedItems reads back as
        // an empty list.
        if (allowedItems.isEmpty()) return "NONE";

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < allowedItems.size(); i++) {
            // A separator goes before every name except the first: [STONE, DIRT] gives
            // "STONE;DIRT".
            builder.append(i == 0 ? allowedItems.get(i).name() : ";" + allowedItems.get(i).name());
        }

        return builder.toString();
    }

    /**
     * Needs at least four fields with integer coordinates, or parsing throws; Bukkit.getWorld
     * returns null when no world with that name is loaded.
     */
    public static Location deserializeLocation(String serializedLocation) {
        String[] values = serializedLocation.split(";");

        String world = values[0];
        int x = Integer.parseInt(values[1]);
        int y = Integer.parseInt(values[2]);
        int z = Integer.parseInt(values[3]);

        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    public static List<Material> deserializeAllowedItems(String serializedItems) {
        String[] values = serializedItems.split(";");

        List<Material> allowedItems = new ArrayList<>();

        for (String name : values) {
            Material material = Material.matchMaterial(name);

            // "NONE" and unknown names have no material
            if (material != null) {
                allowedItems.add(material);
            }
        }

        return allowedItems;
    }

    /**
     * A missing key reads as false.
     */
    public static boolean byChunk() {

        return plugin.getConfig().getBoolean("by-chunks");

    }

    /**
     * A missing key reads as 0.
     */
    public static int getRadius() {

        return plugin.getConfig().getInt("scan-radius");

    }


}
