/* Stand-in for Cobblemon's PlayerInteractOptionsPacket: the player interacted with. */
package com.cobblemon.mod.common.net.messages.client;

import java.util.UUID;

/**
 * Carries only the target's UUID; Cobblemon's packet also carries the offered options.
 */
public class PlayerInteractOptionsPacket {
    private final UUID targetId;

    public PlayerInteractOptionsPacket(UUID targetId) { this.targetId = targetId; }

    public UUID getTargetId() { return targetId; }

    public enum Options { SINGLE_BATTLE, DOUBLE_BATTLE, TRIPLE_BATTLE, MULTI_BATTLE, ROYAL_BATTLE, SPECTATE_BATTLE, TRADE, TEAM_REQUEST, TEAM_LEAVE }
}
