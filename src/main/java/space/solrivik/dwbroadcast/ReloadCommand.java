/*
 * Checks in a fixed order: permission first, so a sender lacking dwbroadcast.admin hears
 * no_permission even for a malformed call; then anything but a single reload argument, in any
 * case, gets a usage line naming the label typed; only then is config.yml reread.
 */
package space.solrivik.dwbroadcast;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles /dwbroadcast. Only "reload" is known, and it needs dwbroadcast.admin.
 */
public class ReloadCommand implements CommandExecutor, TabCompleter {

    private final DwBroadcast plugin;

    public ReloadCommand(final DwBroadcast plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label,
            final String[] args) {
        if (!sender.hasPermission("dwbroadcast.admin")) {
            sender.sendMessage(plugin.getMessage("messages.no_permission"));
            return true;
        }

        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(plugin.parseComponent("<red>Использование: /" + label + " reload"));
            return true;
        }

        // Rereading comes before the reply, so the confirmation text is taken from the new file.
        plugin.reloadConfig();
        sender.sendMessage(plugin.getMessage("messages.reload"));
        return true;
    }

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias,
            final String[] args) {
        // reload is offered for the first argument whatever has been typed, with no prefix
        // filtering, and later arguments get nothing.
        return args.length == 1 ? List.of("reload") : List.of();
    }
}
