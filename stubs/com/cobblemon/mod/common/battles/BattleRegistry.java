/* Stand-in for Cobblemon's BattleRegistry: the battles running, by id, and the host's ways to end one. */
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.battles.*;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.google.common.collect.Iterables;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import static com.cobblemon.mod.common.api.events.CobblemonEvents.*;

public class BattleRegistry {
    private static final Map<UUID, PokemonBattle> battles = new HashMap<>();

    public static PokemonBattle getBattle(UUID id) { return battles.get(id); }
    public static void register(PokemonBattle b) { battles.put(b.getBattleId(), b); }
    public static void closeBattle(PokemonBattle b) { battles.remove(b.getBattleId()); }
    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer p) { return battles.values().stream().filter(b -> in(b.getPlayerUUIDs(), p)).findFirst().orElse(null); }

    /**
     * Ends the battle at once with the caller's whole side as winners and nothing played, whereas
     * in Cobblemon the winners come from the battle being played out.
     */
    public static boolean win(ServerPlayer p) {
        PokemonBattle b = getBattleByParticipatingPlayer(p);
        if (b == null) return false;
        List<BattleActor> winners = b.getSide1().stream().anyMatch(a -> in(a.getPlayerUUIDs(), p)) ? b.getSide1() : b.getSide2();
        b.end(winners);
        closeBattle(b);
        BATTLE_VICTORY.emit(new BattleVictoryEvent(b, winners));
        return true;
    }

    public static boolean flee(ServerPlayer p) {
        PokemonBattle b = getBattleByParticipatingPlayer(p);
        if (b == null) return false;
        PlayerBattleActor actor = null;
        for (BattleActor a : b.actors()) if (a instanceof PlayerBattleActor pa && in(pa.getPlayerUUIDs(), p)) actor = pa;
        BATTLE_FLED.emit(new BattleFledEvent(b, actor));
        b.end(List.of());
        closeBattle(b);
        return true;
    }

    private static boolean in(Iterable<UUID> ids, ServerPlayer p) { return Iterables.contains(ids, p.getUUID()); }
}
