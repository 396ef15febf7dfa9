/*
 * Each test gets its own temporary folder; iniciar stops any earlier server and starts a new one
 * on the same folder, so files written or edited before the restart are still there.
 */
package me.subzero0.killer2;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plugin on the stand-in server, as its console does, and returns what each batch of
 * console lines printed.
 */
public abstract class ServidorTeste {
	
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();
	
	private ByteArrayOutputStream saida = new ByteArrayOutputStream();
	protected Server server;
	protected Main plugin;
	
	protected String iniciar(boolean vault, boolean legendchat, String... linhas) throws Exception {
		if(server != null) server.stop();
		server = new Server(pasta.getRoot(), new PrintStream(saida, true, "UTF-8"));
		saida.reset();
		plugin = (Main) server.start(vault, legendchat);
		// The enable output is read before console(linhas) runs, because console resets the buffer
		// first.
		return saida.toString("UTF-8") + console(linhas);
	}
	
	protected String console(String... linhas) throws Exception {
		saida.reset();
		for(String l : linhas) server.console(l);
		return saida.toString("UTF-8");
	}
	
	protected File arquivo(String nome) {
		return new File(pasta.getRoot(), "plugins/Killer/" + nome);
	}
	
	protected void editar(String nome, String de, String para) throws Exception {
		Files.writeString(arquivo(nome).toPath(), Files.readString(arquivo(nome).toPath()).replace(de, para));
	}
	
	/** Asserts that the output holds each part. */
	protected void tem(String s, String... partes) {
		// The whole output is the failure message, so a failed check shows what was printed.
		for(String p : partes) assertTrue(s, s.contains(p));
	}
	
	protected double x(String jogador) {
		// Throws NullPointerException for a name that never joined or has quit.
		return server.getPlayer(jogador).getLocation().getX();
	}
}
