// Stand-in for the Bukkit server: loads the plug-in of plugin.yml with Vault (and Legendchat if
// asked) beside it; main() reads console lines that act as the players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import legendchat.api.ChatEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs one plug-in's server from console lines, turning each line into a join, event, teleport,
 * tick advance, command or chat.
 */
public class Server {
	public final PrintStream out;
	private final File root;
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private boolean legendchat;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.server = this;
	}

	public JavaPlugin start(boolean vault, boolean legendchat) throws Exception {
		this.legendchat = legendchat;
		if(vault) {
			pluginManager.addPlugin("Vault", new JavaPlugin());
			servicesManager.register(Economy.class, new Economy(out));
		}
		if(legendchat) pluginManager.addPlugin("Legendchat", new JavaPlugin());
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(
				new InputStreamReader(getClass().getResourceAsStream("/plugin.yml"), "UTF-8"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
		String name = yml.getString("name");
		plugin.init(this, new PluginDescriptionFile(yml), new File(root, "plugins/" + name));
		for(String c : yml.getConfigurationSection("commands").getKeys(false)) commands.put(c, new Command(c, plugin));
		pluginManager.addPlugin(name, plugin);
		try {
			plugin.setEnabled(true);
		} catch(RuntimeException e) {
			out.println("Error while enabling " + name + ":");
			e.printStackTrace(out);
			pluginManager.disablePlugin(plugin);
		}
		return plugin;
	}

	public void stop() {
		for(org.bukkit.plugin.Plugin p : pluginManager.getPlugins()) pluginManager.disablePlugin(p);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * Matches the exact name in any case; Bukkit's getPlayer(String) also falls back to a name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	private Player player(String name) {
		Player p = getPlayer(name);
		if(p == null) throw new IllegalArgumentException("no player " + name);
		return p;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Prints once with a [broadcast] prefix and returns nothing; Bukkit's version sends to each
	 * online player and the console and returns the recipient count.
	 */
	public void broadcastMessage(String message) {
		out.println("[broadcast] " + message);
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] a = line.split(" ");
		Command c = commands.get(a[0].toLowerCase());
		if(c != null && c.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length))) return true;
		sender.sendMessage("Unknown command: /" + line);
		return false;
	}

	public void chat(Player p, String line) {
		if(line.startsWith("/")) {
			if(!pluginManager.callEvent(new PlayerCommandPreprocessEvent(p, line)).isCancelled()) dispatchCommand(p, line.substring(1));
		} else if(legendchat) {
			out.println(pluginManager.callEvent(new ChatEvent(p, "{killer}<{sender}> {message}", line)).getLine());
		} else {
			AsyncPlayerChatEvent e = pluginManager.callEvent(new AsyncPlayerChatEvent(p, line));
			if(!e.isCancelled()) out.println(String.format(e.getFormat(), p.getName(), e.getMessage()));
		}
	}

	public void console(String line) {
		String[] a = line.trim().split(" +", 2);
		String arg = a.length > 1 ? a[1] : "";
		String[] w = arg.split(" +");
		switch(a[0]) {
			case "join" -> players.put(arg.toLowerCase(), new Player(this, arg));
			case "op" -> player(arg).setOp(true);
			case "die" -> pluginManager.callEvent(new PlayerDeathEvent(player(arg)));
			case "quit" -> {
				pluginManager.callEvent(new PlayerQuitEvent(player(arg)));
				players.remove(arg.toLowerCase());
			}
			case "tp" -> player(w[0]).teleport(new Location(world, Double.parseDouble(w[1]),
					Double.parseDouble(w[2]), Double.parseDouble(w[3]), 0, 0));
			case "wait" -> scheduler.advance(20L * Long.parseLong(arg));
			default -> {
				if(a[0].startsWith("/")) dispatchCommand(console, line.trim().substring(1));
				else chat(player(a[0]), arg);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		List<String> a = Arrays.asList(args);
		Server s = new Server(new File("run"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		s.start(!a.contains("novault"), a.contains("legendchat"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String l; (l = in.readLine()) != null && !l.trim().equals("stop");) {
			try {
				if(!l.isBlank()) s.console(l);
			} catch(RuntimeException e) {
				s.out.println("Error: " + e);
			}
		}
		s.stop();
	}
}
