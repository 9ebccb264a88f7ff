/* Stand-in for Lightman's Currency's CoinValue: copper of the one "main" chain. */
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public class CoinValue extends MoneyValue {
    private CoinValue(long copper) { super(copper); }

    public static MoneyValue fromNumber(String chain, long coreValue) { return new CoinValue(coreValue); }
}
