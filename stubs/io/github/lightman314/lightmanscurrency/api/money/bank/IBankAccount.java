/* Stand-in for Lightman's Currency's IBankAccount: a copper balance. */
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public interface IBankAccount {
    MoneyStorage getMoneyStorage();
    void depositMoney(MoneyValue value);
    MoneyValue withdrawMoney(MoneyValue value);
}
