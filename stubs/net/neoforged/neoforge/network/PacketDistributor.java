/*
 * Stand-in for NeoForge's PacketDistributor: encodes each payload with its registered codec,
 * decodes it on the other side and runs the registered handler there.
 */
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft client = Minecraft.of(player.getUUID());
        if (client == null) return;
        deliver(PayloadRegistrar.TO_CLIENT, payload, client.player, client);
        for (CustomPacketPayload p : more) deliver(PayloadRegistrar.TO_CLIENT, p, client.player, client);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        if (sender == null) return;
        deliver(PayloadRegistrar.TO_SERVER, payload, sender, null);
        for (CustomPacketPayload p : more) deliver(PayloadRegistrar.TO_SERVER, p, sender, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Channel<?>> channels, T payload, Player receiver, Minecraft client) {
        PayloadRegistrar.Channel<T> channel = (PayloadRegistrar.Channel<T>) channels.get(payload.type());
        if (channel == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        // The payload is encoded and decoded at once in memory, with no connection between the
        // sides, unlike NeoForge, which sends it over the network.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        channel.codec().encode(buf, payload);
        T received = channel.codec().decode(buf);
        IPayloadContext context = new IPayloadContext() {
            @Override public Player player() { return receiver; }
            // This stub runs the work at once on the calling thread and returns a completed
            // future, while NeoForge queues it for the receiving side's main thread.
            @Override public CompletableFuture<Void> enqueueWork(Runnable work) { work.run(); return CompletableFuture.completedFuture(null); }
        };
        if (client == null) channel.handler().handle(received, context);
        else client.run(() -> {
            Minecraft.log.accept(receiver.getGameProfile().getName() + " received " + received);
            channel.handler().handle(received, context);
        });
    }
}
