/*
 * Opens an OwnerListMenu for the player who ran the command, with null as its second argument.
 */
package me.selvarix.chunkhopper.command.subcommands;

import me.selvarix.chunkhopper.command.Command;
import me.selvarix.chunkhopper.command.SubCommand;
import me.selvarix.chunkhopper.menu.OwnerListMenu;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command(name = "list", length = 1, inGame = true)
public class ListCommand extends SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // The cast holds because inGame = true limits this command to players.
        Player p = (Player) sender;
        new OwnerListMenu(p, null).open();
    }
}
