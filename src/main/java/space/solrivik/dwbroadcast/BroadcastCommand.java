/*
 * Ties the shared command flow to the "broadcast" config section and the plugin's bcCooldown map,
 * and accepts any text as the message.
 */
package space.solrivik.dwbroadcast;

import java.util.Map;
import java.util.UUID;

public class BroadcastCommand extends AbstractBroadcastCommand {

    public BroadcastCommand(final DwBroadcast plugin) {
        super(plugin);
    }

    @Override
    protected String getSection() {
        return "broadcast";
    }

    @Override
    protected Map<UUID, Long> getCooldownMap() {
        return plugin.bcCooldown;
    }
}
