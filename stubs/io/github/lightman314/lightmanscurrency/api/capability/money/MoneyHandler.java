/* Stand-in for Lightman's Currency's MoneyHandler: chains handlers in order. */
package io.github.lightman314.lightmanscurrency.api.capability.money;

import java.util.List;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public abstract class MoneyHandler implements IMoneyHandler {
    public static IMoneyHandler combine(List<IMoneyHandler> handlers) {
        return new MoneyHandler() {
            public MoneyValue insertMoney(MoneyValue value, boolean simulate) {
                for (IMoneyHandler h : handlers) value = h.insertMoney(value, simulate);
                return value;
            }
            public MoneyValue extractMoney(MoneyValue value, boolean simulate) {
                for (IMoneyHandler h : handlers) value = h.extractMoney(value, simulate);
                return value;
            }
        };
    }
}
