/*
 * Drives the plug-in end to end through StandInServer. The start helper writes the given lines
 * into plugins/NoPlugins/config.yml under a temporary folder, builds a server with or without
 * ProtocolLib, loads the plug-in and keeps its startup log in started. Each test then feeds text
 * lines to run and compares the transcript that comes back. Bracketed lines are messages the
 * plug-in sent to a player or the console, "server: … ran" means the command reached the server
 * untouched, and "tab …: passed/cancelled" is the fate of a completion packet. Config keys a test
 * leaves out fall back to the plug-in's defaults.
 */
package me.NorreLor.NoPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Part 001 loaded from its plugin.yml into the stand-in server, as the start command does. */
class NoPluginsTest {

    /**
     * JUnit gives each test method a fresh, empty folder, so a config file written in one test
     * never reaches another.
     */
    @TempDir
    Path dir;

    /**
     * The plug-in's load log as newline-joined lines; every call to start overwrites it.
     */
    private String started;

    /**
     * Writes the config lines verbatim, one per line; with no lines the file is empty and every
     * value comes from the defaults. A second call in the same test rewrites the file and returns
     * a new server loaded from it.
     */
    private StandInServer start(boolean protocolLib, String... config) throws Exception {
        Path file = dir.resolve("plugins/NoPlugins/config.yml");
        // Files.write does not create parent folders, so the plug-in folder has to exist first.
        Files.createDirectories(file.getParent());
        Files.write(file, List.of(config));
        StandInServer server = new StandInServer(dir.toFile(), protocolLib, null);
        started = server.load(getClass().getClassLoader());
        return server;
    }

    @Test
    void startWritesEveryDefaultUnderTheHeaderAndKeepsUserValues() throws Exception {
        StandInServer server = start(true, "plMessage: mine");
        // start passed true for ProtocolLib, so a single success line means no dependency warning
        // was logged.
        assertEquals("[NoPlugins] INFO: Successfully loaded.", started);
        String config = Files.readString(dir.resolve("plugins/NoPlugins/config.yml"));
        // The header must come first even though the file began with the user's own line.
        assertTrue(config.startsWith("# NoPlugins\n# Version: 1.0\n# Developer(s): [ExampleDev]\n"), config);
        for (String key : List.of("enable-tab-blocker", "tab-blocked-commands", "bukkitMessage", "nopermission",
                "enable-custom-commands", "custom-commands", "enable-multi_line-messages", "bukkitMessageList")) {
            assertTrue(config.contains("\n" + key + ":"), key);
        }
        // The user's value survives the merge with the defaults, and the next line shows /pl
        // replies with it.
        assertTrue(config.contains("\nplMessage: mine\n"), config);
        assertEquals("[Bob] mine", server.run("Bob /pl"));
    }

    @Test
    void withoutProtocolLibThePluginDisablesItself() throws Exception {
        StandInServer server = start(false);
        // Without ProtocolLib the plug-in logs SEVERE and disables itself during load. Its command
        // handling never runs, so /pl reaches the server and the server refuses /noplugins.
        assertEquals("[NoPlugins] SEVERE: ProtocolLib not found. Plugin disabling..\n[NoPlugins] INFO: disabled.", started);
        assertEquals("server: Bob ran /pl", server.run("Bob /pl"));
        assertEquals("server: /noplugins refused: NoPlugins is disabled", server.run("Bob /noplugins"));
    }

    @Test
    void eachServerInfoCommandGetsItsOwnColouredMessage() throws Exception {
        StandInServer server = start(true, "plMessage: '&1pl'", "pluginsMessage: '&1plugins'", "verMessage: '&1ver'",
                "versionMessage: '&1version'", "aboutMessage: '&1about'", "questionMarkMessage: '&1?'",
                "bukkitMessage: '&1bukkit'", "iCanHasBukkitMessage: '&1icanhasbukkit'");
        // Each pair is the typed text and the message key stem expected in the reply. Upper case
        // and trailing arguments still match: "/PL" gives §1pl. The bukkit: prefix selects
        // bukkitMessage, so "/bukkit:ver" does not use verMessage.
        String[][] cases = {{"/pl", "pl"}, {"/PL", "pl"}, {"/pl x", "pl"}, {"/plugins", "plugins"}, {"/ver", "ver"},
            {"/ver x", "ver"}, {"/version", "version"}, {"/about", "about"}, {"/?", "?"}, {"/bukkit:ver", "bukkit"},
            {"/icanhasbukkit", "icanhasbukkit"}};
        for (String[] typed : cases) {
            assertEquals("[Bob] §1" + typed[1], server.run("Bob " + typed[0]), typed[0]);
        }
        // Commands that only begin with pl or ver are not caught, so matching is on the whole
        // command name.
        assertEquals("server: Bob ran /playsound", server.run("Bob /playsound"));
        assertEquals("server: Bob ran /verify", server.run("Bob /verify"));
    }

