/* Stand-in for Cobblemon's BattleType. */
package com.cobblemon.mod.common.battles;

public interface BattleType {
    String getName();
    int getActorsPerSide();
    int getSlotsPerActor();
}
