/*
 * Routes each /killer subcommand: admin subcommands are refused first without killer.admin,
 * iniciar, cancelar and reload act on Main's round and files, and entrar, sair, camarote and set
 * go to comandoJogador once the sender is known to be a Player. Round changes go through Main
 * (prepareKiller, cancelKiller, addPlayer, removePlayer), and getKillerEtapa decides what is
 * allowed: stage 0 admits iniciar and refuses cancelar, and only stage 1 admits entrar. onCommand
 * returns true on every path, so the server never falls back to its own usage text.
 */
package me.subzero0.killer2;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /killer: entrar, sair and camarote for players; iniciar, cancelar, set and reload need
 * killer.admin.
 */
public class Comando implements CommandExecutor {
	
	private Main plugin;
	
	public Comando(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no arguments sub is empty, so it matches no branch and ends at the help message.
		String sub = args.length > 0 ? args[0].toLowerCase() : "";
		
		// This check runs before any other branch, so set is admin-only even though comandoJogador
		// is what runs it.
		if(sub.matches("iniciar|cancelar|set|reload") && !sender.hasPermission("killer.admin")) {
			sender.sendMessage(Mensagens.getMensagem("SemPermissao"));
		} else if(sub.equals("iniciar")) {
			// canStart is false while an earlier countdown's task is still pending.
			if(plugin.getKillerEtapa() == 0 && plugin.canStart) {
				plugin.prepareKiller();
			} else {
				sender.sendMessage(Mensagens.getMensagem("JaIniciado"));
			}
		} else if(sub.equals("cancelar")) {
			if(plugin.getKillerEtapa() == 0) {
				sender.sendMessage(Mensagens.getMensagem("NaoIniciado"));
			} else {
				plugin.cancelKiller();
				for(String n : Mensagens.getCancelar()) {
					plugin.getServer().broadcastMessage(n.replace("&", "§"));
				}
			}
		} else if(sub.equals("reload")) {
			plugin.reloadConfig();
			Mensagens.loadMensagens();
			sender.sendMessage(Mensagens.getMensagem("Recarregado"));
		} else if(!sub.matches("entrar|sair|camarote|set")) {
			sender.sendMessage(Mensagens.getMensagem("Ajuda"));
		} else if(!(sender instanceof Player)) {
			sender.sendMessage(Mensagens.getMensagem("SomenteJogadores"));
		} else {
			comandoJogador((Player) sender, sub, args);
		}
		return true;
	}
	
	private void comandoJogador(Player p, String sub, String[] args) {
		boolean participa = plugin.participantes.contains(p.getName());
		
		if(sub.equals("entrar")) {
			if(plugin.getKillerEtapa() != 1) {
				p.sendMessage(Mensagens.getMensagem("NaoAberto"));
			} else if(participa) {
				p.sendMessage(Mensagens.getMensagem("JaParticipa"));
			} else {
				plugin.addPlayer(p);
			}
		} else if(sub.equals("sair")) {
			if(participa) {
				// 3 is the reason code for leaving by command; Listeners passes 0 on death and 1
				// on quitting.
				plugin.removePlayer(p, 3);
			} else {
				p.sendMessage(Mensagens.getMensagem("NaoParticipa"));
			}
		} else if(sub.equals("camarote")) {
			// camarote is allowed at any stage; only participants are refused.
			if(participa) {
				p.sendMessage(Mensagens.getMensagem("JaParticipa"));
			} else {
				p.teleport(plugin.camarote);
			}
		} else {
			// Saved in the "world;x;y;z;yaw;pitch" form that Main parses at the next round.
			String local = args.length > 1 ? args[1].toLowerCase() : "";
			if(!local.matches("entrada|saida|camarote")) {
				p.sendMessage(Mensagens.getMensagem("Ajuda"));
				return;
			}
			// Capitalised to match the config keys: "entrada" becomes Arena.Entrada.
			local = Character.toUpperCase(local.charAt(0)) + local.substring(1);
			Location l = p.getLocation();
			plugin.getConfig().set("Arena." + local, l.getWorld().getName() + ";" + l.getX() + ";" + l.getY()
					+ ";" + l.getZ() + ";" + l.getYaw() + ";" + l.getPitch());
			plugin.saveConfig();
			p.sendMessage(Mensagens.getMensagem("Definido").replace("@local", local));
		}
	}
}
