/*
 * Draws a two-player wager table for coin flip, dice, blackjack or rock/paper/scissors from a View
 * whose public fields the caller fills before each draw. draw picks the header from kind and
 * status, then fills the felt with the pending invitation, the game's own table, or a closed
 * notice. It then draws the sidebar and a bottom line that shows an error, the result or a hint.
 * Animation timing comes from elapsed-time fields the caller supplies, and revealing and
 * revealingRound compare these against the constants to decide whether a reveal is still playing.
 * parseAmount is shared with BattlePainter for pot previews.
 */
package com.garvedor.wagers.ui;

public final class GamePainter {
  private GamePainter() {}

  /**
   * These are reveal lengths in milliseconds: revealAge is compared with REVEAL_MS for coin and
   * dice, and roundRevealAge with RPS_REVEAL_MS for each rock/paper/scissors round.
   */
  public static final long REVEAL_MS = 2500L;
  public static final long RPS_REVEAL_MS = 3200L;
  /**
   * The indices must match gameIndex and the selected field: 0 coin, 1 dice, 2 blackjack, 3
   * rock/paper/scissors.
   */
  public static final String[] NAMES = {
    "Coin flip", "Dice roll", "Blackjack", "Rock / paper / scissors"
  };

  /**
   * index is this player's seat and is compared with winner and roundWinner, where a negative
   * value means a tie or no winner.
   */
  public static final class View {
    public String kind = "setup", status = "", game = "COINFLIP", you = "You", opponent = "Player",
        cards = "", opponentCards = "", result = "", last = "", error = "",
        amount = "50";
    public int selected = 0, stake = 50, max = 1000, index = 0, winner = -2, total = 0, opponentTotal = 0,
        hidden = 2, yourRoll = 1, opponentRoll = 1, coinFace = 0;
    public int yourScore = 0, opponentScore = 0, round = 1, completedRound = 0;
    public int yourLastChoice = -1, opponentLastChoice = -1, roundWinner = -2;
    public boolean bank = false, stood = false, opponentStood = false, locked = false, played = false;
    public long seconds = 60L, age = 1000L, revealAge = REVEAL_MS, roundRevealAge = RPS_REVEAL_MS;
  }

  /**
   * Any unrecognised string, including "COINFLIP", maps to 0, so the coin flip is the fallback.
   */
  public static int gameIndex(String game) {
    return switch (game) {
      case "DICE" -> 1;
      case "BLACKJACK" -> 2;
      case "RPS" -> 3;
      default -> 0;
    };
  }

  /**
   * The check is true only for a finished, played coin or dice game while revealAge is under 2500;
   * for example revealAge 1200 gives true and 2500 gives false.
   */
  public static boolean revealing(View v) {
    return v.status.equals("FINISHED") && v.played
        && (v.game.equals("COINFLIP") || v.game.equals("DICE")) && v.revealAge < REVEAL_MS;
  }

