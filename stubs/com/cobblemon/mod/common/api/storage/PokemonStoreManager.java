/* Stand-in for Cobblemon's PokemonStoreManager: one party per player. */
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    /**
     * Parties start empty and live only in memory here, whereas Cobblemon loads them from saved
     * data.
     */
    public PlayerPartyStore getParty(ServerPlayer p) { return parties.computeIfAbsent(p.getUUID(), id -> new PlayerPartyStore()); }
}
