/*
 * The Pokémon battle wagers as players play them through the launcher: Cobblemon's battle screen,
 * the battle wager screen, approval, and the battle's end.
 */
package com.garvedor.wagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/**
 * Each script line names a player and an action. The numbers show each player starting with 500
 * copper in the wallet and 500 in the bank, and later checks in a test build on earlier payouts.
 */
class BattleWagerTest extends HostTest {
    /**
     * Ash sets up singles, types 30 and sends. The state then shows Ash as already accepted.
     */
    static final String[] PROPOSE = {"Ash battle Misty singles", "Ash type 30", "Ash click Send wager"};

    /**
     * Reads each named wallet in the order given.
     */
    List<Long> wallets(String... names) { return List.of(names).stream().map(this::wallet).toList(); }

    @Test void battleButtonOpensTheWagerScreen() throws Exception {
        play("Ash battle Misty doubles 100");
        JsonObject s = last("Ash");
        assertEquals(List.of("battle_setup", "1v1 · doubles · 2 active Pokémon/player", "100", "Ash", "Misty"),
                List.of("kind", "format", "level", "teamA", "teamB").stream().map(k -> s.get(k).getAsString()).toList());
        assertInstanceOf(BattleWagerScreen.class, screen("Ash"));
        assertEquals(List.of("Copper stake per player", "Wallet + inventory", "Send wager", "Close"), labels("Ash"));
    }

    @Test void setupRefusesTeamTilesAndWhatTheServerChecks() throws Exception {
        play("Ash battle Misty team");
        // This message has no "[Wagers] " prefix, unlike the server errors that Client.handle puts
        // into chat.
        assertEquals("Choose a battle format first; team invitations use the normal button.", lastChat("Ash"));
        play("Ash battle Brock multi");
        // A 2v2 needs both two-player teams to exist first, and here neither does.
        assertEquals("[Wagers] For 2v2, form both two-player Cobblemon teams using Battle → Invite to team first.", lastChat("Ash"));
        // Leaves Misty with no healthy Pokémon.
        for (Pokemon p : Cobblemon.INSTANCE.getStorage().getParty(player("Misty"))) p.setCurrentHealth(0);
        play("Ash battle Misty singles");
        assertEquals("[Wagers] Misty needs at least 1 healthy Pokémon.", lastChat("Ash"));
        // Dawn stands 30 blocks away, beyond the 16-block limit.
        play("Dawn move 30 64 0", "Dawn battle Ash singles");
        assertEquals("[Wagers] All participants must be within 16 blocks of the challenger.", lastChat("Dawn"));
        // Brock's pending coin challenge keeps him out of a battle wager.
        play("Brock gamble Ash", "Brock click Send challenge", "Dawn move 9 64 0", "Dawn battle Brock singles");
        assertEquals("[Wagers] Brock already has a casino wager open.", lastChat("Dawn"));
    }

    @Test void proposalInvitesTheOtherPlayer() throws Exception {
        play(PROPOSE);
        JsonObject a = last("Ash");
        assertEquals(List.of("PENDING", "30", "true"), List.of(a.get("status").getAsString(), a.get("stake").getAsString(), a.get("accepted").getAsString()));
        assertInstanceOf(BattleWagerScreen.class, screen("Misty"));
        // Misty gets the approval row, not Send wager.
        assertEquals(List.of("Wallet + inventory", "Approve stake", "Decline", "Close"), labels("Misty"));
        Component link = chat("Misty").getLast().getSiblings().getFirst();
        assertEquals("[Review wager]", link.getString());
        // The chat link runs the same command as /wager resume.
        assertEquals("/wager resume", link.getStyle().getClickEvent().getValue());
    }

    @Test void battleStakeMustBeOneToMax() throws Exception {
        // "Ash type " leaves the box empty, so parsing fails.
        play("Ash battle Misty singles", "Ash type ", "Ash click Send wager");
        assertEquals("Enter a stake in copper coins.", ((BattleWagerScreen) screen("Ash")).error);
        play("Ash type 0", "Ash click Send wager");
        assertEquals("Choose 1–1000 copper per player.", ((BattleWagerScreen) screen("Ash")).error);
        // A refused stake sends nothing: Ash's state stays battle_setup and Misty gets no screen.
        assertEquals("battle_setup", last("Ash").get("kind").getAsString());
        assertNull(screen("Misty"));
    }

