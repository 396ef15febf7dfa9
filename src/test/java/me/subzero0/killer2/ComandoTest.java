/*
 * Drives /killer through console lines and checks the printed replies, the round stage and each
 * player's x coordinate, which shows where the plugin moved them: 100 after entrar, and 0 after
 * sair or cancelar.
 */
package me.subzero0.killer2;

import static org.junit.Assert.*;

import org.junit.Test;

public class ComandoTest extends ServidorTeste {
	
	@Test
	public void entrarSairECancelar() throws Exception {
		// Only ana is op, so she starts the round; bia joins without any permission.
		tem(iniciar(true, false, "join ana", "join bia", "op ana", "ana /killer iniciar", "ana /killer entrar", "bia /killer entrar"),
				"[bia] §aVoce entrou no Killer!\n[bia] §eAguarde o inicio");
		assertEquals(100, x("ana"), 0);
		assertEquals(100, x("bia"), 0);
		tem(console("bia /killer sair"), "[bia] §cVoce saiu do Killer.");
		assertEquals(0, x("bia"), 0);
		tem(console("ana /killer cancelar"), "O Killer foi cancelado");
		assertEquals(0, x("ana"), 0);
		assertEquals(0, plugin.getKillerEtapa());
	}
	
	@Test
	public void recusaQuemNaoPode() throws Exception {
		// bia lacks op, her entrar fails because no round opened, and the bare /killer sair comes
		// from the console, which is not a Player.
		tem(iniciar(true, false, "join bia", "bia /killer iniciar", "bia /killer entrar", "/killer sair"),
				"nao tem permissao", "Nao ha Killer aberto", "Somente jogadores");
		assertEquals(0, plugin.getKillerEtapa());
		// canStart: the cancelled round's countdown task is still pending.
		tem(console("/killer iniciar", "/killer cancelar", "/killer iniciar"), "O Killer ja esta acontecendo");
		assertEquals(0, plugin.getKillerEtapa());
	}
	
	@Test
	public void setEntradaValeNaProximaRodada() throws Exception {
		iniciar(true, false, "join ana", "op ana", "tp ana 5 70 5", "ana /killer set entrada");
		assertEquals("world;5.0;70.0;5.0;0.0;0.0", plugin.getConfig().getString("Arena.Entrada"));
		console("ana /killer iniciar", "ana /killer entrar");
		assertEquals(5, x("ana"), 0);
	}
	
	@Test
	public void reloadLeMensagensEditadas() throws Exception {
		iniciar(true, false, "join ana");
		editar("mensagens.yml", "Voce entrou no Killer!", "Bem-vindo!");
		tem(console("/killer reload", "/killer iniciar", "ana /killer entrar"), "[ana] §aBem-vindo!");
	}
}
