/*
 * Lists online staff to a player: a configured header, then one templated line with display name,
 * server and proxy counts for each connected player holding the team permission, then a footer.
 * Senders that are not players, or that lack the team-command permission, get nothing.
 */
package net.dalsatix.lukki13.BungeeLists.Commands;

import net.dalsatix.lukki13.BungeeLists.FileManager.FileManager;
import net.dalsatix.lukki13.BungeeLists.Main.BungeeLists;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Team extends Command {

	public Team(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		int max = BungeeCord.getInstance().getConfig().getPlayerLimit();
		int onlineplayer = BungeeCord.getInstance().getOnlineCount();
		if(sender instanceof ProxiedPlayer){
			if(sender.hasPermission("BungeeLists.Command.Team")){
				sender.sendMessage(FileManager.getString("Lists.Team.Header").replaceAll("&", "§"));
			
			for( ProxiedPlayer team : BungeeCord.getInstance().getPlayers()){
				if(team.hasPermission("BungeeLists.Team")){
					// A player not yet on a backend server has no server, so that placeholder
					// becomes empty instead of failing.
					String MSG = FileManager.getString("Lists.Team.Message").replaceAll(BungeeLists.op, onlineplayer+"").replaceAll(BungeeLists.mp, max+"").replaceAll(BungeeLists.pn, team.getDisplayName()).replaceAll(BungeeLists.ps, team.getServer() == null ? "" : team.getServer().getInfo().getName()).replaceAll("&", "§");
					sender.sendMessage(MSG);
					
					
				}
			}
			// The footer is sent even if no player matched, so an empty list still shows its
			// header and footer.
			sender.sendMessage(FileManager.getString("Lists.Team.Footer").replaceAll("&", "§"));
			}
		}
		
	}

}
