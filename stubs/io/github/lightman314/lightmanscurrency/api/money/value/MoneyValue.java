/* Stand-in for Lightman's Currency's MoneyValue: an amount of copper. */
package io.github.lightman314.lightmanscurrency.api.money.value;

public abstract class MoneyValue {
    protected final long copper;

    protected MoneyValue(long copper) { this.copper = copper; }

    public boolean isEmpty() { return copper == 0; }
    public long getCoreValue() { return copper; }
    public boolean containsValue(MoneyValue other) { return copper >= other.getCoreValue(); }
    /**
     * Gives plain "N copper"; the library writes the value out in its coin names.
     */
    public String getString() { return copper + " copper"; }
}
