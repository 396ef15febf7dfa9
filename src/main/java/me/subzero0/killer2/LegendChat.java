package me.subzero0.killer2;

import legendchat.api.ChatEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * With Legendchat the line is built from its own format, so the winner's tag goes into its
 * {killer} tag instead of the chat format.
 */
public class LegendChat implements Listener {

	@EventHandler
	private void onChat(ChatEvent e) {
		if(Mensagens.equalsVencedor(e.getSender().getName())) {
			e.setTagValue("killer", Mensagens.getTag());
		}
	}
}
