/*
 * The mod's entry point, which NeoForge constructs with the mod bus and the mod's container. It
 * registers the server config and the payloads, passes server ticks, logouts and the server
 * stopping on to Wagers and PokemonWagers, subscribes to Cobblemon's battle events, registers
 * /wager resume, which every chat link runs, and on the client hands server updates to Client.
 */
package com.garvedor.wagers;

import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("flookerswagers")
public final class FlookersWagers {
    public FlookersWagers(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        modBus.addListener(Packets::register);
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> { Wagers.tick(e.getServer()); PokemonWagers.tick(e.getServer()); });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> { Wagers.logout(e.getEntity().getUUID()); PokemonWagers.logout(e.getEntity().getUUID()); });
        // Battle refunds come first: Wagers.shutdown ends in Ledger.stop.
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent e) -> { PokemonWagers.shutdown(); Wagers.shutdown(e.getServer()); });
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> e.getDispatcher().register(Commands.literal("wager")
                .then(Commands.literal("resume").executes(c -> { Wagers.resume(c.getSource().getPlayerOrException()); return 1; }))));
        PokemonWagers.subscribe();
        if (FMLEnvironment.dist == Dist.CLIENT) Packets.clientHandler = Client::handle;
    }
}
