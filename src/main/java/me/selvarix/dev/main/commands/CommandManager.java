/*
 * Handles the /hopper command for senders with chunkhopper.admin: list opens the hopper menu for a
 * player, reload rereads the plugin config, give hands a player tagged chunk hoppers, and anything
 * else shows the help text.
 */
package me.selvarix.dev.main.commands;

import me.selvarix.dev.main.Main;
import me.selvarix.dev.main.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    private Main plugin;
    private String hopper;

    public CommandManager(Main plugin) {
        this.hopper = "hopper";
        this.plugin = plugin;
        this.plugin.getCommand(this.hopper).setExecutor(this);
        this.plugin.getCommand(this.hopper).setTabCompleter(new CommandTab());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase(this.hopper)) {
            return false;
        }

        // Senders without the permission get false and no message of their own.
        if (!sender.hasPermission("chunkhopper.admin")) {
            return false;
        }
        //List
        if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
            // The list opens an inventory view, so only a player can use it.
            if (!(sender instanceof Player)) {
                return false;
            }
            Core.hopperList((Player) sender);
            return true;
        //Reload
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // Reloads the plugin config that the Messages, Lore, Prefix and Collections values are
            // read from.
            this.plugin.reloadConfig();
            sender.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.ReloadMessage")));
            return true;
        //Give
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            Player target = null;
            int amount = 0;
            // A name that is not online gives null rather than an exception, while a non-numeric
            // amount such as "five" makes parseInt throw and is reported as an invalid amount.
            try {
                target = Bukkit.getPlayerExact(args[1]);
                amount = Integer.parseInt(args[2]);
            } catch (Exception e) {
                sender.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.InvalidAmount")));
                return false;
            }
            if (target == null) {
                sender.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.PlayerNotFound")));
                return false;
            }
            // The amount becomes the stack size; for give Steve 5, five tagged hoppers are added
            // and the messages show %amount% as 5 and %player% as Steve.
            target.getInventory().addItem(Core.getHopper(amount));
            target.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.ReceivedMessage").replace("%amount%", String.valueOf(amount))));
            sender.sendMessage(Core.translate(this.plugin.getConfig().getString("Messages.GiveMessage").replace("%amount%", String.valueOf(amount)).replace("%player%", target.getName())));
            return true;
        } else {
            Core.sendHelp(sender);
            return false;
        }
    }
}
