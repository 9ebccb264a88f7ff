/* Stand-in for Lightman's Currency's IMoneyHandler: both methods return what is left over. */
package io.github.lightman314.lightmanscurrency.api.capability.money;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public interface IMoneyHandler {
    MoneyValue insertMoney(MoneyValue value, boolean simulate);
    MoneyValue extractMoney(MoneyValue value, boolean simulate);
}
