/*
 * Holds, in static fields, the texts the event uses: keyed one-line messages from mensagens.yml,
 * multi-line announcements from six text files, the prize tag and the current winner's name.
 * loadMensagens clears everything and rebuilds it from disk, so it must run after the plugin's
 * data files exist; Main calls it last in onEnable. The winner is read from config at load, then
 * updated in memory by changeVencedor, and the chat listener checks it through equalsVencedor.
 */
package me.subzero0.killer2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Mensagens {
	
	/**
	 * Messages from mensagens.yml, keyed by lower-cased name, so getMensagem("Entrou1") and
	 * getMensagem("entrou1") find the same text.
	 */
	private static HashMap<String, String> mensagens = new HashMap<String, String>();
	
	/**
	 * Each list holds one text file's lines in file order; Main sends them one line per message.
	 */
	private static List<String> preparar = new ArrayList<String>();
	private static List<String> cancelar = new ArrayList<String>();
	private static List<String> continuar = new ArrayList<String>();
	private static List<String> iniciando = new ArrayList<String>();
	private static List<String> iniciar = new ArrayList<String>();
	private static List<String> finalizar = new ArrayList<String>();
	
	private static String tag = "";
	private static String vencedor = "";
	
	/**
	 * Clears all cached state first, so a reload never mixes old and new text.
	 */
	public static void loadMensagens() {
		mensagens.clear();
		
		preparar.clear();
		cancelar.clear();
		continuar.clear();
		iniciando.clear();
		iniciar.clear();
		finalizar.clear();
		
		tag = "";
		vencedor = "";
		
		// The plugin is looked up by the name Killer, so this must run while that plugin is
		// loaded.
		Plugin plugin = Bukkit.getPluginManager().getPlugin("Killer");
		
		File f_preparar = new File(plugin.getDataFolder(), "preparar.txt");
		File f_cancelar = new File(plugin.getDataFolder(), "cancelar.txt");
		File f_continuar = new File(plugin.getDataFolder(), "continuar.txt");
		File f_iniciando = new File(plugin.getDataFolder(), "iniciando.txt");
		File f_iniciar = new File(plugin.getDataFolder(), "iniciar.txt");
		File f_finalizar = new File(plugin.getDataFolder(), "finalizar.txt");
		
		File f_msgs = new File(plugin.getDataFolder(), "mensagens.yml");
		
		YamlConfiguration msgs = YamlConfiguration.loadConfiguration(f_msgs);
		
		// Reads only top-level keys; if two keys differ only in case, the first one seen is kept.
		for(String n : msgs.getConfigurationSection("").getKeys(false)) {
			if(!mensagens.containsKey(n.toLowerCase())) {
				mensagens.put(n.toLowerCase(), msgs.getString(n));
			}
		}
		
		// For the tag, & becomes § once here, while getMensagem converts on every call.
		tag = plugin.getConfig().getString("Premios.Tag").replace("&", "§");
		
		vencedor = plugin.getConfig().getString("Vencedor");
		
		// A missing or unreadable file is ignored, so its list stays empty or keeps only the lines
		// read before the failure.
		try {			
			BufferedReader reader = new BufferedReader(new FileReader(f_preparar));
			
			String line = null;
			
			while((line = reader.readLine()) != null) {
				preparar.add(line);
			}
			
			reader.close();
		} catch (Exception ignore) {
		}
		
		try {			
			BufferedReader reader = new BufferedReader(new FileReader(f_cancelar));
			
			String line = null;
			
			while((line = reader.readLine()) != null) {
				cancelar.add(line);
			}
			
			reader.close();
		} catch (Exception ignore) {
		}
		
		try {			
			BufferedReader reader = new BufferedReader(new FileReader(f_continuar));
			
			String line = null;
			
			while((line = reader.readLine()) != null) {
				continuar.add(line);
			}
			
			reader.close();
		} catch (Exception ignore) {
		}
		
		try {			
			BufferedReader reader = new BufferedReader(new FileReader(f_iniciando));
			
			String line = null;
			
			while((line = reader.readLine()) != null) {
				iniciando.add(line);
			}
			
			reader.close();
		} catch (Exception ignore) {
		}
		
		try {			
			BufferedReader reader = new BufferedReader(new FileReader(f_iniciar));
			
			String line = null;
			
			while((line = reader.readLine()) != null) {
				iniciar.add(line);
			}
			
			reader.close();
		} catch (Exception ignore) {
		}
		
		try {			
			BufferedReader reader = new BufferedReader(new FileReader(f_finalizar));
			
			String line = null;
			
			while((line = reader.readLine()) != null) {
				finalizar.add(line);
			}
			
			reader.close();
		} catch (Exception ignore) {
		}
	}
	
	/**
	 * These getters return the live lists, so callers see the content of the next reload.
	 */
	public static List<String> getPreparar() {
		return preparar;
	}

	public static List<String> getCancelar() {
		return cancelar;
	}

	public static List<String> getContinuar() {
		return continuar;
	}

	public static List<String> getIniciando() {
		return iniciando;
	}

	public static List<String> getIniciar() {
		return iniciar;
	}

	public static List<String> getFinalizar() {
		return finalizar;
	}

	/**
	 * The key must exist in mensagens.yml. The lookup ignores case, and & becomes § in the
	 * returned text.
	 */
	public static String getMensagem(String n) {
		return mensagens.get(n.toLowerCase()).replaceAll("&", "§");
	}
	
	public static String getTag() {
		return tag;
	}
	
	/**
	 * Compares names ignoring case. Main clears the name at each new event and sets it when a
	 * winner is found.
	 */
	public static boolean equalsVencedor(String n) {
		return vencedor.toLowerCase().equals(n.toLowerCase());
	}
	
	public static String getVencedor() {
		return vencedor;
	}
	
	/**
	 * Changes only the cached name; Main saves it to config separately.
	 */
	public static void changeVencedor(String n) {
		vencedor = n;
	}
}
