package me.selvarix.chunkhopper.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.selvarix.chunkhopper.command.SubCommand;
import me.selvarix.chunkhopper.command.subcommands.BypassCommand;
import me.selvarix.chunkhopper.command.subcommands.GiveCommand;
import me.selvarix.chunkhopper.command.subcommands.ListCommand;
import me.selvarix.chunkhopper.command.subcommands.ReloadCommand;

/**
 * The list is static, so every CommandManager instance and the static lookups share it. Calling
 * registerSubCommands again adds each command a second time.
 */
public class CommandManager {

    // List of registered sub-commands for the ChunkHopper plugin
    private static final List<SubCommand> subCommands = new ArrayList<>();

    /**
     * Registers all sub-commands for the ChunkHopper plugin.
     */
    public void registerSubCommands() {

        // Register the ReloadCommand, GiveCommand, ListCommand, and BypassCommand
        subCommands.add(new ReloadCommand());
        subCommands.add(new GiveCommand());
        subCommands.add(new ListCommand());
        subCommands.add(new BypassCommand());
    }

    /**
     * Retrieves a SubCommand instance by its name.
     *
     * @param name The name of the sub-command to retrieve.
     * @return The SubCommand instance if found, otherwise null.
     */
    public static SubCommand getCommandByName(String name) {

        // Matching ignores case and returns the first hit in registration order. It returns null
        // when no name matches, so callers must check.
        for (SubCommand subCommand : subCommands) {
            if (subCommand.get().name().equalsIgnoreCase(name)) {
                return subCommand;
            }
        }
        return null;
    }

    /**
     * Retrieves a list of names of all registered sub-commands.
     *
     * @return A list of sub-command names.
     */
    public static List<String> getSubCommands() {

        // Using streams to map the sub-commands to their names and collect them into a list
        return subCommands.stream()
                .map(subCommand -> subCommand.get().name())
                .collect(Collectors.toList());
    }
}
