/*
 * Runs a timed arena event on the server. onEnable hooks Vault's economy, registers one chat
 * listener, the event listener and the killer command, loads the config and arena points, and
 * polls the clock to start the event at three configured times. The event moves through
 * killerEtapa stages: 0 idle, 1 preparing and joining, 2 start countdown, 3 fight and 4 winner
 * paid; cancelKiller returns it to 0. Each countdown is a chain of runTaskLater steps that
 * reschedules itself and stops once the stage changes. Participants are kept by name in
 * participantes, which addPlayer, removePlayer and cancelKiller change and checkKillerEnd watches
 * for a single survivor.
 */
package me.subzero0.killer2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Vault economy provider set by setupEconomy; it is static, and checkKillerEnd uses it to pay
	 * the prize.
	 */
	protected static Economy econ = null;
	/**
	 * Event stage, 0 to 4 as set below; every countdown step and handler checks it before acting.
	 */
	private int killerEtapa = 0;

	/**
	 * Hour and minute for each of three daily auto-start slots, parsed from AutoStart.Hora1 to
	 * Hora3 in onEnable.
	 */
	private int horaAutoStart1;
	private int minAutoStart1;
	
	private int horaAutoStart2;
	private int minAutoStart2;
	
	private int horaAutoStart3;
	private int minAutoStart3;
	
	/**
	 * Set false while a countdown step goes on, and set true whenever a countdown check finds the
	 * stage changed or when the fight starts.
	 */
	protected boolean canStart = true;
	
	/**
	 * Arena entry, exit and spectator-box points, built from config strings in onEnable and again
	 * in prepareKiller.
	 */
	protected Location spawn;
	protected Location saida;
	protected Location camarote;
	
	/**
	 * Names of the players now in the event, in join order; the last name left is the winner.
	 */
	protected List<String> participantes = new ArrayList<String>();
	
	/**
	 * Read from Bloquear.Comandos and Bloquear.Teleporte, defaulting to true when the key is
	 * absent.
	 */
	protected boolean block_cmds = true;
	protected boolean block_tp = true;
	
	@Override
	public void onEnable() {
		getLogger().info("Ativando Killer (V" + getDescription().getVersion() + ") - Autor: ExampleAuthor");
		
		// Without an economy the plugin disables itself, and the return skips all registration and
		// config loading.
		if(!setupEconomy()) {
			getLogger().warning("ERRO: Vault (Economia) nao encontrado!");
			
			getServer().getPluginManager().disablePlugin(this);
			return;
		} else {
			getLogger().info("Hooked to Vault (Economia)!");
		}
		
		// Exactly one chat listener is registered: the Legendchat one if that plugin is loaded,
		// otherwise NormalChat.
		if(getServer().getPluginManager().getPlugin("Legendchat") != null) {
			getServer().getPluginManager().registerEvents(new LegendChat(), this);
			getLogger().info("Hooked to Legendchat.");
		} else {
			getServer().getPluginManager().registerEvents(new NormalChat(), this);
		}
		
		getServer().getPluginManager().registerEvents(new Listeners(this), this);
		
		getServer().getPluginCommand("killer").setExecutor(new Comando(this));
		
		File file = new File(getDataFolder(), "config.yml");
		// A missing config.yml is seeded by extracting the bundled template and renaming it, and
		// reloadConfig then reads the new file.
		if(!file.exists()) {
			try {
				saveResource("config_template.yml", false);
				
				File f = new File(getDataFolder(), "config_template.yml");
				f.renameTo(new File(getDataFolder(), "config.yml"));
			} catch(Exception ignore){}
		}
		
		reloadConfig();
		
		block_cmds = getConfig().getBoolean("Bloquear.Comandos", true);
		block_tp = getConfig().getBoolean("Bloquear.Teleporte", true);
		
		getLogger().info("<> Horas automaticas:");
		
		// Each AutoStart value is an HHMM string: "1830" gives hour 18 and minute 30. The log
		// below pads single digits, so "0905" shows as 09:05.
		horaAutoStart1 = Integer.parseInt(getConfig().getString("AutoStart.Hora1").substring(0, 2));
		minAutoStart1 = Integer.parseInt(getConfig().getString("AutoStart.Hora1").substring(2, 4));
		
		getLogger().info("Hora1 = " + (horaAutoStart1 < 10 ? "0"+horaAutoStart1 : horaAutoStart1) + ":" + (minAutoStart1 < 10 ? "0"+minAutoStart1 : minAutoStart1));
		
		horaAutoStart2 = Integer.parseInt(getConfig().getString("AutoStart.Hora2").substring(0, 2));
		minAutoStart2 = Integer.parseInt(getConfig().getString("AutoStart.Hora2").substring(2, 4));
		
		getLogger().info("Hora2 = " + (horaAutoStart2 < 10 ? "0"+horaAutoStart2 : horaAutoStart2) + ":" + (minAutoStart2 < 10 ? "0"+minAutoStart2 : minAutoStart2));
		
		horaAutoStart3 = Integer.parseInt(getConfig().getString("AutoStart.Hora3").substring(0, 2));
		minAutoStart3 = Integer.parseInt(getConfig().getString("AutoStart.Hora3").substring(2, 4));
		
		getLogger().info("Hora3 = " + (horaAutoStart3 < 10 ? "0"+horaAutoStart3 : horaAutoStart3) + ":" + (minAutoStart3 < 10 ? "0"+minAutoStart3 : minAutoStart3));
		
		// Arena points use "world;x;y;z;yaw;pitch". Parts 1 to 3 become coordinates and parts 4
		// and 5 become yaw and pitch, so each string needs six parts.
		String[] ent = getConfig().getString("Arena.Entrada").split(";");
		spawn = new Location(getServer().getWorld(ent[0]), Double.parseDouble(ent[1]),
				Double.parseDouble(ent[2]), Double.parseDouble(ent[3]), Float.parseFloat(ent[4]), Float.parseFloat(ent[5]));
		
		String[] sai = getConfig().getString("Arena.Saida").split(";");
		saida = new Location(getServer().getWorld(sai[0]), Double.parseDouble(sai[1]),
				Double.parseDouble(sai[2]), Double.parseDouble(sai[3]), Float.parseFloat(sai[4]), Float.parseFloat(sai[5]));
		
		String[] cam = getConfig().getString("Arena.Camarote").split(";");
		camarote = new Location(getServer().getWorld(cam[0]), Double.parseDouble(cam[1]),
				Double.parseDouble(cam[2]), Double.parseDouble(cam[3]), Float.parseFloat(cam[4]), Float.parseFloat(cam[5]));
		
		// Polls every 1000 ticks, which is 50 seconds at 20 ticks per second, so each configured
		// minute is seen at least once. A second hit in the same minute while the event runs finds
		// killerEtapa non-zero, and prepareKiller does not start it again.
		getServer().getScheduler().runTaskTimer(this, new Runnable() {
			
			@Override
			public void run() {
				
				if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == horaAutoStart1 && Calendar.getInstance().get(Calendar.MINUTE) == minAutoStart1) {
					prepareKiller();
				}
				
				if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == horaAutoStart2 && Calendar.getInstance().get(Calendar.MINUTE) == minAutoStart2) {
					prepareKiller();
				}
				
				if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == horaAutoStart3 && Calendar.getInstance().get(Calendar.MINUTE) == minAutoStart3) {
					prepareKiller();
				}
			}
		}, 0L, 1000L);
		
		try {
			// Default message files are extracted only when missing, so edited copies are kept.
			// They must exist before Mensagens.loadMensagens reads them at the end.
			File f = new File(getDataFolder(), "mensagens.yml");
			if(!f.exists()) {
				saveResource("mensagens.yml", false);
				getLogger().info("Salvo mensagens.yml");
			}
		} catch(Exception ignore){}
		
		try {
			File f = new File(getDataFolder(), "preparar.txt");
			if(!f.exists()) {
				saveResource("preparar.txt", false);
				getLogger().info("Salvo preparar.txt");
			}
		} catch(Exception ignore){}
		
		try {
			File f = new File(getDataFolder(), "cancelar.txt");
			if(!f.exists()) {
				saveResource("cancelar.txt", false);
				getLogger().info("Salvo cancelar.txt");
			}
		} catch(Exception ignore){}
		
		try {
			File f = new File(getDataFolder(), "continuar.txt");
			if(!f.exists()) {
				saveResource("continuar.txt", false);
				getLogger().info("Salvo continuar.txt");
			}
		} catch(Exception ignore){}
		
		try {
			File f = new File(getDataFolder(), "iniciando.txt");
			if(!f.exists()) {
				saveResource("iniciando.txt", false);
				getLogger().info("Salvo iniciando.txt");
			}
		} catch(Exception ignore){}
		
		try {
			File f = new File(getDataFolder(), "iniciar.txt");
			if(!f.exists()) {
				saveResource("iniciar.txt", false);
				getLogger().info("Salvo iniciar.txt");
			}
		} catch(Exception ignore){}
		
		try {
			File f = new File(getDataFolder(), "finalizar.txt");
			if(!f.exists()) {
				saveResource("finalizar.txt", false);
				getLogger().info("Salvo finalizar.txt");
			}
		} catch(Exception ignore){}
		
		Mensagens.loadMensagens();
	}
	
	@Override
	public void onDisable() {
		
		getLogger().info("Desativando Killer - Autor: ExampleAuthor");
	}
	
	/**
	 * Returns true only when Vault is loaded and a non-null Economy provider is registered; that
	 * provider is stored in econ.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
	    }
	    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	    if (rsp == null) {
	    	return false;
	    }
	    econ = rsp.getProvider();
	    return (econ != null);
	}
	
	/**
	 * Rebuilds the arena points from the in-memory config first, even when an event is already
	 * running, then starts stage 1 only from stage 0.
	 */
	protected void prepareKiller() {
		
		String[] ent = getConfig().getString("Arena.Entrada").split(";");
		spawn = new Location(getServer().getWorld(ent[0]), Double.parseDouble(ent[1]),
				Double.parseDouble(ent[2]), Double.parseDouble(ent[3]), Float.parseFloat(ent[4]), Float.parseFloat(ent[5]));
		
		String[] sai = getConfig().getString("Arena.Saida").split(";");
		saida = new Location(getServer().getWorld(sai[0]), Double.parseDouble(sai[1]),
				Double.parseDouble(sai[2]), Double.parseDouble(sai[3]), Float.parseFloat(sai[4]), Float.parseFloat(sai[5]));
		
		String[] cam = getConfig().getString("Arena.Camarote").split(";");
		camarote = new Location(getServer().getWorld(cam[0]), Double.parseDouble(cam[1]),
				Double.parseDouble(cam[2]), Double.parseDouble(cam[3]), Float.parseFloat(cam[4]), Float.parseFloat(cam[5]));
		
		if(killerEtapa != 0) return;
		
		getServer().dispatchCommand(getServer().getConsoleSender(), "simpleclans globalff allow");
		
		killerEtapa = 1;
		
		// Clears the previous winner before announcing, then starts the preparing countdown with
		// Timers.Preparar.Avisos announcements.
		tirarTagsAntigas();
		
		messagePrepare(getConfig().getInt("Timers.Preparar.Avisos"));
	}
	
	private void messagePrepare(final int vezes) {
		// canStart ends true once the stage has left 1, and stays false while this countdown goes
		// on.
		canStart = true;
		if(killerEtapa != 1) return;
		canStart = false;
		
		if(vezes != 0) {
			for(String n : Mensagens.getPreparar()) {
				getServer().broadcastMessage(n.replace("&", "§")
						.replace("@dinheiro", Double.toString(getConfig().getDouble("Premios.Dinheiro")))
						.replace("@tempo", Integer.toString(vezes * getConfig().getInt("Timers.Preparar.TempoEntre")))
						.replace("@jogadores", Integer.toString(participantes.size())));
			}
		} else {
			preparedKiller();
		}
		
		// This step is still scheduled after preparedKiller runs; it then finds the stage no
		// longer 1 and stops the chain.
		getServer().getScheduler().runTaskLater(this, new Runnable() {
			
			@Override
			public void run() {
				canStart = true;
				if(killerEtapa != 1) return;
				canStart = false;
				messagePrepare(vezes - 1);
			}
		}, 20 * getConfig().getInt("Timers.Preparar.TempoEntre"));
	}
	
	/**
	 * Ends the preparing stage. With fewer than two participants it cancels and broadcasts the
	 * cancel text; otherwise it moves to stage 2 and starts the start countdown.
	 */
	protected void preparedKiller() {
		if(participantes.size() < 2) {
			// cancelKiller resets the stage to 0, so any countdown step still queued returns
			// without acting.
			cancelKiller();

			for(String n : Mensagens.getCancelar()) {
				getServer().broadcastMessage(n.replace("&", "§"));
			}
			
			return;
		}
		
		killerEtapa = 2;
		
		for(String n : Mensagens.getContinuar()) {
			getServer().broadcastMessage(n.replace("&", "§"));
		}
		
		canStart = false;
		
		messageIniciando(getConfig().getInt("Timers.Iniciando.Avisos"));
	}
	
	private void messageIniciando(final int vezes) {
		canStart = true;
		if(killerEtapa != 2) return;
		canStart = false;
		
		if(vezes != 0) {
			for(String n : Mensagens.getIniciando()) {
				sendMessageKiller(n.replace("&", "§")
						.replace("@tempo", Integer.toString(vezes * getConfig().getInt("Timers.Iniciando.TempoEntre"))));
			}
		} else {
			startKiller();
		}
		
		getServer().getScheduler().runTaskLater(this, new Runnable() {
			
			@Override
			public void run() {
				canStart = true;
				if(killerEtapa != 2) return;
				canStart = false;
				messageIniciando(vezes - 1);
			}
		}, 20 * getConfig().getInt("Timers.Iniciando.TempoEntre"));
	}
	
	/**
	 * Repeats the two-player check because players can leave during the start countdown; passing
	 * it opens the fight as stage 3.
	 */
	protected void startKiller() {
		if(participantes.size() < 2) {
			cancelKiller();

			for(String n : Mensagens.getCancelar()) {
				getServer().broadcastMessage(n.replace("&", "§"));
			}
			
			return;
		}
		canStart = true;
		killerEtapa = 3;
		
		for(String n : Mensagens.getIniciar()) {
			getServer().broadcastMessage(n.replace("&", "§"));
		}
	}
	
	/**
	 * Called after each removal during the fight. When exactly one participant remains, it pays
	 * the prize, records the winner, announces the result and ends the event after
	 * Timers.Finalizando seconds.
	 */
	protected void checkKillerEnd() {
		if(participantes.size() == 1 && killerEtapa == 3) {
			// Moving to stage 4 first keeps a later call from paying the prize twice.
			killerEtapa = 4;
			Player vencedor = getServer().getPlayer(participantes.get(0));
			
			// The last name must still resolve to an online player; the deposit goes through Vault
			// by player name.
			econ.depositPlayer(vencedor.getName(), getConfig().getDouble("Premios.Dinheiro"));
			
			darTagNova(vencedor.getName());
			
			for(String n : Mensagens.getFinalizar()) {
				getServer().broadcastMessage(n.replace("&", "§")
						.replace("@dinheiro", Double.toString(getConfig().getDouble("Premios.Dinheiro")))
						.replace("@vencedor", vencedor.getName()));
			}
			sendMessageKiller(ChatColor.RED + " Você tem "
					+ getConfig().getInt("Timers.Finalizando") + " segundos para recolher os itens do campo!");
			getServer().dispatchCommand(getServer().getConsoleSender(), "simpleclans globalff auto");
			
			getServer().getScheduler().runTaskLater(this, new Runnable() {
				
				@Override
				public void run() {
					finalizarKiller();
				}
			}, 20 * getConfig().getInt("Timers.Finalizando"));
		}
	}
	
	/**
	 * Runs after the finishing delay; cancelKiller then sends the remaining participant to the
	 * exit and empties the list.
	 */
	protected void finalizarKiller() {
		sendMessageKiller(Mensagens.getMensagem("Final2"));
		
		cancelKiller();
	}
	
	/**
	 * Stores the winner both in config and in the Mensagens cache. Saving keeps it across restarts
	 * because loadMensagens reads Vencedor from config.
	 */
	protected void darTagNova(String vencedor) {
		getConfig().set("Vencedor", vencedor);
		Mensagens.changeVencedor(vencedor);
		saveConfig();
	}
	
	protected void tirarTagsAntigas() {
		// Clears the cached winner too, so the old winner loses the chat tag right away.
		getConfig().set("Vencedor", "");
		Mensagens.changeVencedor("");
		saveConfig();
	}
	
	protected void cancelKiller() {
		// Does nothing when no event is running, so a second call has no effect.
		if(killerEtapa == 0) return;
		getServer().dispatchCommand(getServer().getConsoleSender(), "simpleclans globalff auto");
		killerEtapa = 0;
		
		// Teleports by name, so each listed name must belong to an online player; the list is
		// cleared only afterwards.
		for(String n : participantes) {
			getServer().getPlayer(n).teleport(saida);
		}
		
		participantes.clear();
	}
	
	protected int getKillerEtapa() {
		return killerEtapa;
	}

	protected void addPlayer(Player p) {
		p.teleport(spawn);
		participantes.add(p.getName());
		p.sendMessage(Mensagens.getMensagem("Entrou1"));
		p.sendMessage(Mensagens.getMensagem("Entrou2"));
	}

	/**
	 * motive picks the leave message. In stage 1, a motive of 3 gives Saiu2 and any other value
	 * gives Saiu1. In other stages, 0 gives Saiu3, 1 gives Saiu4, 3 gives Saiu2, and other values
	 * send nothing.
	 */
	protected void removePlayer(Player p, int motive) {
		if(!participantes.contains(p.getName())) return;
		
		// Removing the name first keeps the leaver out of the Restam message and lets
		// checkKillerEnd count only the players still in.
		participantes.remove(p.getName());
		
		if(killerEtapa == 3) {
			// When only one player is left, the winner flow in checkKillerEnd makes the
			// announcement instead.
			if(participantes.size() > 1)
			sendMessageKiller(Mensagens.getMensagem("Restam")
					.replace("@jogadores", Integer.toString(participantes.size())));
			
			checkKillerEnd();	
		}
		
		p.teleport(saida);
		
		if(killerEtapa == 1) {
			if(motive != 3) {
				p.sendMessage(Mensagens.getMensagem("Saiu1"));
			} else {
				p.sendMessage(Mensagens.getMensagem("Saiu2"));
			}
		} else {
			if(motive == 0) {
				p.sendMessage(Mensagens.getMensagem("Saiu3"));
			} else if(motive == 1) {
				p.sendMessage(Mensagens.getMensagem("Saiu4"));
			} else if(motive == 3) {
				p.sendMessage(Mensagens.getMensagem("Saiu2"));
			}
		}
	}
	
	/**
	 * Sends only to participants, looking each one up by name.
	 */
	protected void sendMessageKiller(String msg) {
		for(String n : participantes) {
			getServer().getPlayer(n).sendMessage(msg);
		}
	}
}
