/*
 * Loads the built BungeeLists.jar into the BungeeCord class from net.md_5.bungee, which reads
 * plugins/ and config.yml from the working directory, and checks what the plug-in writes and
 * sends. load starts that proxy once for the whole class. Before each test, reset disables the
 * plug-in, removes or replaces its config.yml, enables it again and empties the player list. Each
 * test feeds lines through run, which hands them to BungeeCord.handle and returns what was
 * printed: console lines plain, player lines as "[name] text".
 */
package net.dalsatix.lukki13.BungeeLists;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The plug-in loaded from its jar by the stand-in proxy, as the real proxy loads it. Runs in target/,
 * where the stand-in finds plugins/ and its own config.yml.
 */
public class BungeeListsIT {

	/**
	 * The plug-in's own config file, relative to the working directory; restart deletes or
	 * overwrites it only while the plug-in is disabled.
	 */
	private static final File CONFIG = new File("plugins/BungeeLists/config.yml");
	/**
	 * Team has Command false, so only online and youtuber are expected as commands. YouTuber has
	 * no Footer, and the join entry for Team has Shown false.
	 */
	private static final String CUSTOM = String.join("\n",
			"Lists:",
			"  Team: {Header: T, Command: false}",
			"  YouTuber: {Header: Y, Message: '&5%player%@%server% %onlineplayers%/%maxplayers%', Command: true}",
			"  Online: {Message: online, Command: true}",
			"  Placeholders: {Online_Player_Count: '%onlineplayers%', Max_Players: '%maxplayers%', Playername: '%player%', Player_Server: '%server%'}",
			"Listener:",
			"  Join:",
			"    Team: {Shown: false, Header: TH, Message: TM, Footer: TF}",
			"    YouTuber: {Shown: true, Header: YH, Message: '%player% joined', Footer: YF}",
			"");
	/**
	 * Shared by all tests; it is started once in load and afterwards only disabled and re-enabled.
	 */
	private static BungeeCord proxy;
	/**
	 * Receives System.out from reset on; run clears it first, so it holds only what the given
	 * lines printed.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void load() throws IOException {
		new File("plugins").mkdir();
		Files.copy(new File("BungeeLists.jar").toPath(), new File("plugins/BungeeLists.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Must exist before new BungeeCord() below, because its constructor reads player_limit; 50
		// is the maximum the tests expect, as in "1/50".
		Files.write(new File("config.yml").toPath(), "player_limit: 50\n".getBytes(StandardCharsets.UTF_8));
		proxy = new BungeeCord();
		// Set before start so that ProxyServer.getInstance, and BungeeCord.getInstance which casts
		// it, answer while the plug-in is being enabled.
		ProxyServer.setInstance(proxy);
		proxy.start();
	}

	@Before
	public void reset() throws IOException {
		restart(null);
		// The player map outlives each test and getPlayers returns its live view, so this drops
		// players joined by earlier tests.
		proxy.getPlayers().clear();
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	// Stops the plug-in, puts the given config.yml in its place (none where null) and enables it again.
	private static void restart(String yaml) throws IOException {
		proxy.stop();
		// Deleted only after stop, because stopping runs onDisable, which
		// stopWritesConfigurationBack expects to write the file again.
		Files.deleteIfExists(CONFIG.toPath());
		if (yaml != null) {
			Files.write(CONFIG.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
		}
		proxy.getPluginManager().enablePlugins();
	}

	// What the console and the players were sent while the lines ran.
	private List<String> run(String... lines) {
		out.reset();
		for (String line : lines) {
			proxy.handle(line);
		}
		return new BufferedReader(new StringReader(new String(out.toByteArray(), StandardCharsets.UTF_8))).lines().collect(Collectors.toList());
	}

	private static List<String> commands() {
		return proxy.getPluginManager().getCommands().stream().map(Map.Entry::getKey).sorted().collect(Collectors.toList());
	}

	@Test
	public void startWritesDefaultsAndRegistersCommands() throws IOException {
		assertEquals("&c----[Teammitglieder]----", ConfigurationProvider.getProvider(YamlConfiguration.class).load(CONFIG).getString("Lists.Team.Header"));
		assertEquals(asList("online", "team", "youtuber"), commands());
	}

	@Test
	public void startUsesExistingConfigAsItIs() throws IOException {
		restart(CUSTOM);
		assertEquals(CUSTOM, new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8));
		assertEquals(asList("online", "youtuber"), commands());
		// Placeholders are filled, and the missing footer reads as "String not found".
		run("join Bob game1 BungeeLists.YouTuber BungeeLists.Command.YouTuber");
		// Bob is the only player, so %onlineplayers% gives 1 and %maxplayers% gives the 50 from
		// config.yml; the & colour code arrives as §.
		assertEquals(asList("[Bob] Y", "[Bob] §5Bob@game1 1/50", "[Bob] §cString not found"), run("as Bob youtuber"));
	}

	@Test
	public void teamListsTeamMembersToPermittedPlayersOnly() {
		run("join Alice lobby BungeeLists.Team BungeeLists.Command.Team", "join Bob game1 BungeeLists.YouTuber", "join Carl lobby BungeeLists.Team");
		assertEquals(asList("[Alice] §c----[Teammitglieder]----", "[Alice] §9Alice", "[Alice] §9Carl", "[Alice] §c----[Teammitglieder]----"), run("as Alice team"));
		// Bob lacks BungeeLists.Command.Team, and the console is expected to get nothing either,
		// though it holds every permission.
		assertEquals(emptyList(), run("as Bob team", "team"));
	}

	@Test
	public void youtuberListsYouTubersToPermittedPlayersOnly() {
		run("join Alice lobby BungeeLists.Team", "join Bob game1 BungeeLists.YouTuber BungeeLists.Command.YouTuber");
		assertEquals(asList("[Bob] §b----[YouTuber]----", "[Bob] §5Bob", "[Bob] §b----[YouTuber]----"), run("as Bob youtuber"));
		assertEquals(emptyList(), run("as Alice youtuber", "youtuber"));
	}

	@Test
	public void onlineAnswersConsoleAndPermittedPlayers() {
		run("join Alice lobby BungeeLists.Command.Online", "join Bob lobby");
		assertEquals(asList("§cMomentane Anzahl an Spielern:§a 2/50", "[Alice] §cMomentane Anzahl an Spielern:§a 2/50"), run("online", "as Alice online"));
		assertEquals(emptyList(), run("as Bob online"));
	}

	@Test
	public void joinBroadcastsTeamBeforeYouTuber() {
		run("join Alice lobby");
		List<String> header = asList("§c----[Team Join]----", "[Alice] §c----[Team Join]----", "[Tom] §c----[Team Join]----");
		List<String> team = run("join Tom lobby BungeeLists.Team BungeeLists.YouTuber");
		assertEquals(header, team.subList(0, 3));
		assertEquals(asList("§9Tom hat den Server betreten.", "[Alice] §9Tom hat den Server betreten."), team.subList(3, 5));
		// With Alice and Tom online, the Team header goes to the console and both players (indexes
		// 0 to 2) and its message to the console and Alice (3 and 4). Index 5 is skipped, and the
		// YouTuber header repeats at 6 to 8.
		assertEquals(header, team.subList(6, 9));
		// Yve is the third player, so the header fills indexes 0 to 3 and index 4 is the console's
		// copy of the message.
		assertEquals("§5Yve hat den Server betreten.", run("join Yve lobby BungeeLists.YouTuber").get(4));
	}

	@Test
	public void joinShownFalseSendsNothing() throws IOException {
		restart(CUSTOM);
		assertEquals(emptyList(), run("join Tom lobby BungeeLists.Team BungeeLists.YouTuber"));
		// Alice is gone after reset, so the YH header reaches the console, Tom and Yve, followed
		// by the console's "Yve joined".
		assertEquals(asList("YH", "[Tom] YH", "[Yve] YH", "Yve joined"), run("join Yve lobby BungeeLists.YouTuber").subList(0, 4));
		restart(CUSTOM.replace("Shown: true", "Shown: false"));
		assertEquals(emptyList(), run("join Yve lobby BungeeLists.YouTuber"));
	}

	@Test
	public void stopWritesConfigurationBack() throws IOException {
		Files.delete(CONFIG.toPath());
		proxy.stop();
		assertTrue(new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8).contains("Header: '&c----[Teammitglieder]----'"));
	}
}
