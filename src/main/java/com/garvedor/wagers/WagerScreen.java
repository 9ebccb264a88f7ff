/*
 * Client screen for a wager that draws whatever JSON state the server last sent and turns clicks
 * into JSON requests. update swaps in a new state, keeps local input such as the typed stake and
 * payment choice, restarts the countdown and reveal timers, and rebuilds the widgets. build picks
 * controls by phase: setup, pending, active or finished. paint copies the state and local timers
 * into a GamePainter.View each frame, and announce posts the final result of a coin flip or dice
 * wager to chat once.
 */
package com.garvedor.wagers;

import com.garvedor.wagers.ui.GamePainter;
import com.garvedor.wagers.ui.TablePaint;
import com.garvedor.wagers.ui.TableScreen;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public final class WagerScreen extends TableScreen {
    private JsonObject state;
    public String error = "";
    private boolean bank, submitted, confirmForfeit, announced;
    private int selected;
    private String amount = "50";
    /**
     * These are wall-clock milliseconds. changedAt marks the last state change and deadline adds
     * the server's seconds to it, while revealAt and roundRevealAt start the result and round
     * animations.
     */
    private long deadline, changedAt, revealAt, roundRevealAt;
    private final List<Button> rpsButtons = new ArrayList<>();
    private EditBox stake;
    private Button done;

    public WagerScreen(JsonObject state) {
        super("Flooker's Wagers");
        this.state = state;
        resetClock();
        // Opening on an already finished coin flip or dice wager starts its reveal now, and an
        // already completed round starts its round reveal.
        if (animated()) revealAt = System.currentTimeMillis();
        if (num("completedRound", 0) > 0) roundRevealAt = System.currentTimeMillis();
    }

    /**
     * Missing keys read as an empty string, false or the given default, so partial states still
     * render.
     */
    private String str(String k) { return state.has(k) ? state.get(k).getAsString() : ""; }
    private boolean flag(String k) { return state.has(k) && state.get(k).getAsBoolean(); }
    private int num(String k, int d) { return state.has(k) ? state.get(k).getAsInt() : d; }
    private boolean setup() { return str("kind").equals("setup"); }
    private boolean finished() { return str("status").equals("FINISHED"); }
    private boolean animated() {
        return finished() && flag("played")
                && (str("game").equals("COINFLIP") || str("game").equals("DICE"));
    }

    private void resetClock() {
        changedAt = System.currentTimeMillis();
        deadline = changedAt + num("seconds", 60) * 1000;
    }

    public void update(JsonObject next) {
        // Saves the typed stake before rebuilding, since build creates a new box filled from
        // amount.
        if (stake != null) amount = stake.getValue();
        String oldId = str("id");
        boolean wasFinished = finished();
        int previousRound = num("completedRound", 0);
        // A result for a different wager is posted before the old state is replaced, so it is not
        // lost when a new wager arrives.
        if (animated() && (!next.has("id") || !oldId.equals(next.get("id").getAsString()))) {
            announce();
        }
        state = next;
        // The round reveal restarts only when a new round has completed or a different wager
        // arrives, not on every update.
        if (num("completedRound", 0) > previousRound || !oldId.equals(str("id"))) {
            roundRevealAt = System.currentTimeMillis();
        }
        // Each server reply clears the pending submit, the forfeit confirmation and any error, and
        // restarts the countdown.
        submitted = false; confirmForfeit = false; error = ""; resetClock();
        // The result animation restarts when the wager has just finished or is a new one.
        // announced is cleared so the new result is posted once.
        if (animated() && (!wasFinished || !oldId.equals(str("id")))) {
            revealAt = changedAt;
            announced = false;
        }
        // Keep the player's own payment choice while they are still picking it.
        if (!setup() && (!str("status").equals("PENDING") || num("index", 0) != 1)) bank = flag("bank");
        rebuildWidgets();
    }

    @Override protected void build() {
        stake = null; done = null; rpsButtons.clear();
        if (setup()) {
            for (int i = 0; i < 4; i++) {
                int game = i;
                // Tiles lay out two per row. The chosen index is later looked up in
                // Rules.Game.values(), so tile order follows COINFLIP, DICE, BLACKJACK, RPS.
                gameTile(i, 30 + i % 2 * 160, 120 + i / 2 * 82, selected == i, () -> { selected = game; rebuildWidgets(); });
            }
            stake = new EditBox(font, 401, 130, 124, 18, Component.literal("Copper stake per player"));
            stake.setBordered(false); stake.setTextColor(TablePaint.CREAM); stake.setMaxLength(7);
            // The filter lets only digits through and the length cap keeps the value to seven of
            // them, so the parse in the handler mainly rejects a blank field.
            stake.setFilter(v -> v.matches("[0-9]*")); stake.setValue(amount);
            stake.setResponder(v -> amount = v); addRenderableWidget(stake);
            payment();
            control("Send challenge", 382, 320, 162, 26, 1, () -> {
                long n;
                try { n = Long.parseLong(amount); } catch (Exception e) { error = "Enter a stake in copper coins."; return; }
                // The stake must be from 1 to the server's max, which is 1000 when absent. An
                // error here returns without calling send.
                if (n < 1 || n > num("max", 1000)) { error = "Choose 1–" + num("max", 1000) + " copper per player."; return; }
                JsonObject j = request("create"); j.addProperty("target", str("target"));
                j.addProperty("game", Rules.Game.values()[selected].name()); j.addProperty("stake", n);
                j.addProperty("bank", bank); send(j);
            });
            control("Close", 16, 320, 112, 26, 0, this::onClose);
        } else if (str("status").equals("PENDING")) {
            // Index 1 is the challenged player, who alone chooses payment and accepts. The left
            // button cancels for index 0 and declines for index 1, and both send cancel.
            if (num("index", 0) == 1) {
                payment();
                control("Accept wager", 382, 320, 162, 26, 1, () -> { JsonObject j = request("accept"); j.addProperty("bank", bank); send(j); });
            }
            control(num("index", 0) == 0 ? "Cancel wager" : "Decline", 16, 320, 112, 26, 0, () -> send(request("cancel")));
            control("Close", 138, 320, 100, 26, 0, this::onClose);
        } else if (str("status").equals("ACTIVE")) {
            if (str("game").equals("BLACKJACK") && !flag("stood")) {
                control("Hit", 88, 278, 98, 21, 1, () -> move(0));
                control("Stand", 196, 278, 98, 21, 0, () -> move(1));
            }
            if (str("game").equals("RPS") && !flag("locked")) {
                String[] labels = {"Rock", "Paper", "Scissors"};
                for (int i = 0; i < 3; i++) {
                    int pick = i;
                    rpsButtons.add(gestureButton(labels[i], i, 31 + i * 108, 220, 104, () -> move(pick)));
                }
            }
            control("Leave table", 16, 320, 122, 26, 0, this::onClose);
            // Forfeit takes two clicks: the first sets confirmForfeit and shows a warning, the
            // second sends cancel. update clears the flag.
            control("Forfeit", 382, 320, 162, 26, 2, () -> {
                if (confirmForfeit) send(request("cancel"));
                else { confirmForfeit = true; error = "Forfeit loses your stake. Click Forfeit again to confirm."; }
            });
        } else {
            done = control("Done", 382, 320, 162, 26, 1, () -> {
                // During the first 2500 ms of a reveal, a click moves revealAt back so the
                // animation age reaches 2500 ms. A later click closes the screen.
                if (animated() && System.currentTimeMillis() - revealAt < GamePainter.REVEAL_MS) revealAt = System.currentTimeMillis() - GamePainter.REVEAL_MS;
                else onClose();
            });
        }
    }

    private void payment() {
        control(bank ? "Personal bank" : "Wallet + inventory", 394, 199, 138, 28, 0, () -> {
            bank = !bank; rebuildWidgets();
        });
    }

    private JsonObject request(String action) {
        JsonObject j = new JsonObject(); j.addProperty("action", action);
        if (state.has("id")) j.addProperty("id", str("id")); return j;
    }
    private void send(JsonObject j) {
        // Blocks repeat requests until a reply arrives through update, but a request that left an
        // error on screen may be sent again.
        if (submitted && !error.isEmpty()) submitted = false;
        if (submitted) return;
        submitted = true; error = "";
        Packets.request(j.toString());
    }
    private void move(int n) {
        // Rock-paper-scissors moves are ignored for 3200 ms after a round reveal starts, while
        // that round's result is still being shown.
        if (str("game").equals("RPS") && num("completedRound", 0) > 0
                && System.currentTimeMillis() - roundRevealAt < GamePainter.RPS_REVEAL_MS) return;
        JsonObject j = request("move"); j.addProperty("move", n); send(j);
    }

    @Override
    protected void paint(TablePaint.Canvas canvas, long now) {
        GamePainter.View v = new GamePainter.View();
        v.kind = str("kind"); v.status = str("status"); v.game = str("game");
        v.selected = selected;
        v.you = str("you"); v.opponent = setup() ? str("name") : str("opponent");
        v.amount = amount; v.stake = num("stake", 0); v.max = num("max", 1000); v.bank = bank;
        v.index = num("index", 0); v.winner = num("winner", -2); v.result = str("result");
        v.last = str("last"); v.error = error; v.played = flag("played");
        v.cards = str("cards"); v.opponentCards = str("opponentCards");
        v.hidden = num("opponentCardCount", 2); v.total = num("total", 0);
        v.opponentTotal = num("opponentTotal", 0); v.stood = flag("stood");
        v.opponentStood = flag("opponentStood"); v.locked = flag("locked");
        v.yourScore = num("yourScore", 0); v.opponentScore = num("opponentScore", 0);
        v.round = num("round", 1); v.coinFace = num("coinFace", 0);
        v.yourRoll = num("yourRoll", 1); v.opponentRoll = num("opponentRoll", 1);
        // Rounds the remaining time up to whole seconds and floors it at 0: 1500 ms left gives
        // 2499 / 1000 = 2.
        v.seconds = Math.max(0, (deadline - now + 999) / 1000); v.age = now - changedAt;
        v.revealAge = now - revealAt;
        v.completedRound = num("completedRound", 0); v.yourLastChoice = num("yourLastChoice", -1);
        v.opponentLastChoice = num("opponentLastChoice", -1); v.roundWinner = num("roundWinner", -2);
        v.roundRevealAge = now - roundRevealAt;
        boolean roundReveal = GamePainter.revealingRound(v);
        for (Button button : rpsButtons) {
            // Gesture buttons hide during a round reveal and stay disabled after a move is sent,
            // until the next update.
            button.visible = !roundReveal; button.active = !roundReveal && !submitted;
        }
        if (done != null) done.setMessage(Component.literal(GamePainter.revealing(v) ? "Skip animation" : "Done"));
        GamePainter.draw(canvas, v);
        // The result is announced as soon as the reveal animation ends, not only when the screen
        // closes.
        if (animated() && !GamePainter.revealing(v)) announce();
    }

    private void announce() {
        // announced limits this to one post per result. onClose and removed call it too, so
        // closing mid-animation still posts the result.
        if (announced || !animated()) return;
        announced = true;
        if (minecraft != null && minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.literal("[Wagers] " + str("result")), false);
        }
    }

    @Override public void onClose() { announce(); super.onClose(); }
    @Override public void removed() { announce(); super.removed(); }
}
