// Stand-in for Vault's Economy: a balance a player, each deposit printed with the new balance.
package net.milkbowl.vault.economy;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();
	private final PrintStream out;

	public Economy(PrintStream out) {
		this.out = out;
	}

	public void depositPlayer(String player, double amount) {
		double balance = balances.merge(player.toLowerCase(), amount, Double::sum);
		out.println("[Vault] " + player + " +" + amount + " = " + balance);
	}
}
