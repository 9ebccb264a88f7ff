/* Stand-in for Cobblemon's ClientBattleChallenge. */
package com.cobblemon.mod.common.client.battle;

public class ClientBattleChallenge {}
