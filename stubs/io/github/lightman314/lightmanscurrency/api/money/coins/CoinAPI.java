/* Stand-in for Lightman's Currency's CoinAPI: only the main chain's name. */
package io.github.lightman314.lightmanscurrency.api.money.coins;

public class CoinAPI {
    public static final String MAIN_CHAIN = "main";
}
