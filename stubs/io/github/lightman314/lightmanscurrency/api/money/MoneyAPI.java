/* Stand-in for Lightman's Currency's MoneyAPI: wallets by UUID and copper handlers. */
package io.github.lightman314.lightmanscurrency.api.money;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

import io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler;
import io.github.lightman314.lightmanscurrency.api.capability.money.MoneyHandler;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class MoneyAPI {
    public static final MoneyAPI API = new MoneyAPI();
    private final Map<UUID, Long> wallets = new HashMap<>();

    public IMoneyHandler GetPlayersMoneyHandler(Player player) { return new Coins(() -> getWallet(player), v -> setWallet(player, v)); }
    public IMoneyHandler GetContainersMoneyHandler(Container container, Player player) {
        // Only a player Inventory's copper counter backs a handler here. Any other container holds
        // nothing and takes inserted money without storing it. Lightman's Currency reads and
        // writes the coin items in the container.
        return container instanceof Inventory inv ? new Coins(() -> inv.copper, v -> inv.copper = v) : new Coins(() -> 0, v -> {});
    }

    public long getWallet(Player player) { return wallets.getOrDefault(player.getUUID(), 0L); }
    public void setWallet(Player player, long copper) { wallets.put(player.getUUID(), copper); }

    private static final class Coins extends MoneyHandler {
        private final LongSupplier get;
        private final LongConsumer set;

        Coins(LongSupplier get, LongConsumer set) { this.get = get; this.set = set; }

        public MoneyValue insertMoney(MoneyValue value, boolean simulate) {
            if (!simulate) set.accept(get.getAsLong() + value.getCoreValue());
            return CoinValue.fromNumber(CoinAPI.MAIN_CHAIN, 0);
        }
        public MoneyValue extractMoney(MoneyValue value, boolean simulate) {
            long held = get.getAsLong(), taken = Math.min(held, value.getCoreValue());
            if (!simulate) set.accept(held - taken);
            return CoinValue.fromNumber(CoinAPI.MAIN_CHAIN, value.getCoreValue() - taken);
        }
    }
}
