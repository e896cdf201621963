/*
 * Player-only broadcast commands share one flow in onCommand, which runs its checks in a fixed
 * order: the sender must be a player, must hold the per-section permission, must give at least one
 * argument, must pass the subclass validation, and must be past the cooldown. Only then does it
 * read the section's text lines from config and pass them to the plugin's sendBroadcast and
 * playBroadcastSound. Subclasses supply the config section name and the cooldown map, and may
 * override validateArgs and extractText. Each failed check sends a message and still returns true.
 */
package space.solrivik.dwbroadcast;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class AbstractBroadcastCommand implements CommandExecutor {

    protected final DwBroadcast plugin;

    protected AbstractBroadcastCommand(final DwBroadcast plugin) {
        this.plugin = plugin;
    }

    protected abstract String getSection();

    protected abstract Map<UUID, Long> getCooldownMap();

    /**
     * A null result accepts the arguments. A non-null string is parsed as a message, shown to the
     * player, and ends the command. This default accepts anything.
     */
    protected String validateArgs(final Player player, final String[] args) {
        return null;
    }

    /**
     * Joins all arguments with single spaces, so ["hello", "world"] becomes "hello world".
     */
    protected String extractText(final String[] args) {
        return String.join(" ", args);
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label,
            final String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Эту команду могут использовать только игроки.");
            return true;
        }

        final String section = getSection();

        // The permission node is built from the section, e.g. "dwbroadcast.buy".
        if (!player.hasPermission("dwbroadcast." + section)) {
            player.sendMessage(plugin.getMessage("messages.no_permission"));
            return true;
        }

        // This runs before validateArgs, so overrides can rely on args having at least one
        // element.
        if (args.length == 0) {
            player.sendMessage(plugin.parseComponent("<red>Использование: /" + label + " <аргумент>"));
            return true;
        }

        final String validationError = validateArgs(player, args);
        if (validationError != null) {
            player.sendMessage(plugin.parseComponent(validationError));
            return true;
        }

        // Holders of dwbroadcast.admin skip the cooldown, and their use is never recorded in the
        // map.
        if (!player.hasPermission("dwbroadcast.admin")) {
            final long now = System.currentTimeMillis();
            // The cooldown is given in seconds in config, defaults to 30, and is converted to
            // milliseconds here.
            final long cooldownMs = plugin.getConfig().getLong(section + ".cooldown", 30) * 1000L;
            // A player with no entry gets 0, so diff equals the current time and passes any
            // realistic cooldown.
            final long last = getCooldownMap().getOrDefault(player.getUniqueId(), 0L);
            final long diff = now - last;
            // With a 30000 ms cooldown and 12500 ms elapsed, 17500 ms remain and wait is (17500 +
            // 999) / 1000 = 18.
            if (diff < cooldownMs) {
                // Rounded up, so the message never shows less time than is left.
                final long wait = (cooldownMs - diff + 999L) / 1000L;
                final String msg = plugin.getConfig().getString("messages.wait",
                        "<gray>Подождите <yellow>%seconds%</yellow> сек.");
                player.sendMessage(plugin.parseComponent(msg.replace("%seconds%", String.valueOf(wait))));
                return true;
            }
            // The time is stored only once the check passes, so a blocked attempt does not restart
            // the timer.
            getCooldownMap().put(player.getUniqueId(), now);
        }

        final String text = extractText(args);
        // Each listed line becomes a separate chat message. An empty or missing list broadcasts
        // nothing, but the sound step still runs.
        final List<String> lines = plugin.getConfig().getStringList(section + ".text");

        plugin.sendBroadcast(player, lines, text);
        plugin.playBroadcastSound(section, player);

        return true;
    }
}
