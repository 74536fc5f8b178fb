// Stand-in for the ShopGUI+ plugin: its shop sells at the prices in plugins/ShopGuiPlus/prices.yml.
package net.brcdev.shopgui;

import java.io.File;

import net.brcdev.shopgui.shop.ShopManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ShopGuiPlugin extends JavaPlugin {

    private ShopManager shopManager;

    /**
     * prices.yml maps material names to a sell price for one item, e.g. "ROTTEN_FLESH: 0.5".
     */
    @Override
    public void onEnable() {
        shopManager = new ShopManager(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "prices.yml")));
    }

    public ShopManager getShopManager() {
        return shopManager;
    }
}
