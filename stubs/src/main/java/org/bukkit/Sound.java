// Stand-in for the Bukkit API's org.bukkit.Sound.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_ITEM_PICKUP,
    ENTITY_VILLAGER_NO,
    ENTITY_VILLAGER_TRADE,
    ITEM_CHORUS_FRUIT_TELEPORT
}
