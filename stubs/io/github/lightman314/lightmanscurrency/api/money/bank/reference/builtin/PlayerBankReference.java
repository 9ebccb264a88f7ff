/* Stand-in for Lightman's Currency's PlayerBankReference: accounts by UUID. */
package io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import net.minecraft.world.entity.player.Player;

public class PlayerBankReference {
    /**
     * Accounts live only in this static map, in memory; Lightman's Currency keeps bank accounts in
     * world save data.
     */
    private static final Map<UUID, Account> ACCOUNTS = new HashMap<>();
    private final UUID id;

    private PlayerBankReference(UUID id) { this.id = id; }

    public static PlayerBankReference of(Player player) { return new PlayerBankReference(player.getUUID()); }
    public static void open(Player player, long copper) { ACCOUNTS.put(player.getUUID(), new Account(copper)); }
    public IBankAccount get() { return ACCOUNTS.get(id); }

    private static final class Account implements IBankAccount {
        private long copper;

        Account(long copper) { this.copper = copper; }

        public MoneyStorage getMoneyStorage() { return new MoneyStorage(() -> copper); }
        public void depositMoney(MoneyValue value) { copper += value.getCoreValue(); }
        public MoneyValue withdrawMoney(MoneyValue value) {
            long taken = Math.min(copper, value.getCoreValue());
            copper -= taken;
            return CoinValue.fromNumber(CoinAPI.MAIN_CHAIN, taken);
        }
    }
}
