/*
 * Sends feedback whose text comes from the messages section of the config. Each method reads one
 * key, fills in its placeholders, translates '&' colour codes and sends the result. The text is
 * read again from the current config on every call. Methods that take a CommandSender can also
 * reply to the console; the ones taking a Player reach only players.
 */
package me.selvarix.chunkhopper.utils;

import me.selvarix.chunkhopper.ChunkHopper;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageUtils {

    private static final ChunkHopper plugin = ChunkHopper.getInstance();

    public static void place(Player p) {
        // Plain text with no placeholders; a key that is absent with no default gives null here.
        p.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.place")));
    }

    public static void give(CommandSender sender, String target, String amount) {
        // Replaces %amount% and %player% with the given amount and the target's name, both passed
        // in as text.
        sender.sendMessage(ChatUtils.setColor(plugin
                .getConfig()
                .getString("messages.give")
                .replace("%amount%", amount).replace("%player%", target)));
    }

    public static void received(Player p, String amount) {
        // Only %amount% is filled in; the receiving player is the recipient, so no name is
        // substituted.
        p.sendMessage(ChatUtils.setColor(plugin
                .getConfig()
                .getString("messages.received")
                .replace("%amount%", amount)));
    }

    public static void reload(CommandSender sender) {
        // Sent to any sender, so a reload run from the console also gets a reply.
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.reload")));
    }

    //destroy chunkhopper of other.
    public static void destroyOthers(Player p, String owner) {
        // %owner% becomes the owner's name, which the caller supplies.
        p.sendMessage(ChatUtils.setColor(plugin
                .getConfig()
                .getString("messages.break-others")
                .replace("%owner%", owner)));
    }

    //destroy your own
    public static void destroy(Player p) {
        p.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.break")));
    }

    public static void noPermission(CommandSender sender) {
        // Also goes to the console when the sender is not a player.
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.no-permission")));
    }

    public static void invalidPlayer(CommandSender sender) {
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.invalid-player")));
    }

    public static void invalidArguments(CommandSender sender) {
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.invalid-arguments")));
    }

    public static void invalidCommand(CommandSender sender) {
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.invalid-command")));
    }

    public static void invalidAmount(CommandSender sender) {
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.invalid-amount")));
    }

    public static void bypassOn(Player p) {
        // The on and off confirmations are separate keys, so each can be worded on its own.
        p.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.bypass-on")));
    }

    public static void bypassOff(Player p) {
        p.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.bypass-off")));
    }

    public static void bypassReminder(Player p, String owner) {
        // Fills %owner% so the player sees whose hopper the bypass is acting on.
        p.sendMessage(ChatUtils.setColor(plugin
                .getConfig()
                .getString("messages.bypass-reminder")
                .replace("%owner%", owner)));

    }

    public static void removeItem(Player p) {
        p.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.remove-item")));
    }

    public static void denyPlace(Player p) {
        p.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.deny-place")));
    }

    public static void inGameCommand(CommandSender sender) {
        sender.sendMessage(ChatUtils.setColor(plugin.getConfig().getString("messages.in-game-command")));
    }

    public static void withdraw(Player p, String balance) {
        // The balance arrives as text already; this method does no number formatting of its own.
        p.sendMessage(ChatUtils.setColor(plugin
                .getConfig()
                .getString("messages.withdraw")
                .replace("%total%", balance)));
    }

}
