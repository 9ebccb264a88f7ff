/*
 * Runs two-player coin wagers on the server. A challenger sends "create" with an opponent, a
 * stake, a game and a payment source, and the opponent accepts. Both stakes are then taken through
 * Ledger, and Rules drives the game until finish settles it and reports the result. All state is
 * static: the match map and per-player request times, so every call must come from the server
 * thread that also runs tick. A match moves from PENDING to ACTIVE to FINISHED, and each change
 * reaches both clients through push.
 */
package com.garvedor.wagers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.LoggerFactory;

public final class Wagers {
    /**
     * Keyed by match id. Create refuses players who are already in a match, so the first match
     * that active finds for a player is their only one.
     */
    private static final Map<UUID, Match> matches = new HashMap<>();
    /**
     * Holds each player's last request time for throttling. It is cleared on logout and on
     * shutdown.
     */
    private static final Map<UUID, Long> recent = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new Gson();

    /**
     * The config value is read as an Integer on every call and widened. It caps the stake per
     * player, counted in copper coins.
     */
    public static long maxStake() { return Config.MAX_STAKE.get(); }

    /**
     * Slot 0 is always the challenger and slot 1 the opponent. The opponent's bank flag stays
     * false until accept. For resultWinner and Rules.winner, -2 means undecided, -1 means no
     * winner (refund or cancel), and 0 or 1 is the winner's slot.
     */
    private static class Match {
        final UUID id = UUID.randomUUID(); final UUID[] players; final String[] names; final boolean[] bank;
        final long stake; final Rules.Game game; final MoneyValue value; final MinecraftServer server;
        long deadline = System.currentTimeMillis() + 60000L; Rules rules; String status = "PENDING"; String result = "";
        int resultWinner = -2;

        Match(ServerPlayer first, ServerPlayer second, Rules.Game selected, long stake, boolean bank) {
            players = new UUID[]{first.getUUID(), second.getUUID()};
            names = new String[]{first.getGameProfile().getName(), second.getGameProfile().getName()};
            this.bank = new boolean[]{bank, false}; this.stake = stake; game = selected; value = Currency.value(stake); server = first.getServer();
        }

        /**
         * Returns -1 for anyone outside the match, and handle uses that to ignore the request.
         */
        int index(UUID p) { return players[0].equals(p) ? 0 : players[1].equals(p) ? 1 : -1; }
        /**
         * Returns null when that player is offline, so every caller checks for null.
         */
        ServerPlayer player(int i) { return server.getPlayerList().getPlayer(players[i]); }
    }

    public static boolean busy(UUID p) { return active(p) != null; }
    private static Match active(UUID p) { return matches.values().stream().filter(m -> m.index(p) >= 0).findFirst().orElse(null); }
    private static void error(ServerPlayer p, String text) { JsonObject j = new JsonObject(); j.addProperty("kind", "error"); j.addProperty("text", text); Packets.send(p, j.toString()); }

    /**
     * Only sends the setup screen. No match exists until the client answers with "create". Checks
     * use squared distance, so 256 means 16 blocks.
     */
    public static void open(ServerPlayer a, ServerPlayer b) {
        Match m = active(a.getUUID());
        if (m != null) { push(m); return; }
        if (PokemonWagers.busy(a.getUUID()) || PokemonWagers.busy(b.getUUID())) { error(a, "A player has a Pokémon battle wager open. Use /wager resume."); return; }
        if (a == b || a.level() != b.level() || a.distanceToSqr(b) > 256) { error(a, "Choose another player within 16 blocks."); return; }
        if (active(b.getUUID()) != null) { error(a, "That player already has a wager open."); return; }
        JsonObject j = new JsonObject(); j.addProperty("kind", "setup"); j.addProperty("target", b.getUUID().toString()); j.addProperty("name", b.getGameProfile().getName()); j.addProperty("max", maxStake()); Packets.send(a, j.toString());
    }

    /**
     * An open Pokémon battle wager takes precedence over a coin wager.
     */
    public static void resume(ServerPlayer p) {
        if (PokemonWagers.resume(p)) return;
        Match m = active(p.getUUID());
        if (m == null) error(p, "No open wager. Look at a player and use R → Gamble.");
        else push(m);
    }

