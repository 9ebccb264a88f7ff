/*
 * Holds the stakes taken for each match and the payouts owed, in one file in the world folder.
 * take records a stake under matchId:slot; settle and settleTeam turn a match's stakes into
 * payouts, which deliver pays into the source each player paid from once that player is online.
 * The file is written on every change and read at the first use after a start, when any stake
 * still held (the server stopped mid-game) becomes a payout back to its payer.
 */
package com.garvedor.wagers;

import com.google.gson.Gson;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Ledger {
    private record Entry(UUID player, boolean bank, long copper) {}
    private record Saved(Map<String, Entry> stakes, List<Entry> owed) {}

    private static final Gson gson = new Gson();
    private static Map<String, Entry> stakes = new LinkedHashMap<>();
    private static List<Entry> owed = new ArrayList<>();
    /**
     * Null until the first use after a start, and again after stop.
     */
    private static Path file;

    private Ledger() {}

    private static void load() {
        if (file != null) return;
        file = ServerLifecycleHooks.getCurrentServer().getWorldPath(LevelResource.ROOT).resolve("flookerswagers-ledger.json");
        stakes = new LinkedHashMap<>(); owed = new ArrayList<>();
        if (!Files.exists(file)) return;
        try {
            Saved saved = gson.fromJson(Files.readString(file), Saved.class);
            owed.addAll(saved.owed); owed.addAll(saved.stakes.values());
        } catch (IOException e) { throw new UncheckedIOException(e); }
        save();
    }

    private static void save() {
        try { Files.writeString(file, gson.toJson(new Saved(stakes, owed))); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Takes the whole stake from the chosen source and records it under key (matchId:slot), or
     * returns false with nothing taken or recorded.
     */
    public static boolean take(String key, ServerPlayer p, boolean bank, MoneyValue value) {
        load();
        if (!Currency.take(p, bank, value)) return false;
        stakes.put(key, new Entry(p.getUUID(), bank, value.getCoreValue())); save();
        return true;
    }

    /**
     * Removes and returns the match's recorded stakes by slot, so a match is settled once.
     */
    private static Map<Integer, Entry> release(String matchId) {
        Map<Integer, Entry> held = new HashMap<>();
        for (Iterator<Map.Entry<String, Entry>> it = stakes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Entry> e = it.next();
            if (!e.getKey().startsWith(matchId + ":")) continue;
            held.put(Integer.parseInt(e.getKey().substring(matchId.length() + 1)), e.getValue()); it.remove();
        }
        return held;
    }

    /**
     * Winner 0 or 1: that slot's payer receives every stake of the match. -1 (or a slot with no
     * stake): each stake goes back to whoever paid it.
     */
    public static void settle(String matchId, int winner) {
        load();
        Map<Integer, Entry> held = release(matchId); Entry w = held.get(winner);
        if (w != null) owed.add(new Entry(w.player, w.bank, held.values().stream().mapToLong(Entry::copper).sum()));
        else owed.addAll(held.values());
        save(); deliver();
    }

    /**
     * Team 0 or 1: each player of that team (roster slots team * teamSize onwards) receives twice
     * their stake. -1: each stake goes back to whoever paid it.
     */
    public static void settleTeam(String matchId, int players, int teamSize, int team) {
        load();
        Map<Integer, Entry> held = release(matchId);
        for (int i = 0; i < players; i++) {
            Entry e = held.get(i);
            if (e != null && team < 0) owed.add(e);
            else if (e != null && i / teamSize == team) owed.add(new Entry(e.player, e.bank, e.copper * 2));
        }
        save(); deliver();
    }

    /**
     * Pays each owed payout whose player is online; the rest wait.
     */
    public static void deliver() {
        load();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (owed.removeIf(e -> { ServerPlayer p = server.getPlayerList().getPlayer(e.player); return p != null && Currency.pay(p, e.bank, Currency.value(e.copper)); })) save();
    }

    /**
     * At shutdown: pays what it can, keeps the rest in the file, and reads it again at the next
     * start.
     */
    public static void stop() {
        if (file == null) return;
        deliver(); file = null;
    }
}
