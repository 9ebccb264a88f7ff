/*
 * Money through Lightman's Currency, counted in copper coins of the main chain. A payment source
 * is either the personal bank account (bank true) or the wallet and the coins in the inventory
 * together ("Wallet + inventory" on the screens).
 */
package com.garvedor.wagers;

import io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler;
import io.github.lightman314.lightmanscurrency.api.capability.money.MoneyHandler;
import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin.PlayerBankReference;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public final class Currency {
    private Currency() {}

    public static MoneyValue value(long copper) { return CoinValue.fromNumber(CoinAPI.MAIN_CHAIN, copper); }

    private static IMoneyHandler coins(Player p) {
        return MoneyHandler.combine(List.of(MoneyAPI.API.GetPlayersMoneyHandler(p), MoneyAPI.API.GetContainersMoneyHandler(p.getInventory(), p)));
    }

    public static boolean canPay(Player p, boolean bank, MoneyValue value) {
        if (!bank) return coins(p).extractMoney(value, true).isEmpty();
        IBankAccount account = PlayerBankReference.of(p).get();
        return account != null && account.getMoneyStorage().containsValue(value);
    }

    /**
     * Takes all of value or nothing: a bank withdrawal that comes up short is put back.
     */
    static boolean take(Player p, boolean bank, MoneyValue value) {
        if (!canPay(p, bank, value)) return false;
        if (!bank) return coins(p).extractMoney(value, false).isEmpty();
        IBankAccount account = PlayerBankReference.of(p).get();
        MoneyValue taken = account.withdrawMoney(value);
        if (taken.containsValue(value)) return true;
        account.depositMoney(taken);
        return false;
    }

    /**
     * Returns false, with nothing paid, when the bank account is missing or the coins don't fit.
     */
    static boolean pay(Player p, boolean bank, MoneyValue value) {
        if (!bank) return coins(p).insertMoney(value, true).isEmpty() && coins(p).insertMoney(value, false).isEmpty();
        IBankAccount account = PlayerBankReference.of(p).get();
        if (account == null) return false;
        account.depositMoney(value);
        return true;
    }
}
