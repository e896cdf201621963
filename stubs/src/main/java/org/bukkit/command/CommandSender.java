// Stand-in for the server API: whoever runs a command. What it receives is printed as
// "NAME <- TEXT", components in MiniMessage form, and kept in received.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class CommandSender implements Audience {

    public final List<String> received = new ArrayList<>();
    private final String name;
    /** Null grants every permission, as the console has. */
    private final Set<String> permissions;

    public CommandSender(final String name, final Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(final String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(final String message) {
        receive(message);
    }

    @Override
    public void sendMessage(final Component message) {
        receive(MiniMessage.miniMessage().serialize(message));
    }

    protected void receive(final String text) {
        received.add(text);
        System.out.println(name + " <- " + text);
    }
}
