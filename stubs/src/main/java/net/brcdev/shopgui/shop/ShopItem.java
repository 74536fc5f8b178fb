// Stand-in for ShopGUI+'s net.brcdev.shopgui.shop.ShopItem.
package net.brcdev.shopgui.shop;

public class ShopItem {

    private final double sellPrice;

    public ShopItem(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    /**
     * The price of one item.
     */
    public double getSellPrice() {
        return sellPrice;
    }
}
