// Stand-in for the Bukkit API's org.bukkit.Particle.
package org.bukkit;

public enum Particle {
    REDSTONE;

    /**
     * Bukkit's DustOptions also exposes getColor and getSize.
     */
    public static class DustOptions {

        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return color + " size " + size;
        }
    }
}
