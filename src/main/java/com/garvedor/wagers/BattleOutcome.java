/*
 * Maps battle results to wager teams. The roster lists team 0 first and team 1 after it, teamSize
 * players each, so a player's team is their roster index divided by teamSize.
 */
package com.garvedor.wagers;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public final class BattleOutcome {
    private BattleOutcome() {}

    /**
     * Returns 0 or 1, or -1 when id is not in the roster.
     */
    public static int teamOf(List<UUID> players, int teamSize, UUID id) {
        int i = players.indexOf(id);
        return i < 0 ? -1 : i / teamSize;
    }

    /**
     * The team all of whose players won while no player of the other team did; -1 when there is
     * no such team, which the caller refunds.
     */
    public static int winner(List<UUID> players, int teamSize, Collection<UUID> winnerIds) {
        for (int team = 0; team < 2; team++) {
            List<UUID> mine = players.subList(team * teamSize, (team + 1) * teamSize);
            List<UUID> theirs = players.subList((1 - team) * teamSize, (2 - team) * teamSize);
            if (winnerIds.containsAll(mine) && theirs.stream().noneMatch(winnerIds::contains)) return team;
        }
        return -1;
    }
}
