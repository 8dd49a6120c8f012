/*
 * Checks the 2.1 build of the plug-in. Each test writes config lines, loads the plug-in into a
 * fresh StandInServer with or without ProtocolLib, and compares the transcripts returned by run.
 * The checks cover the version line logged at startup and the block-opped-players switch, which
 * decides whether op status or the seeplugins permission lets a player through. They also cover a
 * debug mode that reports tab attempts to the console, tab-block-everything, and a details reply
 * whose Name line only an author sees.
 */
package me.norrelor.noplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Part 002 loaded from its plugin.yml into the stand-in server, as the start command does. */
class NoPluginsTest {

    /**
     * Prefix of the console line reporting a tab attempt. The player's name follows it directly,
     * then the rest of the report.
     */
    private static final String TRIED = "[console] §9NoPlugins> §7§a";

    @TempDir
    Path dir;

    private String started;

    /**
     * Writes the lines as config.yml and loads the plug-in into a new server; started keeps the
     * load log, and each call replaces both.
     */
    private StandInServer start(boolean protocolLib, String... config) throws Exception {
        Path file = dir.resolve("plugins/NoPlugins/config.yml");
        Files.createDirectories(file.getParent());
        Files.write(file, List.of(config));
        StandInServer server = new StandInServer(dir.toFile(), protocolLib, null);
        started = server.load(getClass().getClassLoader());
        return server;
    }

    @Test
    void startWritesEveryDefaultUnderTheHeaderAndKeepsUserValues() throws Exception {
        StandInServer server = start(true, "plMessage: mine");
        // Only the first and last load lines are checked, so extra lines logged between them do
        // not break the test.
        assertTrue(started.startsWith("[NoPlugins] INFO: Running version: 2.1\n"), started);
        assertTrue(started.endsWith("\n[NoPlugins] INFO: Successfully loaded."), started);
        String config = Files.readString(dir.resolve("plugins/NoPlugins/config.yml"));
        // The header lists both authors in the order plugin.yml gives them.
        assertTrue(config.startsWith("# NoPlugins\n# Version: 2.1\n# Developer(s): [PlayerAlpha, PlayerBeta]\n"), config);
        // These keys show the defaults were merged in even though the file held only plMessage.
        for (String key : List.of("debug", "block-opped-players", "enable-tab-blocker", "tab-block-everything",
                "tab-blocked-commands", "nopermission", "custom-commands", "enable-multi_line-messages", "plMessageList")) {
            assertTrue(config.contains("\n" + key + ":"), key);
        }
        assertTrue(config.contains("\nplMessage: mine\n"), config);
        assertEquals("[Bob] mine", server.run("Bob /pl"));
    }

    @Test
    void withoutProtocolLibThePluginDisablesItself() throws Exception {
        StandInServer server = start(false);
        // The version line is logged before the dependency check, so only the tail of the log is
        // compared.
        assertTrue(started.endsWith("[NoPlugins] SEVERE: ProtocolLib not found. Plugin disabling..\n"
                + "[NoPlugins] INFO: disabled."), started);
        assertEquals("server: Bob ran /pl", server.run("Bob /pl"));
        assertEquals("server: /noplugins refused: NoPlugins is disabled", server.run("Bob /noplugins"));
    }

    @Test
    void eachServerInfoCommandGetsItsOwnColouredMessage() throws Exception {
        StandInServer server = start(true, "plMessage: '&1pl'", "pluginsMessage: '&1plugins'", "verMessage: '&1ver'",
                "versionMessage: '&1version'", "aboutMessage: '&1about'", "questionMarkMessage: '&1?'",
                "bukkitMessage: '&1bukkit'", "iCanHasBukkitMessage: '&1icanhasbukkit'");
        // Case and arguments are ignored, e.g. "/PL x" still answers with plMessage; "/bukkit:ver"
        // answers with bukkitMessage.
        String[][] cases = {{"/pl", "pl"}, {"/PL x", "pl"}, {"/plugins", "plugins"}, {"/ver", "ver"}, {"/ver x", "ver"},
            {"/version", "version"}, {"/about", "about"}, {"/?", "?"}, {"/bukkit:ver", "bukkit"},
            {"/icanhasbukkit", "icanhasbukkit"}};
        for (String[] typed : cases) {
            assertEquals("[Bob] §1" + typed[1], server.run("Bob " + typed[0]), typed[0]);
        }
        // A bare /bukkit passes while /bukkit:ver is caught. /plot home and /verify pass, so a
        // name only matching at its start is not enough.
        assertEquals("server: Bob ran /bukkit", server.run("Bob /bukkit"));
        assertEquals("server: Bob ran /plot home", server.run("Bob /plot home"));
        assertEquals("server: Bob ran /verify", server.run("Bob /verify"));
    }

    @Test
    void seePluginsCountsForNonOpsOrForOpsByBlockOppedPlayers() throws Exception {
        // With block-opped-players at its default, the seeplugins permission lets non-op Carl
        // through, while op Dan gets the plug-in's reply.
        StandInServer server = start(true);
        server.run("perm Carl noplugin.seeplugins");
        server.run("op Dan");
        assertEquals("server: Carl ran /pl", server.run("Carl /pl"));
        assertTrue(server.run("Dan /pl").startsWith("[Dan] "));
        // With the switch off the outcome flips: Carl's permission no longer helps, and op status
        // alone lets Dan through.
        server = start(true, "block-opped-players: false");
        server.run("perm Carl noplugin.seeplugins");
        server.run("op Dan");
        assertTrue(server.run("Carl /pl").startsWith("[Carl] "));
        assertEquals("server: Dan ran /pl", server.run("Dan /pl"));
    }

