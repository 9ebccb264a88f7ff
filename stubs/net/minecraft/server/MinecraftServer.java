/* Stand-in for Minecraft's server: a player list, a tick counter, a task queue and a world folder. */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final PlayerList players = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Path world;
    private int ticks;

    public MinecraftServer(Path world) { this.world = world; }

    public PlayerList getPlayerList() { return players; }
    public int getTickCount() { return ticks; }
    public Path getWorldPath(LevelResource resource) { return world.resolve(resource.getId()).normalize(); }
    /** Queues the task for the server thread, which runs it at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: runs the queued tasks, then counts the tick. */
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ticks++;
    }
}
