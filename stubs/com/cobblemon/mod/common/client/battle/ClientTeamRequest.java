/* Stand-in for Cobblemon's ClientTeamRequest. */
package com.cobblemon.mod.common.client.battle;

public class ClientTeamRequest {}