  public static void draw(TablePaint.Canvas c, View v) {
    boolean setup = v.kind.equals("setup");
    boolean pending = v.status.equals("PENDING");
    boolean active = v.status.equals("ACTIVE");
    boolean done = v.status.equals("FINISHED");
    // In setup, selected indexes NAMES directly, so it must stay within 0..3.
    int game = setup ? v.selected : gameIndex(v.game);
    TablePaint.frame(c, setup ? "PICK YOUR GAME" : NAMES[game].toUpperCase(),
        setup ? "A private table with " + v.opponent : v.you + "  vs  " + v.opponent,
        setup ? "NEW CHALLENGE" : pending ? "AWAITING ACCEPTANCE"
            : active ? (revealingRound(v) ? "ROUND RESULT" : "IN PLAY")
            : (revealing(v) ? "REVEALING" : "TABLE COMPLETE"));

    if (setup) {
      TablePaint.felt(c, 16, 86, 350, 216);
      TablePaint.textFit(c, "CHOOSE A TABLE", 30, 100, 310, TablePaint.GOLD);
      sidebar(c, v, true, false);
    } else {
      TablePaint.felt(c, 16, 86, 350, 216);
      if (pending) {
        TablePaint.avatar(c, v.you, 38, 108, TablePaint.GREEN);
        TablePaint.textFit(c, v.you, 72, 111, 260, TablePaint.CREAM);
        c.text(game == 0 ? (v.index == 0 ? "Your side: HEADS" : "Your side: TAILS") : "Your stake is matched", 72, 125, TablePaint.MUTED);
        c.rect(38, 148, 137, 1, 0xFF33685A);
        c.rect(207, 148, 137, 1, 0xFF33685A);
        TablePaint.center(c, "VS", 191, 144, TablePaint.GOLD);
        TablePaint.avatar(c, v.opponent, 38, 167, TablePaint.RED);
        TablePaint.textFit(c, v.opponent, 72, 170, 260, TablePaint.CREAM);
        c.text(v.index == 0 ? "Waiting for their acceptance" : "Invited you to this table", 72, 184, TablePaint.MUTED);
        TablePaint.icon(c, game, 191, 242, 40);
        TablePaint.center(c, "Equal stakes. Winner takes the pot.", 191, 280, TablePaint.MUTED);
      } else if (v.played && game == 2) blackjack(c, v);
      else if (v.played && game == 0) coinTable(c, v);
      else if (v.played && game == 1) diceTable(c, v);
      else if (v.played && game == 3) rps(c, v);
      else {
        // This branch is reached whenever the game was not played, for example a table that closed
        // before anyone acted.
        TablePaint.icon(c, game, 191, 180, 54);
        TablePaint.center(c, "TABLE CLOSED", 191, 242, TablePaint.GOLD);
        TablePaint.textFit(c, v.result, 32, 267, 318, TablePaint.MUTED);
      }
      sidebar(c, v, false, pending);
    }
    // When an error is set it replaces the result and the hints.
    if (!v.error.isBlank()) {
      TablePaint.box(c, 16, 304, 528, 13, 0xFF402C2B, 0xFF85534B);
      TablePaint.textFit(c, v.error, 22, 307, 516, TablePaint.RED);
    } else if (done) result(c, v);
    else if (active) c.text("Game stays open.", 150, 328, TablePaint.MUTED);
    else if (setup) c.text("Winner takes the pot. Ties refund.", 150, 328, TablePaint.MUTED);
  }

  public static void drawTile(TablePaint.Canvas c, int game, int x, int y, int w, int h,
      boolean selected, boolean hovered, boolean enabled) {
    TablePaint.button(c, "", x, y, w, h, 3, hovered, enabled, selected);
    // The blackjack icon is drawn at size 30 and the others at 26.
    TablePaint.icon(c, game, x + 25, y + h / 2, game == 2 ? 30 : 26);
    if (game == 3) {
      c.text("Rock / paper", x + 48, y + 17, TablePaint.CREAM);
      c.text("/ scissors", x + 48, y + 29, TablePaint.CREAM);
    } else {
      c.text(NAMES[game], x + 48, y + 23, TablePaint.CREAM);
    }
    if (selected) c.text("*", x + w - 12, y + 5, TablePaint.GOLD);
  }

