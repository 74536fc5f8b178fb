/*
 * Toggles the sending player's UUID in the bypass list, which lets them break or open chunk
 * hoppers owned by others, and reports the new state.
 */
package me.selvarix.chunkhopper.command.subcommands;

import me.selvarix.chunkhopper.command.Command;
import me.selvarix.chunkhopper.command.SubCommand;
import me.selvarix.chunkhopper.utils.MessageUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command(name = "bypass", length = 1, inGame = true)
public class BypassCommand extends SubCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // The cast holds because inGame = true makes the executor turn away non-player senders.
        Player p = (Player) sender;
        if(plugin.getBypass().contains(p.getUniqueId())) {
            plugin.getBypass().remove(p.getUniqueId());
            MessageUtils.bypassOff(p);
        } else {
            plugin.getBypass().add(p.getUniqueId());
            MessageUtils.bypassOn(p);
        }
    }
}