    @Test
    void playersWhoMaySeePluginsGetThrough() throws Exception {
        StandInServer server = start(true);
        // Carl holds noplugin.seeplugins and Dan is op; either one lets the command through to the
        // server.
        server.run("perm Carl noplugin.seeplugins");
        server.run("op Dan");
        assertEquals("server: Carl ran /plugins", server.run("Carl /plugins"));
        assertEquals("server: Dan ran /ver", server.run("Dan /ver"));
    }

    @Test
    void multiLineRepliesReplaceTheSingleLine() throws Exception {
        // With multi-line on, the entries of verMessageList replace verMessage, and each entry
        // becomes its own colour-translated line.
        StandInServer server = start(true, "enable-multi_line-messages: true", "verMessageList: [one, '&btwo']");
        assertEquals("[Bob] one\n[Bob] §btwo", server.run("Bob /ver"));
    }

    @Test
    void customCommandsAreBlockedWholeAndOnlyWhenEnabled() throws Exception {
        // The whole typed text is compared, ignoring case: /HEAL is blocked but /heal me passes.
        // Switching the feature off makes the list count for nothing.
        StandInServer server = start(true, "enable-custom-commands: true", "custom-commands: [/heal]");
        assertEquals("[Bob] §cThis command has been blocked.", server.run("Bob /HEAL"));
        assertEquals("server: Bob ran /heal me", server.run("Bob /heal me"));
        server = start(true, "enable-custom-commands: false", "custom-commands: [/heal]");
        assertEquals("server: Bob ran /heal", server.run("Bob /heal"));
    }

    @Test
    void noPluginsShowsDetailsToPermittedSendersAndTheConfiguredRefusalToOthers() throws Exception {
        StandInServer server = start(true);
        // Each pipe marks a line break. It is swapped for a newline plus the receiver's prefix, so
        // one string builds the expected multi-line reply for both the author and the console.
        String details = "§a§lNoPlugins|§7Version: §a1.0|§7Authors: §a[ExampleDev]"
                + "|§7Created under §cAll Rights Reserved§7 license.|§7Plugin Site:|https://plugins.example/resources/noplugins/";
        assertEquals("[ExampleDev] " + details.replace("|", "\n[ExampleDev] "), server.run("ExampleDev /noplugins"));
        // The console types the command without a slash and still gets the full details.
        assertEquals("[console] " + details.replace("|", "\n[console] "), server.run("console noplugins"));
        assertEquals("[Bob] §cYou do not have permission to use this command.", server.run("Bob /noplugins"));
        // A new server shows that the refusal text is read from config and that its '&' codes are
        // translated.
        server = start(true, "nopermission: '&4Not for you.'");
        assertEquals("[Bob] §4Not for you.", server.run("Bob /noplugins"));
    }

    @Test
    void joinGreetsTheAuthorOnly() throws Exception {
        StandInServer server = start(true);
        assertEquals("[ExampleDev] §9NoPlugins> §7This server uses NoPlugins! Welcome back my author!",
                server.run("join ExampleDev"));
        // An empty transcript means players other than the author receive no join message at all.
        assertEquals("", server.run("join Bob"));
    }

    @Test
    void tabBlockerCancelsCommandNamesBlockedArgumentsAndNamespacedNames() throws Exception {
        // With only /ver listed, the test expects a bare command name, a listed command with
        // arguments in any case, "/version x" (so a listed entry works as a prefix) and any text
        // with a colon to be cancelled.
        StandInServer server = start(true, "tab-blocked-commands: [/ver]");
        for (String text : List.of("/spawn", "/Ver x", "/version x", "plugin:cmd")) {
            assertEquals("tab Bob " + text + ": cancelled", server.run("tab Bob " + text), text);
        }
        // Arguments of an unlisted command, and chat text with no leading slash, may still
        // complete.
        assertEquals("tab Bob /spawn x: passed", server.run("tab Bob /spawn x"));
        assertEquals("tab Bob hello: passed", server.run("tab Bob hello"));
        // Here either the bypass permission or op status skips the blocker.
        server.run("perm Carl noplugin.bypass.tabblocker");
        server.run("op Dan");
        assertEquals("tab Carl /ver: passed", server.run("tab Carl /ver"));
        assertEquals("tab Dan /ver: passed", server.run("tab Dan /ver"));
    }

    @Test
    void tabBlockerLeavesCompletionAloneWhenOffOrWithAnEmptyList() throws Exception {
        // Each line starts its own server. With the switch off, or with an empty blocked list,
        // even a bare command name completes, which is cancelled whenever the list has entries.
        assertEquals("tab Bob /ver: passed", start(true, "enable-tab-blocker: false").run("tab Bob /ver"));
        assertEquals("tab Bob /ver: passed", start(true, "tab-blocked-commands: []").run("tab Bob /ver"));
    }
}
