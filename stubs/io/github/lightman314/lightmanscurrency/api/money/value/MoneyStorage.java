/* Stand-in for Lightman's Currency's MoneyStorage: a live view of copper held. */
package io.github.lightman314.lightmanscurrency.api.money.value;

import java.util.function.LongSupplier;

public class MoneyStorage {
    private final LongSupplier copper;

    public MoneyStorage(LongSupplier copper) { this.copper = copper; }

    public long getCopper() { return copper.getAsLong(); }
    public boolean containsValue(MoneyValue value) { return getCopper() >= value.getCoreValue(); }
}