    public static void handle(ServerPlayer p, String json) {
        // Requests closer than 100 ms to the previous one from the same player are rejected
        long now = System.currentTimeMillis(); Long old = recent.put(p.getUUID(), now);
        if (old != null && now - old < 100L) { error(p, "Please wait a moment, then try again."); return; }
        try {
            // A body that is not JSON, a missing, null or non-string field, a bad UUID, an unknown
            // game name or a non-object body ends in the catch below with a generic error.
            JsonObject j = JsonParser.parseString(json).getAsJsonObject(); String action = j.get("action").getAsString();
            if (action.startsWith("battle_")) { PokemonWagers.handle(p, j); return; }
            if (action.equals("open")) { ServerPlayer b = p.getServer().getPlayerList().getPlayer(UUID.fromString(j.get("target").getAsString())); if (b != null) open(p, b); return; }
            if (action.equals("resume")) { resume(p); return; }
            if (action.equals("create")) {
                ServerPlayer b = p.getServer().getPlayerList().getPlayer(UUID.fromString(j.get("target").getAsString()));
                // Every check from open runs again, because a client can send "create" without
                // going through open.
                if (b == null || b == p || p.level() != b.level() || p.distanceToSqr(b) > 256) { error(p, "Opponent must be nearby and online."); return; }
                if (active(p.getUUID()) != null || active(b.getUUID()) != null || PokemonWagers.busy(p.getUUID()) || PokemonWagers.busy(b.getUUID())) { error(p, "One player already has an open wager."); return; }
                // With a maximum of 1000, stakes of 0 and 1001 are both refused.
                long stake = j.get("stake").getAsLong(); if (stake < 1 || stake > maxStake()) { error(p, "Stake must be 1–" + maxStake() + " copper coins per player."); return; }
                boolean bank = j.get("bank").getAsBoolean(); Rules.Game game = Rules.Game.valueOf(j.get("game").getAsString()); Match m = new Match(p, b, game, stake, bank);
                // Only the challenger's funds are checked here. Nothing is taken until the
                // opponent accepts.
                if (!Currency.canPay(p, bank, m.value)) { error(p, "Not enough money in the selected payment source."); return; }
                matches.put(m.id, m); push(m);
                b.sendSystemMessage(Component.literal(p.getGameProfile().getName() + " challenged you to " + game + " for " + stake + " copper. ")
                        .append(Component.literal("[Open wager]").withStyle(s -> s.withColor(0x61DFC7).withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/wager resume")))));
                return;
            }
            // Unknown ids and requests from non-participants are dropped without any reply.
            Match m = matches.get(UUID.fromString(j.get("id").getAsString())); if (m == null) return; int i = m.index(p.getUUID()); if (i < 0) return;
            // Only slot 1 can accept, and only while the match is pending.
            if (action.equals("accept") && m.status.equals("PENDING") && i == 1) {
                if (now > m.deadline) { finish(m, -1, "Challenge expired."); return; }
                ServerPlayer a = m.player(0); if (a == null || a.level() != p.level() || a.distanceToSqr(p) > 256) { finish(m, -1, "Challenger is no longer nearby."); return; }
                m.bank[1] = j.get("bank").getAsBoolean();
                // Both players are checked before anything is taken, so a shortfall leaves the
                // match pending and lets the opponent retry.
                if (!Currency.canPay(a, m.bank[0], m.value) || !Currency.canPay(p, m.bank[1], m.value)) { error(p, "One player cannot cover the stake. No coins were taken."); return; }
                if (!Ledger.take(m.id + ":0", a, m.bank[0], m.value)) { error(p, "Challenger payment failed."); return; }
                // The second take failed after the first succeeded, so the whole match id is
                // settled with -1 to return the challenger's stake.
                if (!Ledger.take(m.id + ":1", p, m.bank[1], m.value)) { Ledger.settle(m.id.toString(), -1); error(p, "Payment failed; challenger refunded."); return; }
                m.status = "ACTIVE"; m.deadline = now + 60000L; m.rules = new Rules(m.game, random);
                // Some games are decided when Rules is built, and then the match finishes at once.
                if (m.rules.winner != -2) finish(m, m.rules.winner, m.rules.last); else push(m); return;
            }
            // An active match forfeits to the other slot: when slot 0 cancels, slot 1 wins.
            if (action.equals("cancel")) { if (m.status.equals("PENDING")) finish(m, -1, "Challenge cancelled. No coins taken."); else if (m.status.equals("ACTIVE")) finish(m, 1 - i, m.names[i] + " forfeited."); return; }
            // A late move never counts. The timeout settles the match instead.
            if (!action.equals("move") || !m.status.equals("ACTIVE")) return; if (now > m.deadline) { timeout(m); return; }
            int round = m.rules.round; if (!m.rules.act(i, j.get("move").getAsInt())) return;
            // The timer resets only when the round advances. A player who has already moved cannot
            // extend the opponent's time.
            if (m.rules.round != round) m.deadline = now + 60000L;
            if (m.rules.winner != -2) finish(m, m.rules.winner, m.rules.last); else push(m);
        } catch (JsonParseException | UnsupportedOperationException | IllegalArgumentException | IllegalStateException | NullPointerException ex) { error(p, "Wager request could not be completed."); LoggerFactory.getLogger("flookerswagers").warn("Wager request failed", ex); }
    }

    /**
     * Removing the match first makes later calls from tick, logout or cancel return early, so a
     * match is settled only once. A pending match has nothing taken, so only ACTIVE matches go to
     * Ledger. A stake of 50 is announced as "wins 100 copper".
     */
    private static void finish(Match m, int winner, String reason) {
        if (matches.remove(m.id) == null) return;
        if (m.status.equals("ACTIVE")) { Ledger.settle(m.id.toString(), winner); m.result = reason + (winner < 0 ? " Stakes refunded." : " " + m.names[winner] + " wins " + m.stake * 2 + " copper!"); }
        else m.result = reason;
        m.resultWinner = winner; m.status = "FINISHED"; push(m);
        // Coin flip and dice results skip the chat summary once a game has started. Cancelled or
        // expired challenges always get it.
        if (m.rules == null || (m.game != Rules.Game.COINFLIP && m.game != Rules.Game.DICE)) for (int i = 0; i < 2; i++) { ServerPlayer p = m.player(i); if (p != null) p.sendSystemMessage(Component.literal("[Wagers] " + m.result)); }
    }

    /**
     * Sends each online player their own view: index, you and opponent are mirrored per slot. The
     * seconds value rounds up and never goes below zero, so 1500 ms left shows as 2.
     */
    private static void push(Match m) {
        for (int i = 0; i < 2; i++) { ServerPlayer p = m.player(i); if (p != null) {
            JsonObject j = new JsonObject(); j.addProperty("kind", "match"); j.addProperty("id", m.id.toString()); j.addProperty("status", m.status); j.addProperty("game", m.game.name()); j.addProperty("stake", m.stake); j.addProperty("index", i); j.addProperty("you", m.names[i]); j.addProperty("opponent", m.names[1 - i]); j.addProperty("challenger", m.names[0]); j.addProperty("creatorBank", m.bank[0]); j.addProperty("bank", m.bank[i]); j.addProperty("result", m.result); j.addProperty("seconds", Math.max(0L, (m.deadline - System.currentTimeMillis() + 999L) / 1000L));
            // Rules is still null while the match is pending.
            PresentationData.append(j, m.rules, i, m.status.equals("FINISHED"), m.resultWinner);
            Packets.send(p, j.toString());
        } }
    }

    private static void timeout(Match m) {
        if (m.status.equals("PENDING")) { finish(m, -1, "Challenge expired. No coins taken."); return; }
        // The player who had already acted wins; if both or neither did, stakes are refunded
        Rules r = m.rules; boolean firstReady = m.game == Rules.Game.BLACKJACK ? r.stood[0] : r.choices[0] >= 0;
        boolean secondReady = m.game == Rules.Game.BLACKJACK ? r.stood[1] : r.choices[1] >= 0;
        // If only slot 0 was ready, slot 0 wins. If both or neither were ready, the stakes are
        // refunded.
        finish(m, firstReady == secondReady ? -1 : firstReady ? 0 : 1, "Turn timed out.");
    }

    /**
     * Runs once every 20 server ticks.
     */
    public static void tick(MinecraftServer s) {
        if (s.getTickCount() % 20 != 0) return;
        // Iterates over a copy because finish removes matches from the map.
        for (Match m : List.copyOf(matches.values())) if (System.currentTimeMillis() > m.deadline) timeout(m);
        Ledger.deliver();
    }

    /**
     * Leaving an active match loses it to the other slot. Leaving a pending one just cancels it.
     */
    public static void logout(UUID p) { recent.remove(p); Match m = active(p); if (m != null) finish(m, m.status.equals("ACTIVE") ? 1 - m.index(p) : -1, "Player disconnected."); }
    /**
     * Every match is refunded before Ledger.stop, so settlements are issued before the ledger
     * stops.
     */
    public static void shutdown(MinecraftServer s) { for (Match m : List.copyOf(matches.values())) finish(m, -1, "Server stopping."); recent.clear(); Ledger.stop(); }
}
