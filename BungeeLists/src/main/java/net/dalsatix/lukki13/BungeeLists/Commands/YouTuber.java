/*
 * Works like the team list but with the YouTuber permission and config keys: a header, one line
 * for each connected player holding that permission, then a footer. It is shown only to player
 * senders with the YouTuber-command permission.
 */
package net.dalsatix.lukki13.BungeeLists.Commands;

import net.dalsatix.lukki13.BungeeLists.FileManager.FileManager;
import net.dalsatix.lukki13.BungeeLists.Main.BungeeLists;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class YouTuber extends Command {

	public YouTuber(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		int max = BungeeCord.getInstance().getConfig().getPlayerLimit();
		int onlineplayer = BungeeCord.getInstance().getOnlineCount();
		if(sender instanceof ProxiedPlayer){
			if(sender.hasPermission("BungeeLists.Command.YouTuber")){
				sender.sendMessage(FileManager.getString("Lists.YouTuber.Header").replaceAll("&", "§"));
			
			for( ProxiedPlayer yt : BungeeCord.getInstance().getPlayers()){
				
				if(yt.hasPermission("BungeeLists.YouTuber")){
					// Placeholders act as regex patterns for replaceAll, and colour conversion
					// runs last, so an & inside a display name or server name is converted too; a
					// null server yields an empty name.
					String MSG = FileManager.getString("Lists.YouTuber.Message").replaceAll(BungeeLists.op, onlineplayer+"").replaceAll(BungeeLists.mp, max+"").replaceAll(BungeeLists.pn, yt.getDisplayName()).replaceAll(BungeeLists.ps, yt.getServer() == null ? "" : yt.getServer().getInfo().getName()).replaceAll("&", "§");
					sender.sendMessage(MSG);
				
					
				}
			
				
			
			}
			
			sender.sendMessage(FileManager.getString("Lists.YouTuber.Footer").replaceAll("&", "§"));
			
			}
		}
			
	}
	

}
