/*
 * Runs the shared command flow for the "buy" config section, keeps cooldowns in the plugin's
 * buyCooldown map, and accepts any text.
 */
package space.solrivik.dwbroadcast;

import java.util.Map;
import java.util.UUID;

public class BuyCommand extends AbstractBroadcastCommand {

    public BuyCommand(final DwBroadcast plugin) {
        super(plugin);
    }

    @Override
    protected String getSection() {
        return "buy";
    }

    @Override
    protected Map<UUID, Long> getCooldownMap() {
        return plugin.buyCooldown;
    }
}
