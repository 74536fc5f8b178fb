// Stand-in for the Bukkit API's org.bukkit.enchantments.Enchantment.
package org.bukkit.enchantments;

public class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The enchantment whose constant has this name, or null.
     */
    public static Enchantment getByName(String name) {
        return DURABILITY.name.equals(name) ? DURABILITY : null;
    }
}
