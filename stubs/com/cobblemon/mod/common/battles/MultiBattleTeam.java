/* Stand-in for Cobblemon's MultiBattleTeam. */
package com.cobblemon.mod.common.battles;

import java.util.*;

public class MultiBattleTeam {
    private final List<UUID> teamPlayersUUID;

    public MultiBattleTeam(List<UUID> teamPlayersUUID) { this.teamPlayersUUID = teamPlayersUUID; }

    public List<UUID> getTeamPlayersUUID() { return teamPlayersUUID; }
}
