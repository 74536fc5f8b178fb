/*
 * Handles /chunkhopper. The sender must have chunkhopper.admin, and with no arguments the help
 * text is shown. Otherwise the first argument selects a sub-command through CommandManager, and
 * the inGame and length values from its @Command annotation are checked before handleCommand runs.
 * Tab completion offers sub-command names, then online player names and preset amounts for give.
 */
package me.selvarix.chunkhopper.command;

import java.util.ArrayList;
import java.util.List;

import me.selvarix.chunkhopper.ChunkHopper;
import me.selvarix.chunkhopper.manager.CommandManager;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class BaseCommandExecutor implements CommandExecutor, TabCompleter {

    /**
     * Read at construction, which ChunkHopper does after setInstance.
     */
    private final ChunkHopper plugin = ChunkHopper.getInstance();


    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("chunkhopper")) {
            // A single permission gates every sub-command; the annotation's permission value is
            // not read here.
            if(!sender.hasPermission("chunkhopper.admin")) {
                MessageUtils.noPermission(sender);
                return true;
            }
            if(args.length == 0) {
                sender.sendMessage(ChatUtils.setColor("&b------------------- &lChunk Hopper &b-------------------"));
                sender.sendMessage(ChatUtils.setColor("&b/chunkhopper reload &7-> Reloads the config"));
                sender.sendMessage(ChatUtils.setColor("&b/chunkhopper list &7-> View chunk hoppers"));
                sender.sendMessage(ChatUtils.setColor("&b/chunkhopper give <player> <amount> &7-> Gives chunk hopper"));
                sender.sendMessage(ChatUtils.setColor("&b/chunkhopper bypass &7-> Bypass to manipulate other player's chunk hoppers"));
                return true;
            }
            SubCommand subCommand = CommandManager.getCommandByName(args[0]);
            if(subCommand == null) {
                MessageUtils.invalidCommand(sender);
                return true;
            }
            // Console senders reach only sub-commands whose inGame is false.
            if(!(sender instanceof Player) && subCommand.get().inGame()) {
                MessageUtils.inGameCommand(sender);
                return true;
            }
            // The count includes the sub-command name: "give Steve 32" has 3 arguments and matches
            // give's length of 3, while "give Steve" is rejected.
            if(args.length != subCommand.get().length()) {
                MessageUtils.invalidArguments(sender);
                return true;
            }
            subCommand.handleCommand(sender, args);
        }
        // Returning true every time keeps Bukkit from printing the plugin.yml usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        if(sender.hasPermission("chunkhopper.admin")) {
            if (args.length == 1) {
                for (String subcommand : CommandManager.getSubCommands()) {
                    // This prefix match is case-sensitive, while player names below are compared
                    // in lowercase.
                    if (subcommand.startsWith(args[0])) {
                        result.add(subcommand);
                    }
                }
            }
            if (args[0].equalsIgnoreCase("give")) {
                if (args.length == 2) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                            result.add(player.getName());
                        }
                    }
                }
                if (args.length == 3) {
                    // Prefix match on the amount: an empty argument offers 1, 32 and 64, "3"
                    // offers only 32, and "6" offers only 64.
                    if ("1".startsWith(args[2]))
                        result.add("1");
                    if ("32".startsWith(args[2]))
                        result.add("32");
                    if ("64".startsWith(args[2]))
                        result.add("64");
                }
            }
        }
        return result;
    }

}
