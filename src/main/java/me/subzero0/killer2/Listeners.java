package me.subzero0.killer2;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Listeners implements Listener {
	
	private Main plugin;
	
	public Listeners(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * removePlayer ignores anyone not in the round.
	 */
	@EventHandler
	private void onDeath(PlayerDeathEvent e) {
		plugin.removePlayer(e.getEntity(), 0);
	}
	
	@EventHandler
	private void onQuit(PlayerQuitEvent e) {
		plugin.removePlayer(e.getPlayer(), 1);
	}
	
	/**
	 * /killer still goes through, so a participant can always use /killer sair.
	 */
	@EventHandler
	private void onCommand(PlayerCommandPreprocessEvent e) {
		if(plugin.block_cmds && plugin.participantes.contains(e.getPlayer().getName())
				&& !e.getMessage().split(" ")[0].equalsIgnoreCase("/killer")) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Mensagens.getMensagem("ComandoBloqueado"));
		}
	}
	
	/**
	 * The plugin's own teleports are not caught: addPlayer teleports before adding, removePlayer
	 * after removing, and cancelKiller sets stage 0 first.
	 */
	@EventHandler
	private void onTeleport(PlayerTeleportEvent e) {
		if(plugin.block_tp && plugin.getKillerEtapa() != 0 && plugin.participantes.contains(e.getPlayer().getName())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Mensagens.getMensagem("TeleporteBloqueado"));
		}
	}
}
