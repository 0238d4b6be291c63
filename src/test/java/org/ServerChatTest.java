/*
 * Loads the built plug-in jar into StandInProxy once, then checks its chat handling by feeding
 * lines through line() and comparing the messages gathered in the shared SENT list. load sends one
 * chat line each from amy on lobby and bob on pvp, so both players exist for every test. clear
 * empties SENT before each test. The one test that rewrites the config restores the shipped copy
 * afterwards.
 */
package org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.StandInProxy.SENT;
import static org.StandInProxy.line;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerChatTest {

    @TempDir
    static Path plugins;
    static Path shipped = Path.of("src/main/resources/config.yml"), written;

    @BeforeAll
    static void load() throws Exception {
        // Needs the packaged jar in target, so the build must run first.
        Files.copy(Path.of("target/ServerChat-1.1.jar"), plugins.resolve("ServerChat.jar"));
        StandInProxy.start(plugins.toFile());
        written = plugins.resolve("ServerChat/config.yml");
        line("amy@lobby 你好");
        line("bob@pvp 你好");
    }

    @BeforeEach
    void clear() {
        SENT.clear();
    }

    @Test
    void enableWritesTheDefaultConfig() throws Exception {
        assertEquals(Files.readString(shipped), Files.readString(written));
    }

    @Test
    void serverChatReachesEveryPlayer() {
        assertTrue(line("amy@lobby !大家好").isCancelled());
        String message = "§6[全服][lobby] §famy: §7大家好";
        // amy comes before bob because the proxy returns players from a name-sorted map.
        assertEquals(List.of("amy <- " + message, "bob <- " + message), SENT);
    }

    @Test
    void worldChatReachesOnlyTheSendersServer() {
        assertTrue(line("bob@pvp #大家好").isCancelled());
        assertEquals(List.of("bob <- §a[本服] §fbob: §7大家好"), SENT);
    }

    @Test
    void otherChatPassesAndConfigEditsCountAtOnce() throws Exception {
        // Turns world chat off and makes / the server prefix; the checks below expect this to
        // apply with no reload command.
        Files.writeString(written, "{ServerChat: {Enable: true, prefix: /}, WorldChat: {Enable: false, prefix: '#'}}");
        try {
            assertFalse(line("amy@lobby 大家好").isCancelled());
            assertFalse(line("amy@lobby #大家好").isCancelled());
            assertFalse(line("amy@lobby /list").isCancelled());
            assertEquals(List.of(), SENT);
        } finally {
            Files.copy(shipped, written, REPLACE_EXISTING);
        }
    }

    @Test
    void reloadAnswersAdminsOnly() {
        line("ServerChat reload");
        line("amy@lobby /ServerChat reload");
        // The console's hasPermission answers true while amy's falls back to false, hence the
        // denial.
        assertEquals(List.of("CONSOLE <- §a配置已重载", "amy <- §c你的权限不足"), SENT);
    }

    @Test
    void helpWithNoOrTooManyArguments() {
        line("ServerChat");
        line("serverchat a b c d");
        assertEquals(8, SENT.size());
        assertEquals("CONSOLE <- §b/ServerChat reload : §c重载配置", SENT.get(6));
    }
}
