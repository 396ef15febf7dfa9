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
			// Assumes the format contains '<'. The tag goes after the first one: "<%1$s> %2$s"
			// becomes "<TAG%1$s> %2$s".
			String[] s = e.getFormat().split("<");
			e.setFormat(s[0] + "<" + Mensagens.getTag() + s[1]);
		}
	}
}
