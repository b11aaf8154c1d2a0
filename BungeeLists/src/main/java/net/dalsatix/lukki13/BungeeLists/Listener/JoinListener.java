/*
 * Announces staff and YouTuber logins to everyone on the proxy. On each post-login event it picks
 * a template set from the player's permissions and, if that announcement is switched on,
 * broadcasts the header, the filled-in message and the footer, in that order.
 */
package net.dalsatix.lukki13.BungeeLists.Listener;

import net.dalsatix.lukki13.BungeeLists.FileManager.FileManager;
import net.dalsatix.lukki13.BungeeLists.Main.BungeeLists;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener {

	@EventHandler
	public void onJoin(PostLoginEvent e) {
		ProxiedPlayer p = e.getPlayer();
		int max = BungeeCord.getInstance().getConfig().getPlayerLimit();
		int onlineplayer = BungeeCord.getInstance().getOnlineCount();
		// The team permission is checked first and wins. The else-branch runs only for players
		// without it, so a player holding both permissions while team announcements are off gets
		// no broadcast at all.
		if(p.hasPermission("BungeeLists.Team")){
			if(BungeeLists.joinlistenerteam){
		String MSG = FileManager.getString("Listener.Join.Team.Message").replaceAll(BungeeLists.op, onlineplayer+"").replaceAll(BungeeLists.mp, max+"").replaceAll(BungeeLists.pn, p.getDisplayName()).replaceAll("&", "§");
		BungeeCord.getInstance().broadcast(FileManager.getString("Listener.Join.Team.Header").replaceAll("&", "§"));
		BungeeCord.getInstance().broadcast(MSG);
		BungeeCord.getInstance().broadcast(FileManager.getString("Listener.Join.Team.Footer").replaceAll("&", "§"));
			}
		}else if(p.hasPermission("BungeeLists.YouTuber") && BungeeLists.joinlisteneryoutuber)
		{
			// Uses the same three-broadcast order as the team branch, with the YouTuber keys and
			// its own on/off flag.
			String MSG = FileManager.getString("Listener.Join.YouTuber.Message").replaceAll(BungeeLists.op, onlineplayer+"").replaceAll(BungeeLists.mp, max+"").replaceAll(BungeeLists.pn, p.getDisplayName()).replaceAll("&", "§");
			BungeeCord.getInstance().broadcast(FileManager.getString("Listener.Join.YouTuber.Header").replaceAll("&", "§"));
			BungeeCord.getInstance().broadcast(MSG);
			BungeeCord.getInstance().broadcast(FileManager.getString("Listener.Join.YouTuber.Footer").replaceAll("&", "§"));
		}
	}
	}
