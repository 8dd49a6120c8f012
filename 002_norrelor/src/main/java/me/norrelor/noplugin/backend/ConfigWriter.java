/*
 * Registers a default for every setting, writes them into the plugin's config file under an
 * explanatory header, and reloads the file. All of this runs in the constructor, so one instance
 * is enough, and it must be created before any code reads these keys.
 */
package me.norrelor.noplugin.backend;

import java.util.Arrays;

import me.norrelor.noplugin.NoPlugins;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigWriter {

    private NoPlugins plugin;

    public ConfigWriter(NoPlugins plugin) {
        this.plugin = plugin;
        loadDefaultConfig();
    }

    private void loadDefaultConfig() {
        FileConfiguration config = plugin.getConfig();
        config.options().header(plugin.getDescription().getName() + "\n"
                + "Version: " + plugin.getDescription().getVersion() + "\n" + "Developer(s): " + plugin.getDescription().getAuthors() + "\n" + "Main configuration file. " + "\n" + "\n"
                + "Copyrighted under (All Rights Reserved)!" + "\n" + "\n" + "This plugin depends on ProtocolLib either if you use the tab blocker or not." + "\n" + "\n"
                + "The first setting 'enable-tab-blocker' is where you can decide if you want to use it or not." + "\n"
                + "You should never need to add commands to the list for tab blocker but if you use custom commands, you can block tabbing on them there." + "\n" + "\n"
                + "Then you have the single line messages that pop up when you type /plugins or so. These can you edit as much as you'd like." + "\n" + "\n"
                + "Now you have the custom commands section, where you can enable or disable it, and add or remove commands to it's list." + "\n" + "\n"
                + "Now you have the multi line messages section. Here can you add as many messages as you want to the existing lists.");
        // addDefault only registers fallbacks; a value already present in the file takes
        // precedence over it.
        config.addDefault("debug", false);
        config.addDefault("block-opped-players", true);
        config.addDefault("enable-tab-blocker", true);
        config.addDefault("tab-block-everything", false);
        // Default tab-blocker entries. The listener compares them against lowercased input, so
        // each one here is lowercase.
        config.addDefault("tab-blocked-commands", Arrays.asList(new String[] { "/about", "/ver", "/bukkit", "/?", "/version", "/bukkit:ver", "/bukkit:version", "/bukkit:?", "/bukkit:about" }));

        // Single-line replies, stored with &-style colour codes exactly as typed.
        config.addDefault("pluginsMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("plMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("iCanHasBukkitMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("aboutMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("versionMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("verMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("questionMarkMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("bukkitMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("nopermission", "&cYou do not have permission to use this command.");

        // The custom-command feature is off by default.
        config.addDefault("enable-custom-commands", false);
        config.addDefault("custom-command-blocked", "&cThis command has been blocked.");
        config.addDefault("custom-commands", Arrays.asList(new String[] { "/spigot", "/heal", "/plugins" }));

        config.addDefault("enable-multi_line-messages", false);
        // Multi-line defaults, one list key matching each single-line message key above.
        config.addDefault("pluginsMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("plMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("iCanHasBukkitMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("aboutMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("versionMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("verMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("questionMarkMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        config.addDefault("bukkitMessageList", Arrays.asList(new String[] { "&aNot", "&aYour", "&aBusiness" }));
        // copyDefaults has to be set before saveConfig so that missing keys are written to the
        // file while existing values stay. reloadConfig then reads the saved file back, so
        // getConfig() reflects it.
        config.options().copyDefaults(true);
        this.plugin.saveConfig();
        this.plugin.reloadConfig();
    }
}
