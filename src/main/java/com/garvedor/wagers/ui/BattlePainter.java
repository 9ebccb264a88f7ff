/*
 * Draws a Pokémon battle wager screen onto a TablePaint.Canvas from a View of public fields, and
 * keeps no state between calls. draw picks the header from setup and status, lays out two team
 * panels around a VS box, then three info boxes for stake, payment source and total pot. It ends
 * with one footer message chosen by priority: error first, then the finished result, then the
 * pending prompt, then the setup hint. During setup the amounts come from GamePainter.parseAmount
 * on the typed text; after that they come from stake.
 */
package com.garvedor.wagers.ui;

public final class BattlePainter {
  private BattlePainter() {}

  public static final class View {
    public boolean setup = true;
    public boolean accepted = false;
    public boolean bank = false;
    public String status = "PENDING";
    public String format = "1v1 Singles";
    public String teamA = "Player one";
    public String teamB = "Player two";
    public String amount = "50";
    public String progress = "";
    public String error = "";
    public String result = "";
    public int count = 2;
    public int stake = 50;
    public int max = 1000;
    public int level = -1;
    public int yourTeam = 1;
    public int winnerTeam = -1;
    public long seconds = 60L;
  }

  public static void draw(TablePaint.Canvas c, View v) {
    TablePaint.frame(c, "POKÉMON BATTLE", v.format,
        v.setup ? "NEW WAGER" : v.status.equals("PENDING") ? "PLAYER APPROVAL"
            : v.status.equals("ACTIVE") ? "BATTLE IN PROGRESS" : "BATTLE COMPLETE");
    team(c, v, 0, 16, 89, 254, 103, TablePaint.GREEN);
    team(c, v, 1, 290, 89, 254, 103, TablePaint.RED);
    TablePaint.box(c, 266, 126, 28, 25, TablePaint.BG, TablePaint.EDGE);
    TablePaint.center(c, "VS", 280, 135, TablePaint.GOLD);
    String rule = v.level < 0 ? "Original Pokémon levels" : "Level " + v.level + " battle";
    TablePaint.center(c, rule + "   /   " + v.count + " players", 280, 202, TablePaint.MUTED);

    infoBox(c, 16, "STAKE / PLAYER");
    infoBox(c, 200, "PAYMENT SOURCE");
    infoBox(c, 384, "TOTAL POT");
    // Typed text that is not a number shows as 0. For example, amount 50 with count 4 gives a
    // total pot of 200 and "Each winner: 100".
    int amount = v.setup ? GamePainter.parseAmount(v.amount) : v.stake;
    if (v.setup) {
      TablePaint.box(c, 27, 246, 146, 27, 0xFF111C22, 0xFF64736A);
      c.text("Max " + v.max + " copper", 28, 281, TablePaint.MUTED);
    } else {
      c.text(Integer.toString(v.stake), 28, 249, TablePaint.GOLD, 1.7f);
      c.text("copper coins", 28, 279, TablePaint.MUTED);
    }
    // The payment rows stay empty until this player has approved or the wager has left PENDING.
    if (v.accepted || !v.status.equals("PENDING")) {
      c.text(v.bank ? "Personal bank" : "Wallet + coins", 212, 252, TablePaint.CREAM);
      c.text(v.accepted && v.status.equals("PENDING") ? "You approved this stake" : "Selected payment",
          212, 279, TablePaint.MUTED);
    }
    c.text(Integer.toString(amount * v.count), 396, 249, TablePaint.GOLD, 1.7f);
    c.text("Each winner: " + (amount * 2), 396, 279, TablePaint.MUTED);

    // Only one footer line is drawn, and an error hides every other message.
    if (!v.error.isBlank()) {
      TablePaint.textFit(c, v.error, 18, 303, 524, TablePaint.RED);
    } else if (!v.setup && v.status.equals("FINISHED")) {
      TablePaint.textFit(c, v.result, 18, 303, 524, TablePaint.GREEN);
    } else if (!v.setup && v.status.equals("PENDING")) {
      TablePaint.textFit(c,
          v.accepted ? "You are ready. Waiting for everyone. No coins taken yet."
              : "Review the teams and approve your stake. Expires in " + v.seconds + "s.",
          18, 303, 524, v.accepted ? TablePaint.GREEN : TablePaint.MUTED);
    } else if (v.setup) {
      c.text("Every player approves their own stake before the battle starts.", 18, 303, TablePaint.MUTED);
    }
  }

  private static void infoBox(TablePaint.Canvas c, int x, String label) {
    TablePaint.box(c, x, 222, 160, 74, TablePaint.PANEL, TablePaint.EDGE);
    c.text(label, x + 12, 233, TablePaint.MUTED);
  }

  private static void team(TablePaint.Canvas c, View v, int side, int x, int y, int w, int h, int color) {
    // The gold border appears only when FINISHED and winnerTeam equals the 0-based side, so the
    // default -1 never highlights a team.
    boolean winner = v.status.equals("FINISHED") && v.winnerTeam == side;
    TablePaint.box(c, x, y, w, h, TablePaint.PANEL, winner ? TablePaint.GOLD : TablePaint.EDGE);
    c.rect(x + 1, y + 2, 3, h - 4, color);
    // yourTeam counts from 1 while side counts from 0, which is why side + 1 is compared.
    c.text("TEAM " + (side + 1) + (v.yourTeam == side + 1 && !v.setup ? " / YOUR SIDE" : ""),
        x + 13, y + 12, color);
    // Names are split on " + ", so "Ash + Misty" yields two rows placed 29 pixels apart.
    String[] players = (side == 0 ? v.teamA : v.teamB).split(" \\+ ");
    int line = 0;
    // At most two players are listed per team.
    for (String player : players) {
      int yy = y + 32 + line * 29;
      TablePaint.avatar(c, player, x + 13, yy, color);
      TablePaint.textFit(c, player, x + 47, yy + 3, 144, TablePaint.CREAM);
      // Readiness is a substring test for the player's name followed by " ✓" inside the progress
      // text.
      boolean ready = v.progress.contains(player + " ✓");
      String state = v.setup ? "Invited on send"
          : v.status.equals("PENDING") ? (ready ? "READY" : "WAITING")
          : winner ? "WINNER" : v.status.equals("ACTIVE") ? "IN BATTLE" : "FINISHED";
      c.text(state, x + 47, yy + 15, ready || winner ? TablePaint.GREEN : TablePaint.MUTED);
      if (++line == 2) break;
    }
  }
}
