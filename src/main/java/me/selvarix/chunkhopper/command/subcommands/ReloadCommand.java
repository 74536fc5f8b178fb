/*
 * Rereads config.yml from disk and confirms to the sender; inGame is left false, so the console
 * can run it too.
 */
package me.selvarix.chunkhopper.command.subcommands;

import me.selvarix.chunkhopper.command.Command;
import me.selvarix.chunkhopper.command.SubCommand;
import me.selvarix.chunkhopper.utils.MessageUtils;

import org.bukkit.command.CommandSender;

@Command(name = "reload", length = 1)
public class ReloadCommand extends SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        plugin.reloadConfig();
        MessageUtils.reload(sender);
    }
}