    @Test void approvalTakesEveryStakeAndStartsTheBattle() throws Exception {
        play(PROPOSE);
        // Misty's click switches her to the bank, so Ash's wallet goes 500 → 470 and Misty's bank
        // 500 → 470 while her wallet stays at 500.
        play("Misty click Wallet + inventory", "Misty click Approve stake");
        // battle_started closes both wager screens.
        assertNull(screen("Ash"));
        assertNull(screen("Misty"));
        assertNotNull(BattleRegistry.getBattleByParticipatingPlayer(player("Ash")));
        assertEquals(List.of(470L, 500L, 470L), List.of(wallet("Ash"), wallet("Misty"), bank("Misty")));
    }

    @Test void declineOrExpiryTakesNothing() throws Exception {
        play(PROPOSE);
        play("Misty click Decline");
        assertEquals("Misty declined. No coins taken.", result("Ash"));
        play(PROPOSE);
        // Sets every PokemonWagers deadline to 0, so the next tick expires the proposal.
        setAll(PokemonWagers.class, "deadline", 0);
        ticks(1);
        assertEquals("Not every player accepted in time. No coins taken.", result("Misty"));
        // Neither of the two ended proposals took anything.
        assertEquals(List.of(500L, 500L), wallets("Ash", "Misty"));
    }

    @Test void victoryPaysTheWinnerTwiceTheStake() throws Exception {
        play(PROPOSE);
        // Ash wins 2 × 30 = 60, so 470 + 60 = 530.
        play("Misty click Approve stake", "Ash win");
        ticks(1);
        assertEquals("Pokémon battle won. Ash win. Each winner receives 60 copper.", result("Misty"));
        assertEquals(List.of(530L, 470L), wallets("Ash", "Misty"));
    }

    @Test void fleeingOrLoggingOutLoses() throws Exception {
        play(PROPOSE);
        // Fleeing hands the win to Misty: Ash 470, Misty 470 + 60 = 530.
        play("Misty click Approve stake", "Ash flee");
        ticks(1);
        assertEquals(List.of(470L, 530L), wallets("Ash", "Misty"));
        play(PROPOSE);
        // From 470/530, both pay 30 (440/500). Misty's disconnect gives Ash 60, so both end at
        // 500.
        play("Misty click Approve stake", "Misty leave");
        assertEquals("A participant disconnected. Ash win. Each winner receives 60 copper.", result("Ash"));
        assertEquals(List.of(500L, 500L), wallets("Ash", "Misty"));
    }

    @Test void aBattleGoneWithoutWinnersRefundsAfterFiveSeconds() throws Exception {
        play(PROPOSE);
        play("Misty click Approve stake");
        // Closing the battle outside Cobblemon's normal end leaves no winner, and the first tick
        // keeps the stakes (470/470).
        BattleRegistry.closeBattle(BattleRegistry.getBattleByParticipatingPlayer(player("Ash")));
        ticks(1);
        assertEquals(List.of(470L, 470L), wallets("Ash", "Misty"));
        // Backdates missingSince by 5000 ms so the next tick refunds.
        setAll(PokemonWagers.class, "missingSince", System.currentTimeMillis() - 5000);
        ticks(1);
        assertEquals("Battle was interrupted without a recorded winner. Recorded stakes refunded.", result("Ash"));
        assertEquals(List.of(500L, 500L), wallets("Ash", "Misty"));
    }

    @Test void twoTeamsOfTwoWagerAndBothWinnersArePaid() throws Exception {
        // Ash + Misty and Brock + Dawn form teams, then Ash proposes a stake of 10 against Brock.
        play("Ash team Misty", "Brock team Dawn", "Ash battle Brock multi", "Ash type 10", "Ash click Send wager");
        assertEquals("Ash + Misty", last("Dawn").get("teamA").getAsString());
        play("Misty click Approve stake", "Brock click Approve stake", "Dawn click Approve stake");
        assertEquals(List.of(490L, 490L, 490L, 490L), wallets("Ash", "Misty", "Brock", "Dawn"));
        play("Dawn win");
        ticks(1);
        // Dawn's win pays each player of Brock's team 2 × 10, so 490 + 20 = 510. The losers stay
        // at 490.
        assertEquals(List.of(490L, 490L, 510L, 510L), wallets("Ash", "Misty", "Brock", "Dawn"));
    }
}
