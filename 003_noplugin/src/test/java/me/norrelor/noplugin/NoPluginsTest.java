/*
 * Checks the 3.0 build of the plug-in. Each test writes config lines, loads the plug-in into a
 * fresh StandInServer with or without ProtocolLib, and compares the transcripts returned by run.
 * Custom blocking here matches listed entries as prefixes and also catches some unlisted commands.
 * The author and permission holders get differently laid-out details. With block-opped-players
 * off, only bypass holders reach the tab rules, and every completion by anyone else is cancelled
 * and reported.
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

/** Part 003 loaded from its plugin.yml into the stand-in server, as the start command does. */
class NoPluginsTest {

    /**
     * Prefix of the console report of a tab attempt; the player's name and the attempt follow it.
     */
    private static final String TRIED = "[console] §9NoPlugins> §7§a";

    /**
     * A fresh folder per test method keeps config files apart.
     */
    @TempDir
    Path dir;

    private String started;

    /**
     * Writes the lines as config.yml and loads a new server; started keeps the load log, and each
     * call replaces both.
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
        // Exactly two load lines are expected here, so any extra startup line fails the test.
        assertEquals("[NoPlugins] INFO: Running version: 3.0\n[NoPlugins] INFO: Successfully loaded.", started);
        String config = Files.readString(dir.resolve("plugins/NoPlugins/config.yml"));
        // The plug-in writes a header from plugin.yml above the merged config.
        assertTrue(config.startsWith("# NoPlugins\n# Version: 3.0\n# Developer(s): [SampleAuthor, OtherAuthor]\n"), config);
        // The default keys are added around the user's single line.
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
        // The dependency failure and shutdown are the last two load lines.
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
        // Arguments after a space and the bukkit: prefix are handled as in the other cases:
        // "/bukkit:ver" answers with bukkitMessage.
        String[][] cases = {{"/pl", "pl"}, {"/pl x", "pl"}, {"/plugins", "plugins"}, {"/ver", "ver"},
            {"/ver x", "ver"}, {"/version", "version"}, {"/about", "about"}, {"/?", "?"}, {"/bukkit:ver", "bukkit"},
            {"/icanhasbukkit", "icanhasbukkit"}};
        for (String[] typed : cases) {
            assertEquals("[Bob] §1" + typed[1], server.run("Bob " + typed[0]), typed[0]);
        }
        // Mixed-case names also select the reply, e.g. "/Plugins" gives pluginsMessage.
        assertEquals("[Bob] §1pl", server.run("Bob /PL"));
        assertEquals("[Bob] §1plugins", server.run("Bob /Plugins"));
        // /verify passes, so a command is not caught just because it begins with ver.
        assertEquals("server: Bob ran /verify", server.run("Bob /verify"));
    }

    @Test
    void seePluginsCountsForNonOpsOrForOpsByBlockOppedPlayers() throws Exception {
        // By default the permission lets non-op Carl through, while op Dan gets the plug-in's
        // reply.
        StandInServer server = start(true);
        server.run("perm Carl noplugin.seeplugins");
        server.run("op Dan");
        assertEquals("server: Carl ran /pl", server.run("Carl /pl"));
        assertTrue(server.run("Dan /pl").startsWith("[Dan] "));
        // With the switch off, Carl's permission no longer helps and op status alone lets Dan
        // through.
        server = start(true, "block-opped-players: false");
        server.run("perm Carl noplugin.seeplugins");
        server.run("op Dan");
        assertTrue(server.run("Carl /pl").startsWith("[Carl] "));
        assertEquals("server: Dan ran /pl", server.run("Dan /pl"));
    }

    @Test
    void multiLineRepliesReplaceTheSingleLine() throws Exception {
        // Any command after the bukkit: prefix draws on the bukkit messages; with multi-line on,
        // each entry of bukkitMessageList is its own translated line.
        StandInServer server = start(true, "enable-multi_line-messages: true", "bukkitMessageList: [one, '&btwo']");
        assertEquals("[Bob] one\n[Bob] §btwo", server.run("Bob /bukkit:plugins"));
    }

    @Test
    void customCommandsBlockListedAndBuiltInPrefixesOnlyWhenEnabled() throws Exception {
        StandInServer server = start(true, "enable-custom-commands: true", "custom-commands: [/heal]");
        // /heal me is blocked, so a listed entry also blocks longer text that starts with it.
        assertEquals("[Bob] §cThis command has been blocked.", server.run("Bob /heal me"));
        // /playsound is blocked though only /heal is listed, so enabling the feature also blocks
        // commands beyond the file's list.
        assertEquals("[Bob] §cThis command has been blocked.", server.run("Bob /playsound"));
        assertEquals("[Bob] §cThis command has been blocked.", server.run("Bob /HEAL"));
        // With the feature off, the list is ignored and /heal reaches the server.
        server = start(true, "enable-custom-commands: false", "custom-commands: [/heal]");
        assertEquals("server: Bob ran /heal", server.run("Bob /heal"));
    }

    @Test
    void noPluginsShowsDetailsToPermittedSendersAndTheConfiguredRefusalToOthers() throws Exception {
        StandInServer server = start(true);
        // The author gets a Name line and an Authors line listing both names, with the site on its
        // own line.
        assertEquals(("[DevAlpha] §a§lNoPlugins|§7Name: §aNoPlugins|§7Version: §a3.0|§7Authors: §a[SampleAuthor, OtherAuthor]"
                + "|§7Created under §cAll Rights Reserved§7 license.|§7Plugin Site:|https://plugin-site.example/resources/tabshield/")
                .replace("|", "\n[DevAlpha] "), server.run("DevAlpha /noplugins"));
        server.run("perm Carl noplugin.command.noplugins");
        // A permission holder gets another layout: a single Author line, and the site underlined
        // on the same line as its label.
        assertEquals(("[Carl] §a§lNoPlugins|§7Version: §a3.0|§7Author: §aDevAlpha|§7Created under §cAll Rights Reserved§7 license."
                + "|§7Plugin Site: §a§nhttps://plugin-site.example/resources/tabshield/").replace("|", "\n[Carl] "),
                server.run("Carl /noplugins"));
        // Players without either right get the refusal text.
        assertEquals("[Bob] §cYou do not have permission to use this command.", server.run("Bob /noplugins"));
        // The refusal is read from config and colour-translated.
        server = start(true, "nopermission: '&4Not for you.'");
        assertEquals("[Bob] §4Not for you.", server.run("Bob /noplugins"));
    }

    @Test
    void joinGreetsTheAuthorsOnly() throws Exception {
        StandInServer server = start(true);
        // The second of the listed authors is greeted, so any listed name counts.
        assertEquals("[OtherAuthor] §9NoPlugins> §7This server uses NoPlugins! Welcome back my author!",
                server.run("join OtherAuthor"));
        assertEquals("", server.run("join Bob"));
    }

    @Test
    void tabBlockerWithBlockOppedPlayersLetsOnlyNonOpBypassHoldersThrough() throws Exception {
        // Debug reports each tab decision to the console before its result.
        StandInServer server = start(true, "debug: true");
        server.run("perm Carl noplugin.bypass.tabblocker");
        server.run("op Dan");
        // A non-op bypass holder passes and is reported as completing.
        assertEquals(TRIED + "Carl §7tab completed §a/ver\ntab Carl /ver: passed", server.run("tab Carl /ver"));
        // An op is cancelled whatever permissions it holds.
        assertEquals(TRIED + "Dan §7tried to tab complete §a/ver§7 as an opped player!\ntab Dan /ver: cancelled",
                server.run("tab Dan /ver"));
        // A player without bypass is cancelled even for plain chat text.
        assertEquals(TRIED + "Bob §7tried to tab complete §ahello\ntab Bob hello: cancelled", server.run("tab Bob hello"));
    }

    @Test
    void tabBlockerWithoutBlockOppedPlayersLetsOpsThroughAndChecksBypassHolders() throws Exception {
        // With the switch off, ops pass outright and only bypass holders go through the tab rules.
        StandInServer server = start(true, "block-opped-players: false");
        server.run("perm Carl noplugin.bypass.tabblocker");
        server.run("op Dan");
        assertEquals("tab Dan /ver: passed", server.run("tab Dan /ver"));
        // For a bypass holder, a bare name, a listed command with arguments and text with a colon
        // are cancelled.
        for (String text : List.of("/spawn", "/ver x", "plugin:cmd")) {
            assertEquals("tab Carl " + text + ": cancelled", server.run("tab Carl " + text), text);
        }
        // Arguments of an unlisted command pass for a bypass holder.
        assertEquals("tab Carl /spawn x: passed", server.run("tab Carl /spawn x"));
        // A player without bypass is cancelled for the same text and the attempt is reported,
        // although debug is off.
        assertEquals(TRIED + "Bob §7tried to tab complete §a/spawn x\ntab Bob /spawn x: cancelled",
                server.run("tab Bob /spawn x"));
        // tab-block-everything also cancels chat text for bypass holders.
        server = start(true, "block-opped-players: false", "tab-block-everything: true");
        server.run("perm Carl noplugin.bypass.tabblocker");
        assertEquals("tab Carl hello: cancelled", server.run("tab Carl hello"));
    }

    @Test
    void tabBlockerOffLeavesCompletionAlone() throws Exception {
        // With the blocker off, every completion passes.
        assertEquals("tab Bob /ver: passed", start(true, "enable-tab-blocker: false").run("tab Bob /ver"));
    }
}
