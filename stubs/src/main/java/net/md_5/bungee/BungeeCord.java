/*
 * Stand-in for the BungeeCord proxy (net.md_5.bungee.BungeeCord), which no registry serves. It is not the
 * real proxy: it opens no port and joins no backend server. It does the host's part for a plug-in:
 * - main loads every jar in plugins/ through the API's PluginManager and enables it, then takes console
 *   lines from standard input (see handle) until "end" or the end of input, and stops: onDisable runs.
 * - players are kept in memory as they join; the player limit is player_limit in ./config.yml, -1 if absent.
 * - a message to a player is printed as "[name] text", one to the console as a plain line.
 * Players, their server and the console answer only the members that are called; the rest throw.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeCord extends ProxyServer {

	private final Logger logger = Logger.getLogger("BungeeCord");
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	private final CommandSender console = sender(CommandSender.class, "CONSOLE", null, null);
	private final ProxyConfig config;

	public BungeeCord() throws IOException {
		File file = new File("config.yml");
		int limit = file.exists() ? ConfigurationProvider.getProvider(YamlConfiguration.class).load(file).getInt("player_limit", -1) : -1;
		config = stand(ProxyConfig.class, (self, method, args) -> method.getName().equals("getPlayerLimit") ? limit
				: method.getName().equals("isLogCommands") ? false : refuse(method));
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public static void main(String[] args) throws IOException {
		BungeeCord proxy = new BungeeCord();
		ProxyServer.setInstance(proxy);
		proxy.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("end"); line = in.readLine()) {
			proxy.handle(line);
		}
		proxy.stop();
	}

	public void start() {
		pluginManager.detectPlugins(getPluginsFolder());
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	// "join <name> <server> [permission ...]": a player connects; "as <name> <command> [args]": that player
	// types the command; any other line is a console command.
	public void handle(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join")) {
			ProxiedPlayer player = sender(ProxiedPlayer.class, words[1], words[2], Arrays.asList(words).subList(3, words.length));
			players.put(words[1], player);
			pluginManager.callEvent(new PostLoginEvent(player, null, (event, error) -> {}));
		} else if (words[0].equals("as")) {
			pluginManager.dispatchCommand(players.get(words[1]), line.trim().split(" +", 3)[2]);
		} else {
			pluginManager.dispatchCommand(console, line.trim());
		}
	}

	// A player on the given server holding the given permissions, or, where permissions is null, the
	// console, which holds every permission.
	private static <T extends CommandSender> T sender(Class<T> type, String name, String server, Collection<String> permissions) {
		ServerInfo info = stand(ServerInfo.class, (self, method, args) -> method.getName().equals("getName") ? server : refuse(method));
		Server connection = stand(Server.class, (self, method, args) -> method.getName().equals("getInfo") ? info : refuse(method));
		return stand(type, (self, method, args) -> {
			switch (method.getName()) {
			case "getName":
			case "getDisplayName":
				return name;
			case "hasPermission":
				return permissions == null || permissions.contains(args[0]);
			case "sendMessage":
				System.out.println(permissions == null ? args[0] : "[" + name + "] " + args[0]);
				return null;
			case "getServer":
				return connection;
			default:
				return refuse(method);
			}
		});
	}

	private static <T> T stand(Class<T> type, InvocationHandler answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, answer));
	}

	private static Object refuse(Method method) {
		throw new UnsupportedOperationException(method.getName());
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Returns the live values view of the player map, which callers can clear; BungeeCord returns
	 * a collection that cannot be changed.
	 */
	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return players.values();
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
			pluginManager.unregisterCommands(plugin);
			pluginManager.unregisterListeners(plugin);
		}
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public File getPluginsFolder() {
		return new File("plugins");
	}

	@Override
	public int getOnlineCount() {
		return players.size();
	}

	@Override
	public void broadcast(String message) {
		console.sendMessage(message);
		for (ProxiedPlayer player : players.values()) {
			player.sendMessage(message);
		}
	}

	/**
	 * Always empty here, so no command is ever disabled; BungeeCord takes this list from its
	 * config.
	 */
	@Override
	public Collection<String> getDisabledCommands() {
		return Collections.emptyList();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	/**
	 * BungeeCord returns its name here, but this stub throws, as it does for every member below.
	 */
	@Override
	public String getName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTranslation(String name, Object... args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop(String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getProtocolVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public TaskScheduler getScheduler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Title createTitle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
