// Stand-in for the server API: an online player, who also hears sounds.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.sound.Sound;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final UUID uniqueId;

    public Player(final String name, final Set<String> permissions) {
        super(name, permissions);
        // Hashed from the bare name, while offline-mode servers hash "OfflinePlayer:" plus the
        // name.
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void playSound(final Sound sound) {
        receive("sound " + sound.name().asString() + " " + sound.volume() + " " + sound.pitch());
    }
}
