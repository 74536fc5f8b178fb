/*
 * Gives chunk hopper items to an online player named exactly, in the requested amount, and
 * messages both the target and the sender.
 */
package me.selvarix.chunkhopper.command.subcommands;

import me.selvarix.chunkhopper.command.Command;
import me.selvarix.chunkhopper.command.SubCommand;
import me.selvarix.chunkhopper.utils.ChatUtils;
import me.selvarix.chunkhopper.utils.MessageUtils;
import me.selvarix.chunkhopper.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command(name = "give", length = 3)
public class GiveCommand extends SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // getPlayerExact needs the full name of an online player, so partial or offline names get
        // the invalid-player message.
        Player target = Bukkit.getPlayerExact(args[1]);
        if(target == null) {
            MessageUtils.invalidPlayer(sender);
            return;
        }
        if(!ChatUtils.isNumeric(args[2])) {
            MessageUtils.invalidAmount(sender);
            return;
        }
        // The amount is parsed only after isNumeric has accepted it, and the original text is
        // echoed in both messages.
        target.getInventory().addItem(Utils.getHopper(Integer.parseInt(args[2])));
        MessageUtils.received(target, args[2]);
        MessageUtils.give(sender, target.getName(), args[2]);
    }
}
