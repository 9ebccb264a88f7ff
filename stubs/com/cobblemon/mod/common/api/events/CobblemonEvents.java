/* Stand-in for Cobblemon's CobblemonEvents: the battle-end events. */
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.*;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/**
 * Only the two battle-end events are declared here; Cobblemon's CobblemonEvents declares many
 * more.
 */
public class CobblemonEvents {
    public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
    public static final EventObservable<BattleFledEvent> BATTLE_FLED = new EventObservable<>();
}
