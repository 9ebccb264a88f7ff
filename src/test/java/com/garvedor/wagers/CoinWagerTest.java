/*
 * The coin wagers as players play them through the launcher: the wheel, the table screen, the
 * four games, and the ways a wager ends.
 */
package com.garvedor.wagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;

import host.Launcher;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/**
 * The assertions imply a default stake of 50 and 500 copper in each wallet and bank at the start.
 * Each test chains from the balances of its earlier steps.
 */
class CoinWagerTest extends HostTest {
    /**
     * Ends with an ACTIVE rock/paper/scissors game at the default stake of 50, so the winner takes
     * 100.
     */
    static final String[] RPS = {"Ash gamble Misty", "Ash click Rock / paper / scissors", "Ash click Send challenge", "Misty click Accept wager"};

    @Test void gambleOpensTheTableInSetup() throws Exception {
        play("Ash gamble Misty");
        assertEquals("setup", last("Ash").get("kind").getAsString());
        // Matches MAX_STAKE's default of 1000.
        assertEquals(1000, last("Ash").get("max").getAsInt());
        assertEquals(List.of("Coin flip", "Dice roll", "Blackjack", "Rock / paper / scissors", "Copper stake per player", "Wallet + inventory", "Send challenge", "Close"), labels("Ash"));
    }

    @Test void gambleRefusesFarSelfAndBusyPlayers() throws Exception {
        // A target 20 blocks away and targeting yourself give the same message, once each.
        play("Misty move 20 64 0", "Ash gamble Misty", "Ash gamble Ash");
        assertEquals(2, chat("Ash").stream().filter(c -> c.getString().equals("[Wagers] Choose another player within 16 blocks.")).count());
        assertNull(screen("Ash"));
        // Dawn is busy with Brock's pending challenge.
        play("Brock gamble Dawn", "Brock click Send challenge", "Ash gamble Dawn");
        assertEquals("[Wagers] That player already has a wager open.", lastChat("Ash"));
    }

    @Test void challengeReachesBothPlayersWithNothingTaken() throws Exception {
        // Clicking Wallet + inventory switches Ash to the bank, which is why creatorBank is true.
        // The bank stays at 500 because nothing is taken before accept.
        play("Ash gamble Misty", "Ash click Blackjack", "Ash type 40", "Ash click Wallet + inventory", "Ash click Send challenge");
        JsonObject m = last("Misty");
        assertEquals(List.of("PENDING", "BLACKJACK", 40L, true), List.of(m.get("status").getAsString(), m.get("game").getAsString(), m.get("stake").getAsLong(), m.get("creatorBank").getAsBoolean()));
        assertInstanceOf(WagerScreen.class, screen("Misty"));
        Component link = chat("Misty").getLast().getSiblings().getFirst();
        assertEquals("[Open wager]", link.getString());
        assertEquals("/wager resume", link.getStyle().getClickEvent().getValue());
        assertEquals(500, bank("Ash"));
    }

    @Test void badStakesAreRefused() throws Exception {
        play("Ash gamble Misty", "Ash type ", "Ash click Send challenge");
        assertEquals("Enter a stake in copper coins.", ((WagerScreen) screen("Ash")).error);
        // Both one below and one above the range 1–1000 are refused on the client.
        for (String stake : List.of("0", "1001")) {
            play("Ash type " + stake, "Ash click Send challenge");
            assertEquals("Choose 1–1000 copper per player.", ((WagerScreen) screen("Ash")).error);
        }
        assertEquals("setup", last("Ash").get("kind").getAsString());
        // 600 passes the client check, but Ash holds only 500 in the chosen source, so the server
        // refuses.
        play("Ash type 600", "Ash click Send challenge");
        assertEquals("Not enough money in the selected payment source.", ((WagerScreen) screen("Ash")).error);
        assertNull(screen("Misty"));
    }