  /**
   * There are two layouts. Setup, or the invited seat (index 1) while still pending, shows a
   * payment label and pot and returns early. Every other case shows the pot followed by the
   * payment, a countdown or the payout.
   */
  private static void sidebar(TablePaint.Canvas c, View v, boolean setup, boolean pending) {
    TablePaint.box(c, 382, 86, 162, 216, TablePaint.PANEL, TablePaint.EDGE);
    c.text(setup ? "YOUR STAKE" : "AT STAKE / PLAYER", 396, 101, TablePaint.MUTED);
    if (setup) {
      TablePaint.box(c, 394, 121, 138, 29, 0xFF111C22, 0xFF64736A);
      c.text("Maximum: " + v.max + " copper", 396, 158, TablePaint.MUTED);
    } else {
      c.text(Integer.toString(v.stake), 396, 124, TablePaint.GOLD, 2.0f);
      c.text("copper coins", 396, 147, TablePaint.MUTED);
    }
    if (setup || (pending && v.index == 1)) {
      c.text("PAYMENT SOURCE", 396, 182, TablePaint.MUTED);
      c.text(setup ? "POT PREVIEW" : "TOTAL POT", 396, 243, TablePaint.MUTED);
      // Typed text "75" previews a pot of 150.
      int amount = setup ? parseAmount(v.amount) : v.stake;
      c.text(Integer.toString(amount * 2), 396, 262, TablePaint.CREAM, 1.6f);
      c.text("copper", 474, 267, TablePaint.MUTED);
      return;
    }
    c.rect(396, 169, 134, 1, TablePaint.EDGE);
    c.text("TOTAL POT", 396, 184, TablePaint.MUTED);
    c.text(Integer.toString(v.stake * 2), 396, 203, TablePaint.CREAM, 1.7f);
    if (pending) {
      c.text("YOUR PAYMENT", 396, 243, TablePaint.MUTED);
      c.text(v.bank ? "Personal bank" : "Wallet + coins", 396, 261, TablePaint.CREAM);
    } else if (!v.status.equals("FINISHED")) {
      c.text("TIME REMAINING", 396, 248, TablePaint.MUTED);
      c.text(v.seconds + "s", 396, 266, v.seconds < 10 ? TablePaint.RED : TablePaint.GREEN);
      c.rect(396, 286, 134, 3, TablePaint.EDGE);
      // The bar fills in proportion to seconds out of 60, capped at full; 30 seconds gives 67 of
      // 134 pixels.
      c.rect(396, 286, (int)(134 * Math.min(1.0, v.seconds / 60.0)), 3, TablePaint.GREEN);
    } else {
      // The payout shows "?" during a reveal, 0 if nothing was played, the stake back on a tie,
      // and double the stake to the winner; a stake of 50 pays 100.
      c.text(revealing(v) ? "LET IT LAND..." : !v.played ? "NO COINS TAKEN"
          : v.winner < 0 ? "STAKE RETURNED"
          : v.winner == v.index ? "YOUR PAYOUT" : "FINAL RESULT", 396, 251, TablePaint.MUTED);
      c.text(revealing(v) ? "?" : !v.played ? "0" : v.winner < 0 ? Integer.toString(v.stake)
          : v.winner == v.index ? Integer.toString(v.stake * 2) : "0",
          396, 269, revealing(v) ? TablePaint.GOLD
              : v.winner == v.index ? TablePaint.GREEN : TablePaint.CREAM, 1.5f);
    }
  }

  /**
   * The value is clamped to 0..1,000,000, and any parse failure (empty, null, non-numeric or
   * beyond int range) gives 0. For example, "-5" becomes 0 and "2000000" becomes 1000000.
   */
  public static int parseAmount(String value) {
    try { return Math.max(0, Math.min(1_000_000, Integer.parseInt(value))); }
    catch (Exception ignored) { return 0; }
  }

  private static void blackjack(TablePaint.Canvas c, View v) {
    TablePaint.textFit(c, v.opponent.toUpperCase(), 30, 98, 224, TablePaint.MUTED);
    TablePaint.badge(c, v.status.equals("FINISHED") ? "TOTAL " + v.opponentTotal : (v.opponentStood ? "STOOD" : "HIDDEN"),
        276, 94, 76, TablePaint.CREAM);
    // The opponent's hand stays concealed until the game finishes; concealment is passed to
    // TablePaint.hand together with the hidden count.
    boolean hidden = !v.status.equals("FINISHED");
    TablePaint.hand(c, v.opponentCards, v.hidden, 32, 119, 318, 43, 57, hidden, v.age);
    c.rect(30, 186, 322, 1, 0xFF326655);
    TablePaint.textFit(c, "YOUR HAND", 30, 199, 210, TablePaint.CREAM);
    // A total over 21 shows BUST in red even when the player has stood.
    TablePaint.badge(c, v.total > 21 ? "BUST" : v.stood ? "STOOD " + v.total : "TOTAL " + v.total,
        276, 195, 76, v.total > 21 ? TablePaint.RED : TablePaint.GOLD);
    TablePaint.hand(c, v.cards, 0, 32, 218, 318, 43, 57, false, v.age);
  }

