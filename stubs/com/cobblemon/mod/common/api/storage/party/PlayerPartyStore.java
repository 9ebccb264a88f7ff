/* Stand-in for Cobblemon's PlayerPartyStore: a player's party. */
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final List<Pokemon> pokemon = new ArrayList<>();

    /**
     * No size limit here, unlike Cobblemon's six-slot party.
     */
    public void add(Pokemon p) { pokemon.add(p); }
    public Iterator<Pokemon> iterator() { return pokemon.iterator(); }
}
