/*
 * Loads the plugin's YAML config from its data folder, creating the folder and an empty file when
 * absent, seeds default list, join-listener and placeholder entries when the team header is
 * missing, then copies the command toggles and placeholder tokens into static fields of
 * BungeeLists. The file and the loaded Configuration are static and shared, so setDefaultConfig
 * must run before getString reads them. getString hands back values with '&' color codes already
 * translated.
 */
package net.dalsatix.lukki13.BungeeLists.FileManager;

import java.io.File;
import java.io.IOException;

import net.dalsatix.lukki13.BungeeLists.Main.BungeeLists;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class FileManager {
	/**
	 * Plugin whose data folder locates config.yml.
	 */
	private BungeeLists instance;
	public FileManager(BungeeLists main)
	{
		instance = main;
	}
	
	//config.yml
	public static File ConfigFile;
	/**
	 * Assigned only by setDefaultConfig; if loading throws, it keeps whatever value it held
	 * before.
	 */
	public static Configuration ConfigConfiguration;
	@SuppressWarnings("deprecation")
	public void setDefaultConfig()
	{
		// mkdir creates only the last directory level, so the folder's parent must already exist.
		if(!instance.getDataFolder().exists())
		{
			instance.getDataFolder().mkdir();
		}
		ConfigFile = new File(instance.getDataFolder().getPath(), "config.yml");
		// An empty file gets created so that the load below has something to read; an empty YAML
		// loads with no keys, which sends it into the defaults branch.
		if(!ConfigFile.exists())
		{
			
			try {
				ConfigFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			ConfigConfiguration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(ConfigFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only this one key decides whether defaults are written: when it exists, none of the
		// other keys are added, even if some of them are absent.
		if(FileManager.ConfigConfiguration.get("Lists.Team.Header") == null)
		{
			FileManager.ConfigConfiguration.set("Lists.Team.Header", "&c----[Teammitglieder]----");
			FileManager.ConfigConfiguration.set("Lists.YouTuber.Header", "&b----[YouTuber]----");
			
			FileManager.ConfigConfiguration.set("Lists.Team.Footer", "&c----[Teammitglieder]----");
			FileManager.ConfigConfiguration.set("Lists.YouTuber.Footer", "&b----[YouTuber]----");
			
			FileManager.ConfigConfiguration.set("Lists.Team.Message", "&9%player%");
			FileManager.ConfigConfiguration.set("Lists.YouTuber.Message", "&5%player%");
			FileManager.ConfigConfiguration.set("Lists.Online.Message", "&cMomentane Anzahl an Spielern:&a %onlineplayers%/%maxplayers%");
			
			FileManager.ConfigConfiguration.set("Lists.Team.Command", true);
			FileManager.ConfigConfiguration.set("Lists.YouTuber.Command", true);
			FileManager.ConfigConfiguration.set("Lists.Online.Command", true);
			
			//Join Listener
			FileManager.ConfigConfiguration.set("Listener.Join.Team.Shown", true);
			FileManager.ConfigConfiguration.set("Listener.Join.Team.Header", "&c----[Team Join]----");
			FileManager.ConfigConfiguration.set("Listener.Join.Team.Message", "&9%player% hat den Server betreten.");
			FileManager.ConfigConfiguration.set("Listener.Join.Team.Footer", "&c----[Team Join]----");
			
			FileManager.ConfigConfiguration.set("Listener.Join.YouTuber.Shown", true);
			FileManager.ConfigConfiguration.set("Listener.Join.YouTuber.Header", "&b----[YouTuber Join]----");
			FileManager.ConfigConfiguration.set("Listener.Join.YouTuber.Message", "&5%player% hat den Server betreten.");
			FileManager.ConfigConfiguration.set("Listener.Join.YouTuber.Footer", "&b----[YouTuber Join]----");
			
			//Placeholders
			FileManager.ConfigConfiguration.set("Lists.Placeholders.Online_Player_Count", "%onlineplayers%");
			FileManager.ConfigConfiguration.set("Lists.Placeholders.Max_Players", "%maxplayers%");
			FileManager.ConfigConfiguration.set("Lists.Placeholders.Playername", "%player%");
			FileManager.ConfigConfiguration.set("Lists.Placeholders.Player_Server", "%server%");
			
			// The file is rewritten only when defaults were just added; otherwise the user's file
			// is left untouched.
			FileManager.saveConfig(FileManager.ConfigConfiguration, FileManager.ConfigFile);
		}	
		// Values are read after the defaults step, so a freshly created file yields true for all
		// five toggles.
		BungeeLists.team = FileManager.ConfigConfiguration.getBoolean("Lists.Team.Command");
		BungeeLists.youtuber = FileManager.ConfigConfiguration.getBoolean("Lists.YouTuber.Command");
		BungeeLists.online = FileManager.ConfigConfiguration.getBoolean("Lists.Online.Command");
		BungeeLists.joinlistenerteam = FileManager.ConfigConfiguration.getBoolean("Listener.Join.Team.Shown");
		BungeeLists.joinlisteneryoutuber = FileManager.ConfigConfiguration.getBoolean("Listener.Join.YouTuber.Shown");
		BungeeLists.op = FileManager.ConfigConfiguration.getString("Lists.Placeholders.Online_Player_Count");
		BungeeLists.mp = FileManager.ConfigConfiguration.getString("Lists.Placeholders.Max_Players");
		BungeeLists.pn = FileManager.ConfigConfiguration.getString("Lists.Placeholders.Playername");
		BungeeLists.ps = FileManager.ConfigConfiguration.getString("Lists.Placeholders.Player_Server");
	}
	@SuppressWarnings("deprecation")
	public static void saveConfig(Configuration configuration, File file)
	{
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Example: "&9%player%" is returned as "§9%player%"; the color code is translated and the
	 * placeholder text is left as is.
	 */
	public static String getString(String path)
	{
		
		if(FileManager.ConfigConfiguration.get(path) != null)
		{
			return ChatColor.translateAlternateColorCodes('&', FileManager.ConfigConfiguration.getString(path));
		}
		else
		{
			// A missing path returns this fixed text, which begins with a red color code, rather
			// than null.
			return "\u00a7cString not found";
		}
	}
}
