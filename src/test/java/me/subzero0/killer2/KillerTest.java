/*
 * Checks start-up and the winner's tag: the files written on enable, self-disabling without Vault,
 * opening a round at a configured time, and the tag in plain chat and in Legendchat.
 */
package me.subzero0.killer2;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.Test;

public class KillerTest extends ServidorTeste {
	
	@Test
	public void ativaEGravaOsArquivos() throws Exception {
		tem(iniciar(true, false), "Hora1 = 12:00", "Hora3 = 21:00");
		assertTrue(plugin.isEnabled());
		for(String f : "config.yml mensagens.yml preparar.txt cancelar.txt continuar.txt iniciando.txt iniciar.txt finalizar.txt".split(" ")) {
			assertTrue(f, arquivo(f).exists());
		}
	}
	
	@Test
	public void semVaultSeDesativa() throws Exception {
		tem(iniciar(false, false, "/killer iniciar"), "Vault (Economia) nao encontrado", "Unknown command: /killer");
		assertFalse(plugin.isEnabled());
	}
	
	@Test
	public void autoStartAbreRodadaNaHora() throws Exception {
		iniciar(true, false);
		long agora = System.currentTimeMillis();
		// The configured times 1200 and 1800 become now and one minute later, and the next iniciar
		// reads them again.
		editar("config.yml", "'1200'", "'" + new SimpleDateFormat("HHmm").format(agora) + "'");
		editar("config.yml", "'1800'", "'" + new SimpleDateFormat("HHmm").format(agora + 60000) + "'");
		iniciar(true, false);
		// The stage moves only once the scheduler advances: after one second the countdown shows
		// 60, and twenty seconds later it shows 40.
		assertEquals(0, plugin.getKillerEtapa());
		tem(console("wait 1"), "Faltam §f60");
		assertEquals(1, plugin.getKillerEtapa());
		tem(console("wait 20"), "Faltam §f40");
	}
	
	/** formato: the chat format that another plugin sets before NormalChat runs. */
	private void tagDoVencedor(boolean legendchat, String formato, String linhaAna) throws Exception {
		iniciar(true, legendchat);
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority=EventPriority.LOWEST)
			void formato(AsyncPlayerChatEvent e) { e.setFormat(formato); }
		}, plugin);
		editar("config.yml", "Vencedor: ''", "Vencedor: ana");
		// bia's line must equal ana's with the tag cut and the name swapped, for example "<bia>
		// oi" for the first format.
		tem(console("/killer reload", "join ana", "join bia", "ana oi", "bia oi"), linhaAna + "\n", "\n" + linhaAna.replace("§6[Killer] §f", "").replace("ana", "bia") + "\n");
	}
	
	@Test
	public void tagNoChatNormal() throws Exception {
		tagDoVencedor(false, "<%1$s> %2$s", "<§6[Killer] §fana> oi");
		tagDoVencedor(false, "<%1$s> <%2$s", "<§6[Killer] §fana> <oi");
		tagDoVencedor(false, "%1$s: %2$s", "§6[Killer] §fana: oi");
	}
	
	@Test
	public void tagNoLegendchat() throws Exception {
		tagDoVencedor(true, "", "§6[Killer] §f<ana> oi");
	}
}
