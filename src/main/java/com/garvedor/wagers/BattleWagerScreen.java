/*
 * Client screen for a Pokémon battle wager, painted by BattlePainter from the last battle_setup or
 * battle_match state that the server sent. In setup the challenger types a stake, picks a payment
 * source and sends battle_create. While pending, each player who has not approved picks a source
 * and sends battle_accept, and any player may decline with battle_cancel. A finished wager shows
 * Done.
 */
package com.garvedor.wagers;

import com.garvedor.wagers.ui.BattlePainter;
import com.garvedor.wagers.ui.TablePaint;
import com.garvedor.wagers.ui.TableScreen;
import com.google.gson.JsonObject;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * Holds the server's last state, the player's local stake text and payment choice, and a
 * countdown. update swaps in a new state and rebuilds the widgets, and build picks the widgets
 * from setup(), pending() and the state's accepted flag.
 */
public final class BattleWagerScreen extends TableScreen {
    /**
     * Read only through str, flag and num, and replaced only by update.
     */
    private JsonObject state;
    public String error = "";
    /**
     * bank is the payment source shown on the toggle and sent with create or accept. submitted
     * stays true from a send until the next update.
     */
    private boolean bank, submitted;
    /**
     * Kept apart from the EditBox because build makes a new box from it on every rebuild; 50 is
     * the first stake shown.
     */
    private String amount = "50";
    /**
     * Wall-clock milliseconds at which the shown countdown reaches zero.
     */
    private long deadline;
    private EditBox stake;

    public BattleWagerScreen(JsonObject state) {
        super("Flooker's Wagers");
        this.state = state;
        sync();
    }

    /**
     * A missing key reads as "", so setup() and pending() are false when kind or status is absent.
     */
    private String str(String k) { return state.has(k) ? state.get(k).getAsString() : ""; }
    private boolean flag(String k) { return state.has(k) && state.get(k).getAsBoolean(); }
    private int num(String k, int d) { return state.has(k) ? state.get(k).getAsInt() : d; }
    private boolean setup() { return str("kind").equals("battle_setup"); }
    /**
     * A battle_match only counts as pending when its status is PENDING; FINISHED and other
     * statuses fall through to the last branch of build.
     */
    private boolean pending() { return !setup() && str("status").equals("PENDING"); }

    /**
     * Restarts the countdown, and takes the server's payment source unless this player is still
     * picking it.
     */
    private void sync() {
        // Falls back to 60 seconds, so a state with seconds 45 sets the deadline 45000 ms after
        // now.
        deadline = System.currentTimeMillis() + num("seconds", 60) * 1000L;
        // In setup the choice is always local. While pending, a player who has not approved keeps
        // their own toggle, so an update can't flip it under them.
        if (!setup() && (!pending() || flag("accepted"))) bank = flag("bank");
    }

    public void update(JsonObject next) {
        // Saves the typed stake before rebuildWidgets throws the old box away.
        if (stake != null) amount = stake.getValue();
        // Clears submitted so the buttons can send again once the server has answered.
        state = next; submitted = false; error = "";
        sync();
        rebuildWidgets();
    }

    @Override protected void build() {
        // Outside setup no box exists, so the next update must not read a stale one.
        stake = null;
        if (setup()) {
            stake = new EditBox(font, 35, 250, 132, 18, Component.literal("Copper stake per player"));
            stake.setBordered(false); stake.setTextColor(TablePaint.CREAM); stake.setMaxLength(7);
            // Digits only, at most 7 of them, so any accepted text fits in a long.
            stake.setFilter(v -> v.matches("[0-9]*")); stake.setValue(amount);
            stake.setResponder(v -> amount = v); addRenderableWidget(stake);
            payment();
            control("Send wager", 382, 320, 162, 26, 1, () -> {
                long n;
                // An empty box fails Long.parseLong and ends up here.
                try { n = Long.parseLong(amount); } catch (Exception e) { error = "Enter a stake in copper coins."; return; }
                // Checked against the server's max, or 1000 when none is sent. For example, 0
                // gives "Choose 1–1000 copper per player." and nothing is sent.
                if (n < 1 || n > num("max", 1000)) { error = "Choose 1–" + num("max", 1000) + " copper per player."; return; }
                // Echoes the server's draft back so the create request refers to this setup.
                JsonObject j = request("battle_create"); j.addProperty("draft", str("draft"));
                j.addProperty("stake", n); j.addProperty("bank", bank); send(j);
            });
            control("Close", 16, 320, 112, 26, 0, this::onClose);
        } else if (str("status").equals("FINISHED")) {
            control("Done", 382, 320, 162, 26, 1, this::onClose);
        } else {
            if (pending() && !flag("accepted")) {
                payment();
                control("Approve stake", 382, 320, 162, 26, 1, () -> { JsonObject j = request("battle_accept"); j.addProperty("bank", bank); send(j); });
            }
            // Shown to every player while the wager is pending, including those who have already
            // approved.
            if (pending()) control("Decline", 16, 320, 112, 26, 0, () -> send(request("battle_cancel")));
            // Moves right to make room when Decline sits at 16.
            control("Close", pending() ? 138 : 16, 320, 100, 26, 0, this::onClose);
        }
    }

    private void payment() {
        control(bank ? "Personal bank" : "Wallet + inventory", 212, 248, 136, 28, 0, () -> {
            // Rebuilds so that the toggle's label names the new source.
            bank = !bank; rebuildWidgets();
        });
    }

    private JsonObject request(String action) {
        JsonObject j = new JsonObject(); j.addProperty("action", action);
        // The id is added only when the state carries one.
        if (state.has("id")) j.addProperty("id", str("id")); return j;
    }

    /**
     * Blocks repeat requests until the server answers, unless the last one left an error.
     */
    private void send(JsonObject j) {
        // A second click while the first request is unanswered is dropped. Once an error has
        // arrived, a retry goes through.
        if (submitted && error.isEmpty()) return;
        submitted = true; error = "";
        Packets.request(j.toString());
    }

    @Override
    protected void paint(TablePaint.Canvas canvas, long now) {
        BattlePainter.View v = new BattlePainter.View();
        v.setup = setup(); v.accepted = flag("accepted"); v.bank = bank;
        if (!setup()) v.status = str("status");
        v.format = str("format"); v.teamA = str("teamA"); v.teamB = str("teamB");
        v.amount = amount; v.progress = str("progress"); v.error = error; v.result = str("result");
        v.count = num("count", 2); v.stake = num("stake", 0); v.max = num("max", 1000);
        v.level = num("level", -1); v.yourTeam = num("yourTeam", 1); v.winnerTeam = num("winnerTeam", -1);
        // Rounds up to whole seconds, so 1500 ms left shows 2 and 1 ms left shows 1. Once the
        // deadline has passed, it stays at 0.
        v.seconds = Math.max(0, (deadline - now + 999) / 1000);
        BattlePainter.draw(canvas, v);
    }
}
