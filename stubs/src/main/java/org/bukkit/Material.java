// Stand-in for the Bukkit API's org.bukkit.Material: the materials the plug-in and its config name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR,
    // blocks and menu icons
    ARROW, BARRIER, CHEST, COMPASS, DIRT, HOPPER, LECTERN, OAK_SIGN(16), PAPER, PLAYER_HEAD, STONE, STONE_BUTTON,
    WHITE_STAINED_GLASS,
    // common drops
    APPLE, BAMBOO, BEEF, BEETROOT, BLAZE_ROD, BONE, CACTUS, CARROT, CHICKEN, COAL, COD, COPPER_INGOT, DIAMOND,
    EGG(16), EMERALD, ENDER_PEARL(16), FEATHER, GHAST_TEAR, GLASS_BOTTLE, GLOWSTONE_DUST, GLOW_INK_SAC, GOLD_INGOT,
    GOLD_NUGGET, GUNPOWDER, INK_SAC, IRON_INGOT, IRON_NUGGET, KELP, LAPIS_LAZULI, LEATHER, MAGMA_CREAM, MELON_SLICE,
    MUTTON, NETHER_WART, PHANTOM_MEMBRANE, PORKCHOP, POTATO, PRISMARINE_CRYSTALS, PRISMARINE_SHARD, PUFFERFISH,
    PUMPKIN, QUARTZ, RABBIT, RABBIT_FOOT, RABBIT_HIDE, REDSTONE, ROTTEN_FLESH, SALMON, SLIME_BALL, SPIDER_EYE,
    STICK, STRING, SUGAR, SUGAR_CANE, TROPICAL_FISH, WHEAT, WHEAT_SEEDS, WHITE_WOOL;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /**
     * Finds a material by name, ignoring case, a "minecraft:" prefix and spaces for underscores.
     * Returns null when none matches.
     */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
