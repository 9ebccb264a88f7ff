/*
 * The rules the games and battle results rest on: blackjack totals and showdowns, dice ties,
 * rock-paper-scissors, and which team a battle's winners make.
 */
package com.garvedor.wagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class RulesTest {
    /** A Random that answers nextInt with the given values in turn. */
    static Random fixed(int... values) {
        // Ignores the bound and returns the given values in order, so each draw is fixed; one draw
        // past the end throws ArrayIndexOutOfBoundsException.
        return new Random() { int i; @Override public int nextInt(int bound) { return values[i++]; } };
    }

    /** A blackjack game dealt these hands, drawing sixes. */
    static Rules blackjack(List<Integer> first, List<Integer> second) {
        // The seed keeps the opening deal repeatable, though the hands and the deck are
        // overwritten next.
        Rules b = new Rules(Rules.Game.BLACKJACK, new Random(1));
        b.hands.get(0).clear(); b.hands.get(0).addAll(first);
        b.hands.get(1).clear(); b.hands.get(1).addAll(second);
        b.deck.clear(); b.deck.addAll(List.of(5, 5));
        // Clears whatever the opening deal decided; -2 means undecided, as the RPS test shows.
        b.stood[0] = b.stood[1] = false; b.winner = -2;
        return b;
    }

    @Test void blackjackCountsAcesAndDecidesShowdowns() {
        assertEquals(21, Rules.total(List.of(0, 13, 8)));
        // A natural (ace, king) beats a three-card 21; two busts tie.
        Rules r = blackjack(List.of(0, 12), List.of(6, 6, 6));
        r.act(1, 1); r.act(0, 1);
        assertEquals(0, r.winner);
        Rules bust = blackjack(List.of(9, 9), List.of(9, 9));
        // One action 0 each from these hands leaves both players stood and no winner (-1), and act
        // then returns false.
        bust.act(0, 0); bust.act(1, 0);
        assertEquals(List.of(true, true, -1), List.of(bust.stood[0], bust.stood[1], bust.winner));
        assertFalse(bust.act(0, 0));
    }

    @Test void diceTieHasNoWinner() {
        // Both rolls come from nextInt, so equal values (2, 2) give -1 and (1, 4) give player 1.
        assertEquals(-1, new Rules(Rules.Game.DICE, fixed(2, 2)).winner);
        assertEquals(1, new Rules(Rules.Game.DICE, fixed(1, 4)).winner);
    }

    @Test void rockPaperScissorsRoundsAndTies() {
        assertEquals(List.of(0, 1, -1), List.of(Rules.rpsWinner(1, 0), Rules.rpsWinner(0, 1), Rules.rpsWinner(2, 2)));
        Rules r = new Rules(Rules.Game.RPS, new Random());
        // The same player choosing twice in one round is refused.
        r.act(0, 0); assertFalse(r.act(0, 1));
        // Both picked 0, so the round ties: round moves to 2, lastRoundWinner is -1 and winner
        // stays -2.
        r.act(1, 0);
        assertEquals(List.of(2, -1, -2), List.of(r.round, r.lastRoundWinner, r.winner));
    }

    @Test void battleOutcomeNeedsAWholeTeamAndNoneOfTheOther() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID(), d = UUID.randomUUID();
        List<UUID> roster = List.of(a, b, c, d);
        // With two per team, roster slots 0-1 are team 0 and slots 2-3 are team 1, and a player
        // outside the roster gives -1.
        assertEquals(List.of(0, 1, -1), List.of(BattleOutcome.teamOf(roster, 2, b), BattleOutcome.teamOf(roster, 2, c), BattleOutcome.teamOf(roster, 2, UUID.randomUUID())));
        assertEquals(1, BattleOutcome.winner(roster, 2, Set.of(c, d)));
        // A team-0 player among the winners gives -1 even though team 1 is whole, and a alone
        // gives -1 too.
        assertEquals(-1, BattleOutcome.winner(roster, 2, Set.of(a, c, d)));
        assertEquals(-1, BattleOutcome.winner(roster, 2, Set.of(a)));
        assertEquals(0, BattleOutcome.winner(List.of(a, b), 1, Set.of(a)));
    }
}
