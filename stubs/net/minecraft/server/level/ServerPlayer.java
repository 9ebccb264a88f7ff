/* Stand-in for Minecraft's ServerPlayer: system messages reach that player's client chat. */
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, Level level, GameProfile profile) { super(level, profile); this.server = server; }

    public MinecraftServer getServer() { return server; }

    /**
     * Reaches the client directly, not by packet; with no client for this UUID the message is
     * dropped.
     */
    public void sendSystemMessage(Component message) {
        Minecraft client = Minecraft.of(getUUID());
        if (client != null) client.run(() -> client.player.displayClientMessage(message, false));
    }
}
