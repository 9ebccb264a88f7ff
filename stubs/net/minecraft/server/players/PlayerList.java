/* Stand-in for Minecraft's PlayerList: the players online, by UUID. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer getPlayer(UUID id) { return players.get(id); }
    /**
     * Returns a copy, where Minecraft returns its live list.
     */
    public List<ServerPlayer> getPlayers() { return new ArrayList<>(players.values()); }
    public void add(ServerPlayer p) { players.put(p.getUUID(), p); }
    public void remove(ServerPlayer p) { players.remove(p.getUUID()); }
}