  private static void coinTable(TablePaint.Canvas c, View v) {
    // t is the reveal progress clamped to 0..1; revealAge 1250 gives 0.5.
    double t = Math.max(0, Math.min(1, v.revealAge / (double) REVEAL_MS));
    boolean spinning = revealing(v);
    TablePaint.center(c, "YOU: " + (v.index == 0 ? "HEADS" : "TAILS") + "     THEM: "
        + (v.index == 0 ? "TAILS" : "HEADS"), 191, 102, TablePaint.MUTED);
    // The lift follows a sine arc that peaks at 38 pixels at mid-flip, since sin(π·0.5) is 1.
    int lift = spinning ? (int)(Math.sin(Math.PI * t) * 38) : 0;
    TablePaint.ellipse(c, 191, 245, spinning ? 24 : 34, 5, 0xFF0A312A);
    // Eight full turns, plus a half turn when it lands on tails, easing out.
    double turn = spinning
        ? (Math.PI * 16 + (v.coinFace == 0 ? 0 : Math.PI)) * (1 - Math.pow(1 - t, 2)) : 0;
    // While spinning, the face shown follows the cosine of the turn. At t = 1 the turn is 16π for
    // heads (cos 1) or 17π for tails (cos -1), so the last frame matches coinFace.
    boolean face = spinning ? Math.cos(turn) > 0 : v.coinFace == 0;
    TablePaint.coin(c, 191, 183 - lift, 41, turn, face);
    TablePaint.center(c, spinning ? "FLIPPING..." : (v.coinFace == 0 ? "HEADS" : "TAILS"),
        191, 262, spinning ? TablePaint.CREAM : TablePaint.GOLD);
    if (!spinning) {
      TablePaint.center(c, v.winner == v.index ? "Your side landed up." : "The coin has landed.",
          191, 280, TablePaint.MUTED);
    }
  }

  private static void diceTable(TablePaint.Canvas c, View v) {
    boolean rolling = revealing(v);
    float t = Math.min(1, v.revealAge / (float) REVEAL_MS);
    // While rolling, the faces cycle at different rates so the two dice don't match.
    int a = rolling ? 1 + (int)(v.revealAge / 74) % 6 : v.yourRoll;
    int b = rolling ? 1 + (int)(v.revealAge / 91 + 3) % 6 : v.opponentRoll;
    // Bounce and tilt shrink linearly to zero as t reaches 1, so the dice settle at the end; at t
    // = 0.5 the swing is half size.
    int bounce = rolling ? (int)(Math.abs(Math.sin(v.revealAge / 90.0)) * 12 * (1 - t)) : 0;
    float angle = rolling ? (float)(Math.sin(v.revealAge / 85.0) * 22 * (1 - t)) : 0;
    TablePaint.center(c, "YOUR ROLL", 113, 112, TablePaint.CREAM);
    TablePaint.center(c, TablePaint.fit(c, v.opponent.toUpperCase(), 130), 269, 112, TablePaint.MUTED);
    TablePaint.die(c, 113, 187 - bounce, 62, a, angle, false);
    TablePaint.die(c, 269, 187 - bounce, 62, b, -angle, true);
    TablePaint.center(c, "VS", 191, 185, TablePaint.GOLD);
    TablePaint.center(c, rolling ? "ROLLING..." : a + "  :  " + b, 191, 262,
        rolling ? TablePaint.CREAM : TablePaint.GOLD);
    if (!rolling) {
      TablePaint.center(c, a == b ? "Matching rolls. Stakes returned." : "The higher roll wins.",
          191, 280, TablePaint.MUTED);
    }
  }

  /**
   * A round result needs a completed round and both choices in 0..2, which keeps choiceName and
   * gesture within range.
   */
  public static boolean hasRoundResult(View v) {
    return v.game.equals("RPS") && v.completedRound > 0 && v.yourLastChoice >= 0
        && v.yourLastChoice < 3 && v.opponentLastChoice >= 0 && v.opponentLastChoice < 3;
  }

  /**
   * A finished match keeps showing its last round, while an active one shows each result for only
   * 3200 ms.
   */
  public static boolean revealingRound(View v) {
    return hasRoundResult(v) && (v.status.equals("FINISHED")
        || (v.status.equals("ACTIVE") && v.roundRevealAge < RPS_REVEAL_MS));
  }

