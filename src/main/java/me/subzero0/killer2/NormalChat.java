package me.subzero0.killer2;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class NormalChat implements Listener {

	/**
	 * HIGHEST runs after lower-priority listeners, so it edits the format they leave behind.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	private void onChat(AsyncPlayerChatEvent e) {
		if(Mensagens.equalsVencedor(e.getPlayer().getName())) {
			// The tag goes after the first '<': "<%1$s> %2$s" becomes "<TAG%1$s> %2$s". A format
			// without '<' gets the tag at its start.
			int i = e.getFormat().indexOf('<') + 1;
			e.setFormat(e.getFormat().substring(0, i) + Mensagens.getTag() + e.getFormat().substring(i));
		}
	}
}
