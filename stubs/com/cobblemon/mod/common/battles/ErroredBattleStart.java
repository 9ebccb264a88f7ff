/* Stand-in for Cobblemon's ErroredBattleStart: why a battle could not start. */
package com.cobblemon.mod.common.battles;

import java.util.List;
import kotlin.jvm.functions.Function1;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerPlayer;

/**
 * Errors here are plain strings sent as literal text; Cobblemon's are error objects whose message
 * is built for each player.
 */
public class ErroredBattleStart implements BattleStartResult {
    private final List<String> errors;

    public ErroredBattleStart(List<String> errors) { this.errors = errors; }

    public void sendTo(Iterable<ServerPlayer> players, Function1<MutableComponent, MutableComponent> transformer) {
        for (ServerPlayer p : players) for (String e : errors) p.sendSystemMessage(transformer.invoke(Component.literal(e)));
    }
}