    @Test void malformedRequestsGetAnErrorReply() throws Exception {
        play("Ash gamble Misty");
        // Unparsable JSON and a null action both get the same generic error reply.
        for (String body : List.of("{", "{\"action\":null}")) {
            ((WagerScreen) screen("Ash")).error = "";
            host.client("Ash").run(() -> Packets.request(body));
            assertEquals("Wager request could not be completed.", ((WagerScreen) screen("Ash")).error);
            Thread.sleep(150);
        }
    }

    @Test void resumeReopensTheOpenWager() throws Exception {
        // With no wager open, resume only posts a hint in chat.
        play("Ash /wager resume");
        assertEquals("[Wagers] No open wager. Look at a player and use R → Gamble.", lastChat("Ash"));
        // Closing the screen leaves the challenge pending.
        play("Ash gamble Misty", "Ash click Send challenge", "Misty click Close");
        assertNull(screen("Misty"));
        play("Misty /wager resume");
        assertInstanceOf(WagerScreen.class, screen("Misty"));
        assertEquals("PENDING", status("Misty"));
    }

    @Test void acceptTakesBothStakesFromTheChosenSources() throws Exception {
        // Misty has 10 in the wallet and 100 in the inventory. A stake of 40 empties the wallet
        // and takes 30 from the inventory (100 → 70). Ash pays from the bank: 500 → 460.
        MoneyAPI.API.setWallet(player("Misty"), 10);
        player("Misty").getInventory().copper = 100;
        play("Ash gamble Misty", "Ash click Rock / paper / scissors", "Ash type 40", "Ash click Wallet + inventory", "Ash click Send challenge", "Misty click Accept wager");
        assertEquals("ACTIVE", status("Misty"));
        assertEquals(460, bank("Ash"));
        assertEquals(0, wallet("Misty"));
        assertEquals(70, player("Misty").getInventory().copper);
    }

    @Test void declineCancelAndShortfallTakeNothing() throws Exception {
        MoneyAPI.API.setWallet(player("Misty"), 10);
        // The default 50 is more than Misty's 10, so accept takes nothing and the challenge stays
        // PENDING.
        play("Ash gamble Misty", "Ash click Send challenge", "Misty click Accept wager");
        assertEquals("One player cannot cover the stake. No coins were taken.", ((WagerScreen) screen("Misty")).error);
        assertEquals("PENDING", status("Misty"));
        play("Misty click Decline");
        assertEquals("Challenge cancelled. No coins taken.", result("Ash"));
        // The challenger can cancel their own challenge too.
        play("Ash gamble Misty", "Ash click Send challenge", "Ash click Cancel wager");
        assertEquals("FINISHED", status("Misty"));
        // Ash still has 500 and Misty 10: no step took coins.
        assertEquals(List.of(500L, 10L), List.of(wallet("Ash"), wallet("Misty")));
    }

    @Test void coinFlipPaysTheWinnerAndPostsOnceTheRevealEnds() throws Exception {
        play("Ash gamble Misty", "Ash click Send challenge", "Misty click Accept wager");
        JsonObject r = last("Ash");
        // Winner 0 means Ash, the challenger, so the wallets end 550/450 or the other way round.
        boolean ashWins = r.get("winner").getAsInt() == 0;
        assertEquals(ashWins ? 550 : 450, wallet("Ash"));
        assertEquals(ashWins ? 450 : 550, wallet("Misty"));
        String line = "[Wagers] " + r.get("result").getAsString();
        // The result is not in chat yet. After a 2.6 s wait and 8 ticks it appears exactly once.
        assertFalse(chat("Ash").stream().anyMatch(c -> c.getString().equals(line)));
        Thread.sleep(2600);
        ticks(8);
        assertEquals(1, chat("Ash").stream().filter(c -> c.getString().equals(line)).count());
    }

