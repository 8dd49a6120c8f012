/*
 * Fills the plugin's config with default keys and a descriptive header, then saves and reloads it,
 * all from the constructor. The defaults cover the tab-blocker switches, the tab-blocked command
 * list, single-line and multi-line replacement messages for the plugin-listing commands, and the
 * custom-command settings. NoPlugins creates this before reading any flag, so every key it reads
 * exists in the file afterwards.
 */
package me.norrelor.noplugin.backend;

import java.util.Arrays;

import me.norrelor.noplugin.NoPlugins;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigWriter {
	
	/**
	 * Used only for access to the plugin's config, its description and its save and reload
	 * methods.
	 */
	private NoPlugins plugin;
	
	/**
	 * Loading happens right away, so constructing this object is enough to prepare the config.
	 */
	public ConfigWriter(NoPlugins plugin){
		this.plugin = plugin;
		this.loadDefaultConfig();
	}

	private void loadDefaultConfig() {
		FileConfiguration config = plugin.getConfig();
		// The header is built from the plugin description's name, version and authors, so it
		// follows whatever the description declares.
		config.options().header(plugin.getDescription().getName() + "\n" +"Version: "+plugin.getDescription().getVersion()+"\nDeveloper(s): "+plugin.getDescription().getAuthors()+"\n"+
		"Main configuration file. \n\nCopyrighted under (All Rights Reserved)!\n\n" + "This plugin depends on ProtocolLib either if you use the tab blocker or not.\n\n"
				+ "The first setting 'enable-tab-blocker' is where you can decide if you want to use it or not.\n"
				+ "You should never need to add commands to the list for tab blocker but if you use custom commands, you can block tabbing on them there.\n\n"
				+ "Then you have the single line messages that pop up when you type /plugins or so. These can you edit as much as you'd like.\n\n"
				+ "Now you have the custom commands section, where you can enable or disable it, and add or remove commands to it's list.\n\n"
				+ "Now you have the multi line messages section. Here can you add as many messages as you want to the existing lists."
				);
		//Some settings
		config.addDefault("debug", false);
		// These switches are read by NoPlugins. block-opped-players defaults to true, which
		// refuses tab completion to ops even when they hold the bypass permission.
		config.addDefault("block-opped-players", true);
		config.addDefault("enable-tab-blocker", true);
		// When true, a non-op with the bypass permission has every tab-complete cancelled instead
		// of having it checked against tab-blocked-commands.
		config.addDefault("tab-block-everything", false);
		//Default tab completion
		config.addDefault("tab-blocked-commands",Arrays.asList(
				new String[]{"/about","/ver","/bukkit","/?","/version","/bukkit:ver","/bukkit:version","/bukkit:?","/bukkit:about"}
				));
		//Some normal commands
		config.addDefault("pluginsMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("plMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("iCanHasBukkitMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("aboutMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("versionMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("verMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("questionMarkMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("bukkitMessage", "Plugins (3): &aNot&f, &aYour&f, &aBusiness");
		config.addDefault("nopermission", "&cYou do not have permission to use this command.");
		//Custom Commands
		config.addDefault("enable-custom-commands", false);
		// custom-commands is copied into NoPlugins' command list at startup, ahead of the built-in
		// entries, while enable-custom-commands is only stored there as a flag.
		config.addDefault("custom-command-blocked", "&cThis command has been blocked.");
		config.addDefault("custom-commands", Arrays.asList(
				new String[]{"/spigot","/heal","/essentials"}
				));
		//Multi line stuff now
		config.addDefault("enable-multi_line-messages", false);
		//DEFAULT messages for the plugin command these are MULTILINE also.
		config.addDefault("pluginsMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		// Each listing command's single-line message key above is paired with a list key of the
		// same name plus "List".
		config.addDefault("plMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		config.addDefault("iCanHasBukkitMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		config.addDefault("aboutMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		config.addDefault("versionMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		config.addDefault("verMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		config.addDefault("questionMarkMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		config.addDefault("bukkitMessageList", Arrays.asList(
				new String[]{"&aNot","&aYour","&aBusiness"}
				));
		// copyDefaults makes the save write every missing default into config.yml while keeping
		// values already set. The reload then re-reads the file so that later getConfig calls see
		// the saved content.
		config.options().copyDefaults(true);
		plugin.saveConfig();
		plugin.reloadConfig();
	}

}
