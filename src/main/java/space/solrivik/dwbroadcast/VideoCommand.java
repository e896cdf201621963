package space.solrivik.dwbroadcast;

import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class VideoCommand extends AbstractBroadcastCommand {

    public VideoCommand(final DwBroadcast plugin) {
        super(plugin);
    }

    @Override
    protected String getSection() {
        return "video";
    }

    @Override
    protected Map<UUID, Long> getCooldownMap() {
        return plugin.videoCooldown;
    }

    @Override
    protected String validateArgs(final Player player, final String[] args) {
        if (args.length != 1)
            return "<red>Использование: /video <ссылка>";
        final String link = args[0];
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            return plugin.getConfig().getString("messages.invalid_link", "<red>Некорректная ссылка.");
        }
        return null;
    }

    @Override
    protected String extractText(final String[] args) {
        // validateArgs has already ensured there is exactly one argument.
        return args[0];
    }
}
