/* Stand-in for Cobblemon's TeamManager: each player's multi-battle team. */
package com.cobblemon.mod.common.battles;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    public static final TeamManager INSTANCE = new TeamManager();
    private final Map<UUID, MultiBattleTeam> teams = new HashMap<>();

    public MultiBattleTeam getTeam(ServerPlayer p) { return teams.get(p.getUUID()); }

    /** Teams a and b; an earlier team of either breaks up. */
    public void makeTeam(ServerPlayer a, ServerPlayer b) {
        MultiBattleTeam team = new MultiBattleTeam(List.of(a.getUUID(), b.getUUID()));
        for (UUID id : team.getTeamPlayersUUID()) {
            MultiBattleTeam old = teams.get(id);
            if (old != null) old.getTeamPlayersUUID().forEach(m -> teams.remove(m, old));
        }
        team.getTeamPlayersUUID().forEach(id -> teams.put(id, team));
    }
}