    @Test
    void multiLineRepliesReplaceTheSingleLine() throws Exception {
        // The list replaces verMessage, one translated line per entry.
        StandInServer server = start(true, "enable-multi_line-messages: true", "verMessageList: [one, '&btwo']");
        assertEquals("[Bob] one\n[Bob] §btwo", server.run("Bob /ver"));
    }

    @Test
    void customCommandsAreBlockedWholeAndOnlyWhenEnabled() throws Exception {
        // The whole command is compared ignoring case, so /heal me passes while /HEAL is blocked.
        StandInServer server = start(true, "enable-custom-commands: true", "custom-commands: [/heal]");
        assertEquals("[Bob] §cThis command has been blocked.", server.run("Bob /HEAL"));
        assertEquals("server: Bob ran /heal me", server.run("Bob /heal me"));
        server = start(true, "enable-custom-commands: false", "custom-commands: [/heal]");
        assertEquals("server: Bob ran /heal", server.run("Bob /heal"));
    }

    @Test
    void noPluginsShowsDetailsToPermittedSendersAndTheConfiguredRefusalToOthers() throws Exception {
        StandInServer server = start(true);
        // Lines every permitted reader gets; the author also gets a Name line right after the
        // heading.
        String details = "§7Version: §a2.1|§7Authors: §a[PlayerAlpha, PlayerBeta]"
                + "|§7Created under §cAll Rights Reserved§7 license.|§7Plugin Site:|https://plugins.example/resources/noplugins/";
        assertEquals(("[ExampleOwner] §a§lNoPlugins|§7Name: §aNoPlugins|" + details).replace("|", "\n[ExampleOwner] "),
                server.run("ExampleOwner /noplugins"));
        // This permission grants the details without the Name line.
        server.run("perm Carl noplugin.command.noplugins");
        assertEquals(("[Carl] §a§lNoPlugins|" + details).replace("|", "\n[Carl] "), server.run("Carl /noplugins"));
        assertEquals("[Bob] §cYou do not have permission to use this command.", server.run("Bob /noplugins"));
        // The refusal comes from config with its colour code translated.
        server = start(true, "nopermission: '&4Not for you.'");
        assertEquals("[Bob] §4Not for you.", server.run("Bob /noplugins"));
    }

    @Test
    void joinGreetsTheAuthorsOnly() throws Exception {
        StandInServer server = start(true);
        // The second of the two listed authors is greeted too, so any listed name counts.
        assertEquals("[PlayerBeta] §9NoPlugins> §7This server uses NoPlugins! Welcome back my author!",
                server.run("join PlayerBeta"));
        assertEquals("", server.run("join Bob"));
    }

    @Test
    void tabBlockerWithBlockOppedPlayersLetsOnlyNonOpBypassHoldersThrough() throws Exception {
        // With debug on, every tab decision is first reported to the console, so that line comes
        // before the result in the transcript.
        StandInServer server = start(true, "debug: true");
        server.run("perm Carl noplugin.bypass.tabblocker");
        server.run("op Dan");
        // A non-op with the bypass permission passes, and the report says the command was
        // completed.
        assertEquals(TRIED + "Carl §7tab completed §a/ver\ntab Carl /ver: passed", server.run("tab Carl /ver"));
        // An op is cancelled despite any rights, and the report names the opped state.
        assertEquals(TRIED + "Dan §7tried to tab complete §a/ver§7 as an opped player!\ntab Dan /ver: cancelled",
                server.run("tab Dan /ver"));
        // Without the bypass permission, a listed command with arguments is cancelled and
        // reported.
        assertEquals(TRIED + "Bob §7tried to tab complete §a/ver x\ntab Bob /ver x: cancelled", server.run("tab Bob /ver x"));
        // A bare name, a longer name starting with a listed entry, and text with a colon are all
        // cancelled.
        for (String text : List.of("/spawn", "/version x", "plugin:cmd")) {
            assertTrue(server.run("tab Bob " + text).endsWith(": cancelled"), text);
        }
        // Arguments of an unlisted command still pass.
        assertTrue(server.run("tab Bob /spawn x").endsWith(": passed"));
    }

    @Test
    void tabBlockerWithoutBlockOppedPlayersLetsOpsThroughAndChecksTheRest() throws Exception {
        // Op status passes here, but the bypass permission does not: Carl's /ver is checked like
        // anyone's and cancelled, while chat text still passes.
        StandInServer server = start(true, "block-opped-players: false");
        server.run("perm Carl noplugin.bypass.tabblocker");
        server.run("op Dan");
        assertEquals("tab Dan /ver: passed", server.run("tab Dan /ver"));
        assertEquals("tab Carl /ver: cancelled", server.run("tab Carl /ver"));
        assertEquals("tab Carl hello: passed", server.run("tab Carl hello"));
        // tab-block-everything cancels even plain chat, and the attempt is reported although debug
        // was not set.
        server = start(true, "block-opped-players: false", "tab-block-everything: true");
        assertEquals(TRIED + "Bob §7tried to tab complete §ahello\ntab Bob hello: cancelled", server.run("tab Bob hello"));
    }

    @Test
    void tabBlockerOffLeavesCompletionAlone() throws Exception {
        // With the blocker off, no rule applies and even a listed command completes.
        assertEquals("tab Bob /ver: passed", start(true, "enable-tab-blocker: false").run("tab Bob /ver"));
    }
}
