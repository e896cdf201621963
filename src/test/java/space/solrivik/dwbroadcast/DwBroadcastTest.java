package space.solrivik.dwbroadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server, which loads the plug-in from its plugin.yml.
 */
class DwBroadcastTest {

    private static final String SOUND = "sound minecraft:block.note_block.pling 1.0 1.0";

    @TempDir
    File dir;
    Server server;
    Player alice;
    Player bob;

    /**
     * The path has to be the data folder the server gives the plug-in, root/plugins/ plus the name
     * from plugin.yml, or the plug-in never reads this file.
     */
    private void write(final String config) throws Exception {
        final File file = new File(dir, "plugins/DwBroadcast/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), config);
    }

    /** Starts the server, with this config.yml unless it is null. */
    private void start(final String config) throws Exception {
        if (config != null)
            write(config);
        // Construction already enables the plug-in, so any config has to be written above, before
        // this line.
        server = new Server(dir);
        alice = server.join("Alice", "dwbroadcast.broadcast", "dwbroadcast.buy", "dwbroadcast.video",
                "dwbroadcast.stream");
        bob = server.join("Bob");
    }

    /**
     * The line Alice's broadcast shows under the default config, with the command's arguments as
     * the text.
     */
    private static String bc(final String text) {
        return "<gold>[Объявление]</gold> <yellow>Alice</yellow>: <white>" + text;
    }

    @Test
    void broadcastReachesEveryoneWithItsSound() throws Exception {
        start(null);
        server.dispatch(alice, "bc", "a", "b");
        assertEquals(List.of(bc("a b"), SOUND), bob.received);
        // Alice, the sender, hears the same two lines as Bob.
        assertEquals(bob.received, alice.received);
    }

    @Test
    void buyPlaysItsSoundAtDefaultVolumeAndPitch() throws Exception {
        start(null);
        server.dispatch(alice, "buy", "VIP");
        assertEquals("sound minecraft:entity.player.levelup 1.0 1.0", bob.received.get(1));
    }

    @Test
    void videoBroadcastsTheLink() throws Exception {
        start(null);
        server.dispatch(alice, "video", "https://x");
        assertEquals("<aqua><click:open_url:'https://x'>https://x", bob.received.get(1));
    }

    @Test
    void streamBroadcastsTheLink() throws Exception {
        start(null);
        server.dispatch(alice, "stream", "http://x");
        assertEquals("<aqua><click:open_url:'http://x'>http://x", bob.received.get(1));
    }

    @Test
    void reloadRereadsConfigAndIsOfferedOnTab() throws Exception {
        start(null);
        assertEquals(List.of("reload"), server.tab(alice, "dwbroadcast", ""));
        // Written after start, so the change shows only through reload; the console passes the
        // admin check because its permission set is null.
        write("messages: {reload: ok}");
        server.dispatch(server.console, "dwbroadcast", "reload");
        assertEquals(List.of("ok"), server.console.received);
    }

    @Test
    void quitResetsTheCooldown() throws Exception {
        start(null);
        server.dispatch(alice, "bc", "1");
        // Quitting fires PlayerQuitEvent to the plug-in's listeners and drops Alice; the new Alice
        // below gets the same name-based UUID, so her second bc goes out only if the quit cleared
        // her cooldown.
        server.quit("Alice");
        server.dispatch(server.join("Alice", "dwbroadcast.broadcast"), "bc", "2");
        assertEquals(List.of(bc("1"), SOUND, bc("2"), SOUND), bob.received);
    }

    @Test
    void aliasFromConfigRunsTheCommand() throws Exception {
        start(null);
        server.dispatch(alice, "announce", "x");
        assertEquals(List.of(bc("x"), SOUND), bob.received);
    }

    @Test
    void refusals() throws Exception {
        start("messages: {no_permission: nope, invalid_link: bad}");
        server.dispatch(bob, "bc", "x");
        server.dispatch(bob, "dwbroadcast", "reload");
        server.dispatch(alice, "bc");
        server.dispatch(alice, "video", "x");
        server.dispatch(alice, "video", "http://x", "y");
        server.dispatch(alice, "stream", "x");
        server.dispatch(alice, "stream", "http://x", "y");
        server.dispatch(server.console, "dwbroadcast");
        server.dispatch(server.console, "bc", "x");
        assertEquals(List.of("nope", "nope"), bob.received);
        // bc with no text gives usage, and for video then stream a non-link gives bad and a second
        // argument gives usage; MiniMessage escapes the placeholder's literal < as \<, so it is
        // not read as a tag.
        assertEquals(List.of("<red>Использование: /bc \\<аргумент>", "bad", "<red>Использование: /video \\<ссылка>",
                "bad", "<red>Использование: /stream \\<ссылка>"), alice.received);
        // The console passes the admin check but gets usage for the missing argument, and bc turns
        // it away as not a player.
        assertEquals(List.of("<red>Использование: /dwbroadcast reload",
                "Эту команду могут использовать только игроки."), server.console.received);
    }

    @Test
    void cooldownIsPerCommandAndSkippedByAdmin() throws Exception {
        start("broadcast: {text: ['%text%']}\nbuy: {text: ['%text%']}\nmessages: {wait: wait}");
        final Player admin = server.join("Admin", "dwbroadcast.broadcast", "dwbroadcast.admin");
        server.dispatch(alice, "bc", "1");
        server.dispatch(alice, "bc", "2");
        server.dispatch(alice, "buy", "3");
        server.dispatch(admin, "bc", "4");
        server.dispatch(admin, "bc", "5");
        // Each text is the bare argument and no sound is set; the second bc waits while buy, on
        // its own cooldown, goes through, and the admin's two quick broadcasts both arrive.
        assertEquals(List.of("1", "wait", "3", "4", "5"), alice.received);
    }

    @Test
    void waitRoundsUpTheTimeLeft() throws Exception {
        start("messages: {wait: '%seconds%'}");
        ((DwBroadcast) server.plugin).bcCooldown.put(alice.getUniqueId(), System.currentTimeMillis() - 29500);
        server.dispatch(alice, "bc", "x");
        assertEquals(List.of("1"), alice.received);
    }

    @Test
    void badSoundKeyIsReportedToTheSenderAfterTheText() throws Exception {
        start("broadcast:\n  text: ['%text%']\n  sound: {type: Not A Key}");
        server.dispatch(alice, "bc", "x");
        // A sound type that cannot be found still lets the text go out to everyone; only the
        // sender then gets the error.
        assertEquals(List.of("x", "<red>Ошибка: звук \"Not A Key\" не найден!"), alice.received);
        assertEquals(List.of("x"), bob.received);
    }

    @Test
    void playerTagsPrintLiterallyInBothKindsOfLine() throws Exception {
        // §6 comes out as <gold>, and in both the legacy and the MiniMessage line the <red> typed
        // by the player is escaped, so it prints as typed.
        start("broadcast: {text: ['§6%player%: %text%', '<gray>%player%: %text%']}");
        server.dispatch(alice, "bc", "<red>x");
        assertEquals(List.of("<gold>Alice: \\<red>x", "<gray>Alice: \\<red>x"), bob.received);
    }
}
