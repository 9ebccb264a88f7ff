/* Stand-in for Cobblemon's BattleBuilder: starts player battles after checking players and leads. */
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    public BattleStartResult pvp1v1(ServerPlayer p1, ServerPlayer p2, UUID lead1, UUID lead2, BattleFormat format) { return start(Arrays.asList(p1, p2), Arrays.asList(lead1, lead2), format); }
    public BattleStartResult pvp2v2(List<ServerPlayer> players, List<UUID> leads, BattleFormat format) { return start(players, leads, format); }

    private BattleStartResult start(List<ServerPlayer> players, List<UUID> leads, BattleFormat format) {
        List<String> errors = new ArrayList<>();
        List<BattleActor> side1 = new ArrayList<>(), side2 = new ArrayList<>();
        for (ServerPlayer p : players) if (BattleRegistry.getBattleByParticipatingPlayer(p) != null) errors.add(p.getGameProfile().getName() + " is already in a battle.");
        for (int i = 0; i < players.size(); i++) {
            ServerPlayer p = players.get(i);
            boolean ok = false;
            for (Pokemon mon : Cobblemon.INSTANCE.getStorage().getParty(p)) ok |= mon.getUuid().equals(leads.get(i)) && mon.getCurrentHealth() > 0;
            if (!ok) errors.add(p.getGameProfile().getName() + "'s lead Pokémon cannot battle.");
            (i < players.size() / 2 ? side1 : side2).add(new PlayerBattleActor(p.getUUID()));
        }
        if (!errors.isEmpty()) return new ErroredBattleStart(errors);
        // Only a battle record is registered here and nothing is simulated, whereas Cobblemon's
        // builder starts a Showdown battle.
        PokemonBattle battle = new PokemonBattle(format, side1, side2);
        BattleRegistry.register(battle);
        return new SuccessfulBattleStart(battle);
    }
}
