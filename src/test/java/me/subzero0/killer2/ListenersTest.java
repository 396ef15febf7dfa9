package me.subzero0.killer2;

import static org.junit.Assert.*;

import org.junit.Test;

public class ListenersTest extends ServidorTeste {
	
	@Test
	public void ultimoDePeVence() throws Exception {
		iniciar(true, false, "join ana", "join bia", "join cid", "/killer iniciar", "ana /killer entrar", "bia /killer entrar", "cid /killer entrar", "wait 60", "wait 15");
		assertEquals(3, plugin.getKillerEtapa());
		tem(console("die cid"), "[cid] §cVoce foi eliminado do Killer!", "[ana] §eRestam §f2");
		// With bia gone, ana is alone: Vault pays her 1000 and she is saved as Vencedor.
		tem(console("quit bia"), "[bia] §cVoce foi eliminado por sair", "[Vault] ana +1000.0 = 1000.0", "§fana§e venceu o Killer");
		assertEquals("ana", plugin.getConfig().getString("Vencedor"));
		// The end message comes 30 seconds after the win, not at 29.
		assertFalse(console("wait 29").contains("O Killer acabou"));
		tem(console("wait 1"), "[ana] §aO Killer acabou!");
		assertEquals(0, x("ana"), 0);
	}
	
	@Test
	public void umSoJogadorCancela() throws Exception {
		tem(iniciar(true, false, "join ana", "/killer iniciar", "ana /killer entrar", "wait 60"), "O Killer foi cancelado");
		assertEquals(0, x("ana"), 0);
		assertEquals(0, plugin.getKillerEtapa());
	}
	
	@Test
	public void bloqueiaComandosETeleporteDeQuemJoga() throws Exception {
		// bia is not in the round, so her /spawn reaches the server and her tp to x 1 goes
		// through.
		tem(iniciar(true, false, "join ana", "join bia", "/killer iniciar", "ana /killer entrar", "ana /spawn", "bia /spawn", "tp ana 1 2 3", "tp bia 1 2 3"),
				"[ana] §cVoce nao pode usar comandos", "[bia] Unknown command: /spawn", "[ana] §cVoce nao pode se teleportar");
		assertEquals(100, x("ana"), 0);
		assertEquals(1, x("bia"), 0);
		tem(console("ana /killer sair"), "Voce saiu do Killer");
	}
}
