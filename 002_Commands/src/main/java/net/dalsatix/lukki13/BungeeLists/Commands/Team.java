/*
 * Implements a proxy command that lets a player sender with the team-list permission see a
 * configured header, one formatted line per online player holding the team permission, then a
 * footer. Each line fills placeholders with the online count, the player limit, the display name
 * and the current server name, and turns "&" into the section sign used for colour codes.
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
		// Both counts are read once, before the loop, so every team line shows the same values.
		int max = BungeeCord.getInstance().getConfig().getPlayerLimit();
		int onlineplayer = BungeeCord.getInstance().getOnlineCount();
        // Console senders and players without the permission get no reply at all.
        if (sender instanceof ProxiedPlayer && sender.hasPermission("BungeeLists.Command.Team")){
        	sender.sendMessage(FileManager.getString("Lists.Team.Header").replaceAll("&", "§"));
        for (ProxiedPlayer team :  BungeeCord.getInstance().getPlayers()){
          if(team.hasPermission("BungeeLists.Team")){
          // A player not yet connected to any server gets an empty server name instead of a null
          // lookup.
          String MSG = FileManager.getString("Lists.Team.Message").replaceAll(BungeeLists.op, onlineplayer + "").replaceAll(BungeeLists.mp, max + "")
          .replaceAll(BungeeLists.pn, team.getDisplayName()).replaceAll(BungeeLists.ps, team.getServer() == null ? "" : team.getServer().getInfo().getName()).replaceAll("&", "§");
           sender.sendMessage(MSG);
          }
        }
        sender.sendMessage(FileManager.getString("Lists.Team.Footer").replaceAll("&", "§"));
        }
	}

}
