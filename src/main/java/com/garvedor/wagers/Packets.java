/*
 * Defines three custom network payloads that carry JSON text and registers their handlers. The
 * client sends Request and BattleSetup payloads, which the server passes to Wagers.handle and
 * PokemonWagers.open. The server sends Update payloads back, which the client passes to the
 * replaceable clientHandler. Each codec caps the string length it will write and read.
 */
package com.garvedor.wagers;

import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Network payloads with split Request/Update channels and a battle setup channel.
 */
public final class Packets {

    // Payload registrar version
    private static final String PROTOCOL = "4";

    // Client-side callback invoked with the JSON of each update
    public static Consumer<String> clientHandler = s -> {};

    // ===== Records / Payloads =====
    public record Update(String json) implements CustomPacketPayload {
        /**
         * Each payload type gets its own id under the "flookerswagers" namespace, built by rl.
         */
        public static final Type<Update> TYPE = new Type<>(rl("update"));
        /**
         * Both sides use the same 16000 cap. writeUtf throws on a longer string, so a server JSON
         * above the cap cannot be sent.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Update> CODEC =
                StreamCodec.of(
                        (buf, v) -> buf.writeUtf(v.json, 16000), // server -> client (bigger)
                        buf -> new Update(buf.readUtf(16000))
                );
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Request(String json) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(rl("request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC =
                StreamCodec.of(
                        (buf, v) -> buf.writeUtf(v.json, 2048), // client -> server (smaller)
                        buf -> new Request(buf.readUtf(2048))
                );
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record BattleSetup(String json, BattleFormat format) implements CustomPacketPayload {
        public static final Type<BattleSetup> TYPE = new Type<>(rl("battle_setup"));
        /**
         * The writer puts the JSON before the battle format, and the reader must consume them in
         * that same order or the format will be read from the wrong bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BattleSetup> CODEC =
                StreamCodec.of(
                        (buf, v) -> { buf.writeUtf(v.json, 2048); v.format.saveToBuffer(buf); },
                        buf -> new BattleSetup(buf.readUtf(2048), BattleFormat.Companion.loadFromBuffer(buf))
                );
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // ===== Registration =====
    public static void register(RegisterPayloadHandlersEvent e) {
        // Client and server must register under the same PROTOCOL string for these channels to be
        // accepted.
        PayloadRegistrar r = e.registrar(PROTOCOL);

        // to server
        r.playToServer(BattleSetup.TYPE, BattleSetup.CODEC, (msg, ctx) -> {
            // Handlers are deferred with enqueueWork so that wager logic runs on the main thread
            // instead of the network thread.
            ctx.enqueueWork(() -> {
                // If the sender is not a ServerPlayer, the message is dropped silently.
                if (ctx.player() instanceof ServerPlayer p) PokemonWagers.open(p, msg.json, msg.format);
            });
        });
        // to server
        r.playToServer(Request.TYPE, Request.CODEC, (msg, ctx) -> {
            ctx.enqueueWork(() -> {
                if (ctx.player() instanceof ServerPlayer p) Wagers.handle(p, msg.json);
            });
        });

        // to client
        r.playToClient(Update.TYPE, Update.CODEC, (msg, ctx) -> {
            // clientHandler is read when the work runs, so a handler assigned after registration
            // still receives updates. Until then, updates are ignored.
            ctx.enqueueWork(() -> clientHandler.accept(msg.json));
        });
    }

    // ===== Helpers =====
    public static void send(ServerPlayer p, String json) {
        PacketDistributor.sendToPlayer(p, new Update(json)); // server -> client
    }

    public static void request(String json) {
        // This is called from the client, and the JSON must fit the 2048 cap of Request.CODEC.
        PacketDistributor.sendToServer(new Request(json)); // client -> server
    }

    // ===== Utils =====
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("flookerswagers", path);
    }
}
