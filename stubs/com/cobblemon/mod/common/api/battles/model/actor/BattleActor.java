/* Stand-in for Cobblemon's BattleActor: a participant run by some players. */
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.*;

public class BattleActor {
    private final List<UUID> players;

    public BattleActor(List<UUID> players) { this.players = List.copyOf(players); }

    public Iterable<UUID> getPlayerUUIDs() { return players; }
}
