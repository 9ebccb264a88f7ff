/* Stand-in for Cobblemon's ClientParty: the party as the client sees it. */
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;

public class ClientParty {
    private List<Pokemon> slots = List.of();

    public Pokemon get(int slot) { List<Pokemon> s = slots; return slot >= 0 && slot < s.size() ? s.get(slot) : null; }
    public void set(List<Pokemon> pokemon) { slots = new ArrayList<>(pokemon); }
}
