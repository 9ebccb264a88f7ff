/*
 * Plays one two-player wager game, with players indexed 0 and 1. The constructor settles coin
 * flips and dice at once from the given Random and deals blackjack, while rock-paper-scissors
 * waits for moves through act. The winner field is -2 while the game is open, -1 for a tie, and
 * otherwise the winning player's index.
 */
package com.garvedor.wagers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class Rules {
    public enum Game { COINFLIP, DICE, BLACKJACK, RPS }

    public final Game game;
    public final List<Integer> deck = new ArrayList<>();
    public final List<List<Integer>> hands = List.of(new ArrayList<>(), new ArrayList<>());
    public final boolean[] stood = new boolean[2];
    public final int[] choices = {-1, -1};
    public final int[] scores = {0, 0};
    public final int[] rolls = {0, 0};
    public final int[] lastChoices = {-1, -1};
    public int completedRound = 0;
    public int lastRoundWinner = -2;
    public int round = 1;
    public int winner = -2;
    public String last = "";

    public Rules(Game game, Random r) {
        this.game = game;
        if (game == Game.BLACKJACK) {
            for (int i = 0; i < 52; i++) deck.add(i);
            Collections.shuffle(deck, r);
            // Deals two cards to each player in turn from the end of the shuffled deck. A dealt 21
            // stands at once, so the game only ends here when both players hold naturals.
            for (int i = 0; i < 2; i++) for (int p = 0; p < 2; p++) hands.get(p).add(deck.removeLast());
            for (int p = 0; p < 2; p++) stood[p] = total(hands.get(p)) == 21;
            resolveCards();
        } else if (game == Game.COINFLIP) {
            winner = r.nextInt(2);
            last = winner == 0 ? "Heads — challenger wins" : "Tails — opponent wins";
        } else if (game == Game.DICE) {
            int a = r.nextInt(6) + 1, b = r.nextInt(6) + 1; rolls[0] = a; rolls[1] = b;
            winner = Integer.compare(a, b) == 0 ? -1 : a > b ? 0 : 1;
            last = "Dice: " + a + " vs " + b;
        }
    }

    /**
     * Card ids 0 to 51 use c % 13 as rank, with 0 being the ace. Aces count 11 and face ranks
     * count 10, then each ace drops by 10 while the total is over 21: ace, ace, nine gives 31,
     * then 21.
     */
    public static int total(List<Integer> cards) {
        int v = 0, aces = 0;
        for (int c : cards) {
            int r = c % 13; v += r == 0 ? 11 : Math.min(r + 1, 10); if (r == 0) aces++;
        }
        while (v > 21 && aces-- > 0) v -= 10;
        return v;
    }

    public static String cards(List<Integer> hand) {
        String[] rank = {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
        String[] suit = {"C","D","H","S"};
        return String.join("  ", hand.stream().map(c -> rank[c % 13] + suit[c / 13]).toList());
    }

    /**
     * Coin flip and dice are settled in the constructor, so they always return false here. In
     * blackjack, move 0 hits and move 1 stands, and reaching 21 or more stands the player
     * automatically.
     */
    public boolean act(int p, int move) {
        if (winner != -2 || p < 0 || p > 1) return false;
        if (game == Game.BLACKJACK) {
            if (stood[p] || move != 0 && move != 1) return false;
            if (move == 0) hands.get(p).add(deck.removeLast());
            if (move == 1 || total(hands.get(p)) >= 21) stood[p] = true;
            resolveCards(); return true;
        }
        if (game == Game.RPS) {
            if (move < 0 || move > 2 || choices[p] != -1) return false;
            choices[p] = move;
            if (choices[0] >= 0 && choices[1] >= 0) {
                int w = rpsWinner(choices[0], choices[1]);
                completedRound = round; lastRoundWinner = w;
                lastChoices[0] = choices[0]; lastChoices[1] = choices[1];
                String[] names = {"Rock", "Paper", "Scissors"};
                last = "Round " + round + ": " + names[choices[0]] + " / " + names[choices[1]] + (w < 0 ? " — tie" : " — player " + (w + 1) + " wins");
                if (w >= 0) scores[w]++;
                if (scores[0] >= 2) winner = 0;
                else if (scores[1] >= 2) winner = 1;
                // Picks are cleared for the next round. The first player to win two rounds takes
                // the match, and ties just add rounds.
                choices[0] = choices[1] = -1; round++;
            }
            return true;
        }
        return false;
    }

    /**
     * Moves are 0 rock, 1 paper and 2 scissors, and a wins when it is one step ahead modulo 3.
     * Paper against rock gives (1 - 0 + 3) % 3 = 1, so player 0 wins.
     */
    public static int rpsWinner(int a, int b) { return a == b ? -1 : (a - b + 3) % 3 == 1 ? 0 : 1; }

    private void resolveCards() {
        if (!stood[0] || !stood[1]) return;
        int a = total(hands.get(0)), b = total(hands.get(1));
        if (a > 21) a = -1; if (b > 21) b = -1;
        boolean na = a == 21 && hands.get(0).size() == 2, nb = b == 21 && hands.get(1).size() == 2;
        // Busts count as -1, so two busts tie. Equal totals tie unless both are 21 and only one is
        // a two-card natural, which then wins.
        winner = a == b ? a == 21 && na != nb ? (na ? 0 : 1) : -1 : a > b ? 0 : 1;
        last = "Blackjack: " + (a < 0 ? "bust" : a) + " vs " + (b < 0 ? "bust" : b);
    }
}
