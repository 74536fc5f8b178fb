// Stand-in for the Bukkit API's org.bukkit.inventory.meta.ItemMeta; standin.StandInItemMeta implements it.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Declares only a few of Bukkit ItemMeta's methods: name, lore, enchantments, flags, tags, clone.
 */
public interface ItemMeta extends Cloneable {

    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    Map<Enchantment, Integer> getEnchants();

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
