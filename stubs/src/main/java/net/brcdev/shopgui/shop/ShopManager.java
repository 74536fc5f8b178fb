// Stand-in for ShopGUI+'s net.brcdev.shopgui.shop.ShopManager.
package net.brcdev.shopgui.shop;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ShopManager {

    private final FileConfiguration prices;

    public ShopManager(FileConfiguration prices) {
        this.prices = prices;
    }

    /**
     * The shop item for the stack's material, or null when the shop does not list it. This shop
     * has one item per material, so the meta is not compared.
     */
    public ShopItem findShopItemByItemStack(ItemStack item, boolean compareMeta) {
        String material = item.getType().name();
        return prices.get(material) == null ? null : new ShopItem(prices.getDouble(material));
    }
}
