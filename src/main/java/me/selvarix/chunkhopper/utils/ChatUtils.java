/*
 * Static text helpers: translating '&' colour codes, stripping colour, writing coloured text to
 * the console, checking for integers, reading an item's plain display name and formatting numbers
 * with digit grouping.
 */
package me.selvarix.chunkhopper.utils;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class ChatUtils {

    public static String setColor(String message)
    {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String unColor(String message)
    {
        return ChatColor.stripColor(message);
    }

    public static void sendMessageToConsole(String message)
    {
        Bukkit.getServer().getConsoleSender().sendMessage(setColor(message));
    }

    /**
     * True only for what Integer.parseInt accepts, meaning an optional sign and digits within int
     * range; "3.5" and "99999999999" give false, and so does null, because parseInt throws
     * NumberFormatException for it.
     */
    public static boolean isNumeric(String text)
    {
        try
        {
            Integer.parseInt(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Needs the item to have meta; colour codes are stripped first, then the marker prefix is
     * removed.
     */
    public static String getName(ItemStack itemStack) {
        return unColor(itemStack.getItemMeta()
                .getDisplayName())
                .replace("▶ ", "");
    }

    public static String getFormat(double number) {

        // The pattern has no fraction digits, so the value is rounded half-even and grouped in
        // threes: 1234567.5 gives "1,234,568".
        return new DecimalFormat("#,###,###,###,###").format(number);


    }

}
