// Stand-in for Vault's net.milkbowl.vault.economy.Economy: only the calls the plug-in and the console make.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);
}
