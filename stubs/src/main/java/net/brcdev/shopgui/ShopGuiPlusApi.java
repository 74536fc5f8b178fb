// Stand-in for ShopGUI+'s net.brcdev.shopgui.ShopGuiPlusApi.
package net.brcdev.shopgui;

import org.bukkit.Bukkit;

public final class ShopGuiPlusApi {

    private ShopGuiPlusApi() {
    }

    /**
     * The loaded ShopGuiPlus plugin, or null without it.
     */
    public static ShopGuiPlugin getPlugin() {
        return (ShopGuiPlugin) Bukkit.getPluginManager().getPlugin("ShopGuiPlus");
    }
}
