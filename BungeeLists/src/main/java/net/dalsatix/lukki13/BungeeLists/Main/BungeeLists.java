/*
 * Plugin entry point. On enable it creates the file manager and calls setDefaultConfig, then
 * registers each list command only if its static flag is set, and always registers the join
 * listener. On disable it saves the configuration through FileManager.
 */
package net.dalsatix.lukki13.BungeeLists.Main;

import net.dalsatix.lukki13.BungeeLists.Commands.Online;
import net.dalsatix.lukki13.BungeeLists.Commands.Team;
import net.dalsatix.lukki13.BungeeLists.Commands.YouTuber;
import net.dalsatix.lukki13.BungeeLists.FileManager.FileManager;
import net.dalsatix.lukki13.BungeeLists.Listener.JoinListener;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeLists extends Plugin {

	public static BungeeLists main;

	public static boolean team;
	public static boolean youtuber;
	public static boolean online;

	public static boolean joinlistenerteam;
	public static boolean joinlisteneryoutuber;

	/**
	 * Placeholder tokens searched in every template; they are passed to replaceAll as regex
	 * patterns, so regex characters in them need escaping.
	 */
	public static String op;
	public static String mp;
	public static String pn;
	public static String ps;

	@Override
	public void onEnable() {
		
		FileManager Filemanager = new FileManager(this);
		Filemanager.setDefaultConfig();

		// The command flags are read only once, here; changing them later neither adds nor removes
		// commands. The join flags, by contrast, are checked on every login.
		if (team) {
			this.getProxy().getPluginManager()
					.registerCommand(this, new Team("team"));
		}
		if (youtuber) {
			this.getProxy()
					.getPluginManager()
					.registerCommand(this, new YouTuber("youtuber"));
		}
		if (online) {
			this.getProxy().getPluginManager()
					.registerCommand(this, new Online("online"));
		}
		getProxy().getPluginManager().registerListener(this, new JoinListener());
	}

	@Override
	public void onDisable() {
		FileManager.saveConfig(FileManager.ConfigConfiguration,
				FileManager.ConfigFile);

	}
}
