/* Stand-in for Cobblemon's PokemonBattle: a format, two sides of actors, and the outcome. */
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import java.util.*;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final List<BattleActor> side1, side2;
    private List<BattleActor> winners = List.of();
    private boolean ended;

    public PokemonBattle(BattleFormat format, List<BattleActor> side1, List<BattleActor> side2) { this.format = format; this.side1 = side1; this.side2 = side2; }

    public UUID getBattleId() { return battleId; }
    public BattleFormat getFormat() { return format; }
    public List<BattleActor> getSide1() { return side1; }
    public List<BattleActor> getSide2() { return side2; }
    public List<BattleActor> getWinners() { return winners; }
    public boolean getEnded() { return ended; }
    /**
     * Only records the winners and sets ended; Cobblemon's end takes no winners argument.
     */
    public void end(List<BattleActor> winners) { this.winners = winners; ended = true; }

    public List<BattleActor> actors() { List<BattleActor> all = new ArrayList<>(side1); all.addAll(side2); return all; }

    public Iterable<UUID> getPlayerUUIDs() {
        List<UUID> ids = new ArrayList<>();
        for (BattleActor a : actors()) a.getPlayerUUIDs().forEach(ids::add);
        return ids;
    }
}
