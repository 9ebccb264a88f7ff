/* Stand-in for Cobblemon's PlayerBattleActor: an actor run by one player. */
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.*;

public class PlayerBattleActor extends BattleActor {
    public PlayerBattleActor(UUID player) { super(List.of(player)); }
}