  private static void rps(TablePaint.Canvas c, View v) {
    TablePaint.badge(c, "YOU " + v.yourScore, 30, 96, 70, TablePaint.CREAM);
    TablePaint.badge(c, "THEM " + v.opponentScore, 282, 96, 70, TablePaint.CREAM);
    if (revealingRound(v)) {
      TablePaint.center(c, "ROUND " + v.completedRound + " RESULT", 191, 101, TablePaint.GOLD);
      textFitCentered(c, v.you, 113, 132, 136, TablePaint.GREEN);
      textFitCentered(c, v.opponent, 269, 132, 136, TablePaint.RED);
      TablePaint.gesture(c, v.yourLastChoice, 113, 180, 64, TablePaint.CREAM);
      TablePaint.gesture(c, v.opponentLastChoice, 269, 180, 64, TablePaint.CREAM);
      TablePaint.center(c, "VS", 191, 178, TablePaint.GOLD);
      TablePaint.center(c, choiceName(v.yourLastChoice), 113, 218, TablePaint.CREAM);
      TablePaint.center(c, choiceName(v.opponentLastChoice), 269, 218, TablePaint.CREAM);
      String title = v.roundWinner < 0 ? "ROUND TIED"
          : v.roundWinner == v.index ? "YOU WIN THIS ROUND" : "OPPONENT WINS THIS ROUND";
      int color = v.roundWinner < 0 ? TablePaint.GOLD : v.roundWinner == v.index ? TablePaint.GREEN : TablePaint.RED;
      TablePaint.box(c, 60, 238, 262, 26, 0xFF112F29, color);
      float scale = 1.15f;
      // The title is centred by hand because center does not apply the 1.15 scale, so the measured
      // width is multiplied by it.
      c.text(title, 191 - (int)(c.width(title) * scale / 2f), 247, color, scale);
      // The countdown rounds up to whole seconds with a minimum of 1: roundRevealAge 1000 gives
      // 3199/1000 = 3, and 3100 gives 1.
      TablePaint.center(c, v.status.equals("FINISHED") ? "MATCH COMPLETE"
              : "Next round in " + Math.max(1, (RPS_REVEAL_MS - v.roundRevealAge + 999) / 1000) + "...",
          191, 282, TablePaint.MUTED);
      return;
    }
    TablePaint.center(c, "ROUND " + v.round, 191, 101, TablePaint.GOLD);
    if (hasRoundResult(v)) {
      TablePaint.center(c, "LAST ROUND", 191, 126, TablePaint.MUTED);
      TablePaint.gesture(c, v.yourLastChoice, 146, 159, 30, TablePaint.CREAM);
      TablePaint.gesture(c, v.opponentLastChoice, 236, 159, 30, TablePaint.CREAM);
      TablePaint.center(c, "VS", 191, 156, TablePaint.GOLD);
      TablePaint.center(c, v.roundWinner < 0 ? "Tie" : v.roundWinner == v.index
          ? "You won the last round" : "Opponent won the last round", 191, 184, TablePaint.MUTED);
    } else {
      TablePaint.center(c, "FIRST TO TWO WINS", 191, 157, TablePaint.CREAM);
    }
    TablePaint.center(c, v.status.equals("FINISHED") ? "Match ended."
        : v.locked ? "Choice locked. Waiting for opponent." : "Choose your symbol.",
        191, 203, v.locked ? TablePaint.GREEN : TablePaint.CREAM);
    TablePaint.center(c, "Choices stay hidden until both players lock in.", 191, 281, TablePaint.MUTED);
  }

  private static String choiceName(int choice) {
    // Callers pass only choices already checked by hasRoundResult, since any value outside 0..2
    // would throw.
    return new String[] {"Rock", "Paper", "Scissors"}[choice];
  }

  private static void textFitCentered(TablePaint.Canvas c, String text, int x, int y, int width, int color) {
    TablePaint.center(c, TablePaint.fit(c, text, width), x, y, color);
  }

  private static void result(TablePaint.Canvas c, View v) {
    // Nothing is drawn here while an error is set.
    if (!v.error.isBlank()) return;
    String title = revealing(v) ? (v.game.equals("DICE") ? "DICE IN MOTION" : "COIN IN THE AIR")
        : !v.played ? "TABLE CLOSED"
        : v.winner < 0 ? "DRAW / REFUND"
        : v.winner == v.index ? "YOU WIN" : "OPPONENT WINS";
    // Gold marks a reveal in progress, green marks this player's win, and everything else is drawn
    // in plain text colour.
    int color = revealing(v) ? TablePaint.GOLD : v.winner == v.index ? TablePaint.GREEN : TablePaint.CREAM;
    c.text(title, 20, 321, color, 1.15f);
    if (!revealing(v)) TablePaint.textFit(c, v.result, 20, 339, 342, TablePaint.MUTED);
  }
}
