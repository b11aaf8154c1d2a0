/*
 * Replies to the sender with one configured line showing the proxy's online count and player
 * limit, but only if the sender holds the online-command permission.
 */
package net.dalsatix.lukki13.BungeeLists.Commands;

import net.dalsatix.lukki13.BungeeLists.FileManager.FileManager;
import net.dalsatix.lukki13.BungeeLists.Main.BungeeLists;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class Online extends Command {

	public Online(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		
		int max = BungeeCord.getInstance().getConfig().getPlayerLimit();
		int onlineplayer = BungeeCord.getInstance().getOnlineCount();
		if(sender.hasPermission("BungeeLists.Command.Online")){
			// Ints become text through +"", so 12 online out of a limit of 50 gives "12" and "50";
			// colour codes are converted last.
			String MSG = FileManager.getString("Lists.Online.Message").replaceAll(BungeeLists.op, onlineplayer+"").replaceAll(BungeeLists.mp, max+"").replaceAll("&", "§");
			sender.sendMessage(MSG);
		}
	}

}
