/* Stand-in for NeoForge's ServerLifecycleHooks: the server that is running. */
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }
    /**
     * Only sets or clears the server; NeoForge's hooks also post the matching lifecycle events.
     */
    public static void handleServerAboutToStart(MinecraftServer server) { current = server; }
    public static void handleServerStopped(MinecraftServer server) { current = null; }
}
