/*
 * Fills the plugin's config with default keys and a header, then writes it to disk and reads it
 * back. All of this happens in the constructor, so creating one instance is what makes the
 * defaults available to any code that reads the config afterwards. The keys form a tab-blocker
 * group, one single-line message per hidden command, the no-permission text, a custom-command
 * group, and matching multi-line message lists. Other classes look these keys up by the same
 * string names.
 */
package me.NorreLor.NoPlugin.backend;

import java.util.Arrays;

import me.NorreLor.NoPlugin.NoPlugins;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigWriter {

    /**
     * Plugin whose config is edited; in the code shown it is only used during construction.
     */
    private NoPlugins plugin;

    public ConfigWriter(NoPlugins plugin) {
        this.plugin = plugin;

        loadDefaultConfig();
    }

    private void loadDefaultConfig() {
        // The config returned here is the object edited below and later written by saveConfig. The
        // header text set next is built from the plugin description's name, version and authors.
        FileConfiguration config = this.plugin.getConfig();
        //CHECKSTYLE:OFF
        config.options().header(this.plugin.getDescription().getName() + "\n" +
                "Version: " + this.plugin.getDescription().getVersion() + "\n" +
                "Developer(s): " + this.plugin.getDescription().getAuthors() + "\n" +
                "Main configuration file. \n\n" +
                "Copyrighted under (All Rights Reserved)!\n\n" +          
                "This plugin depends on ProtocolLib either if you use the tab blocker or not.\n\n" +    
                
                "The first setting 'enable-tab-blocker' is where you can decide if you want to use it or not.\n" +
                "You should never need to add commands to the list for tab blocker but if you use custom commands, you can block tabbing on them there.\n\n"+
                
                "Then you have the single line messages that pop up when you type /plugins or so. These can you edit as much as you'd like.\n\n" +
                "Now you have the custom commands section, where you can enable or disable it, and add or remove commands to it's list.\n\n" +
                "Now you have the multi line messages section. Here can you add as many messages as you want to the existing lists.");
        //CHECKSTYLE:ON
        
        config.addDefault("enable-tab-blocker", true);
        // Entries keep their leading slash because the tab listener compares them with startsWith
        // against slash-prefixed text.
        config.addDefault("tab-blocked-commands", Arrays.asList("/about", "/ver", "/bukkit", "/?", "/version"));
        
        // Single-line texts use & colour codes. Every hidden command gets the same default, so
        // each one shows an identical plugin list text.
        config.addDefault("pluginsMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("plMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("iCanHasBukkitMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("aboutMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("versionMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("verMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("questionMarkMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("bukkitMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
        config.addDefault("nopermission", "&cYou do not have permission to use this command.");
        
        config.addDefault("enable-custom-commands", false);
        config.addDefault("custom-command-blocked", "&cThis command has been blocked.");
        // Matched by isCustomCommand against the whole typed message, so "/heal" blocks "/heal"
        // but not "/heal me".
        config.addDefault("custom-commands", Arrays.asList("/spigot", "/heal", "/plugins"));
        
        config.addDefault("enable-multi_line-messages", false);

        // Used instead of the single-line keys when enable-multi_line-messages is true; each list
        // is passed whole to UtilMessage.message.
        config.addDefault("pluginsMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("plMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("iCanHasBukkitMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("aboutMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("versionMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("verMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("questionMarkMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        config.addDefault("bukkitMessageList", Arrays.asList("&aNot", "&aYour", "&aBusiness"));
        
        // copyDefaults fills in only keys missing from the loaded file, so values a server owner
        // already changed are kept. saveConfig then writes the merged result, and reloadConfig
        // rereads it from disk.
        config.options().copyDefaults(true);
        this.plugin.saveConfig();
        this.plugin.reloadConfig();
    }
}