    @Test void diceRefundsATieAndPaysTheHigherRoll() throws Exception {
        play("Ash gamble Misty", "Ash click Dice roll", "Ash click Send challenge", "Misty click Accept wager");
        JsonObject r = last("Ash");
        assertEquals("FINISHED", r.get("status").getAsString());
        // Integer.compare gives −1, 0 or 1. For example, rolls of 5 and 3 give 550, and a tie
        // gives 500.
        assertEquals(500 + 50 * Integer.compare(r.get("yourRoll").getAsInt(), r.get("opponentRoll").getAsInt()), wallet("Ash"));
    }

    @Test void blackjackHidesTheOpponentsCardsUntilTheEnd() throws Exception {
        play("Ash gamble Misty", "Ash click Blackjack", "Ash click Send challenge", "Misty click Accept wager");
        JsonObject a = last("Ash");
        // The deal can end the game at once, so the hidden-card check runs only while the game is
        // ACTIVE.
        if (a.get("status").getAsString().equals("ACTIVE")) assertEquals(a.get("opponentCardCount").getAsInt() + " hidden cards", a.get("opponentCards").getAsString());
        play("Ash click Hit", "Ash click Stand", "Misty click Stand");
        a = last("Ash");
        assertEquals("FINISHED", a.get("status").getAsString());
        assertFalse(a.get("opponentCards").getAsString().contains("hidden"));
        int winner = a.get("winner").getAsInt();
        // Any winner other than 0 or 1 counts as a tie with both stakes back.
        assertEquals(winner == 0 ? 550 : winner == 1 ? 450 : 500, wallet("Ash"));
    }

    @Test void rockPaperScissorsGoesToTwoRoundWins() throws Exception {
        play(RPS);
        play("Ash click Paper", "Misty click Rock");
        JsonObject a = last("Ash");
        // Paper beats Rock: Ash scores 1, round winner 0, and play moves on to round 2.
        assertEquals(List.of(1, 0, 2), List.of(a.get("yourScore").getAsInt(), a.get("roundWinner").getAsInt(), a.get("round").getAsInt()));
        Thread.sleep(3300);
        play("Ash click Paper", "Misty click Rock");
        assertEquals("Round 2: Paper / Rock — player 1 wins Ash wins 100 copper!", result("Misty"));
        // Two round wins end the match at 550/450.
        assertEquals(List.of(550L, 450L), List.of(wallet("Ash"), wallet("Misty")));
    }

    @Test void forfeitTakesTwoClicksAndLeavingKeepsTheGame() throws Exception {
        play(RPS);
        // Leaving the table closes the screen but keeps the game ACTIVE.
        play("Ash click Leave table");
        assertNull(screen("Ash"));
        // The first Forfeit only warns; the second one ends the game.
        play("Ash /wager resume", "Ash click Forfeit");
        assertEquals("Forfeit loses your stake. Click Forfeit again to confirm.", ((WagerScreen) screen("Ash")).error);
        assertEquals("ACTIVE", status("Ash"));
        play("Ash click Forfeit");
        assertEquals("Ash forfeited. Misty wins 100 copper!", result("Ash"));
        assertEquals(550, wallet("Misty"));
    }

    @Test void timeoutsExpireChallengesAndEndTurns() throws Exception {
        play("Ash gamble Misty", "Ash click Send challenge");
        // Zeroing the deadlines expires the pending challenge within 20 ticks.
        setAll(Wagers.class, "deadline", 0);
        ticks(20);
        assertEquals("Challenge expired. No coins taken.", result("Ash"));
        play(RPS);
        // Only Ash has chosen, so Ash wins on timeout: 550/450.
        play("Ash click Rock");
        setAll(Wagers.class, "deadline", 0);
        ticks(20);
        assertEquals("Turn timed out. Ash wins 100 copper!", result("Misty"));
        play(RPS);
        // Neither has chosen, so the stakes go back and the wallets stay at 550/450.
        setAll(Wagers.class, "deadline", 0);
        ticks(20);
        assertEquals("Turn timed out. Stakes refunded.", result("Misty"));
        assertEquals(List.of(550L, 450L), List.of(wallet("Ash"), wallet("Misty")));
    }

