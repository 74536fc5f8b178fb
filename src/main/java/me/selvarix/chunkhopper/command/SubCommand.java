/*
 * Base class for sub-commands. Subclasses implement onCommand, and get() reads the class's
 * @Command annotation, which is null when a class lacks one.
 */
package me.selvarix.chunkhopper.command;

import me.selvarix.chunkhopper.ChunkHopper;

import org.bukkit.command.CommandSender;

public abstract class SubCommand {

    /**
     * Captured when the sub-command is constructed.
     */
    protected final ChunkHopper plugin = ChunkHopper.getInstance();

    public void handleCommand(CommandSender sender, String[] args) {
        onCommand(sender, args);
    }

    public abstract void onCommand(CommandSender sender, String[] args);

    public Command get() {
        return getClass().getAnnotation(Command.class);
    }

}
