// Stand-in for the Vault plugin: registers an Economy that keeps each player's balance in plugins/Vault/balances.yml.
package net.milkbowl.vault;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike the real Vault, which only passes calls on to a separate economy plug-in, this stub is
 * the economy itself and registers itself as the provider.
 */
public class Vault extends JavaPlugin implements Economy {

    private YamlConfiguration balances;

    private File file() {
        return new File(getDataFolder(), "balances.yml");
    }

    @Override
    public void onEnable() {
        balances = YamlConfiguration.loadConfiguration(file());
        getServer().getServicesManager().register(Economy.class, this, this);
    }

    @Override
    public void onDisable() {
        try {
            getDataFolder().mkdirs();
            balances.save(file());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player) + amount;
        balances.set(player.getUniqueId().toString(), balance);
        return new EconomyResponse(amount, balance);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getDouble(player.getUniqueId().toString());
    }
}