    @Test void leavingLosesAnActiveGameAndCancelsAPendingOne() throws Exception {
        play(RPS);
        // Leaving an active game loses it, so Ash wins 100.
        play("Misty leave");
        assertEquals("Player disconnected. Ash wins 100 copper!", result("Ash"));
        assertEquals(550, wallet("Ash"));
        // Misty leaving again cancels Brock's pending challenge, and Brock keeps his 500.
        play("Misty join", "Brock gamble Misty", "Brock click Send challenge", "Misty leave");
        assertEquals("Player disconnected.", result("Brock"));
        assertEquals(500, wallet("Brock"));
    }

    @Test void stoppingRefundsAndOwedPayoutsWaitForTheirPlayerAcrossARestart() throws Exception {
        play(RPS);
        // Stopping refunds the active game's stakes, so both players are back at 500.
        host.stop();
        assertEquals(List.of(500L, 500L), List.of(wallet("Ash"), wallet("Misty")));
        host = new Launcher(world);
        // A stake still held when the server stops is owed back to its payer at the next start.
        Ledger.take("crashed:0", player("Ash"), false, Currency.value(70));
        // Stops with Ash's 70 still recorded as a stake. The next start turns it into a payout
        // owed to Ash.
        host.stop();
        host = new Launcher(world);
        play("Ash leave");
        ticks(20);
        // The payout waits while Ash is offline: 500 − 70 = 430.
        assertEquals(430, wallet("Ash"));
        play("Ash join");
        ticks(20);
        // On rejoining, Ash is paid and is back at 500.
        assertEquals(500, wallet("Ash"));
    }

    @Test void ledgerSettlesAMatchOnceAndRefundsWithoutAWinningStake() throws Exception {
        ticks(20);
        Ledger.take("m:0", player("Ash"), false, Currency.value(40));
        Ledger.take("m:1", player("Misty"), true, Currency.value(40));
        // Misty's slot 1 wins both stakes into her bank: 500 − 40 + 80 = 540. The second settle
        // finds nothing left, so it changes nothing.
        Ledger.settle("m", 1);
        Ledger.settle("m", 0);
        assertEquals(List.of(460L, 540L), List.of(wallet("Ash"), bank("Misty")));
        // 501 is more than Ash's 500 in the bank, so nothing is taken or recorded.
        assertFalse(Ledger.take("n:0", player("Ash"), true, Currency.value(501)));
        Ledger.take("n:0", player("Ash"), false, Currency.value(40));
        // Slot 1 has no stake, so Ash's 40 is refunded and the wallet goes back to 460, while the
        // bank stays at 500.
        Ledger.settle("n", 1);
        assertEquals(List.of(460L, 500L), List.of(wallet("Ash"), bank("Ash")));
    }

    @Test void maxStakeComesFromTheServerConfig() throws Exception {
        host.stop();
        // Written while the server is stopped, so the next start reads maxStake 100.
        Files.writeString(world.resolve("serverconfig/flookerswagers-server.toml"), "maxStake = 100\n");
        host = new Launcher(world);
        play("Ash gamble Misty", "Ash type 150", "Ash click Send challenge");
        assertEquals(100, last("Ash").get("max").getAsInt());
        assertEquals("Choose 1–100 copper per player.", ((WagerScreen) screen("Ash")).error);
        // A raw create request skips the screen's check, and the server refuses it with its own
        // message.
        host.client("Ash").run(() -> Packets.request("{\"action\":\"create\",\"target\":\"" + player("Misty").getUUID() + "\",\"stake\":150,\"bank\":false,\"game\":\"DICE\"}"));
        assertEquals("Stake must be 1–100 copper coins per player.", ((WagerScreen) screen("Ash")).error);
        assertEquals(100L, Wagers.maxStake());
    }
}
