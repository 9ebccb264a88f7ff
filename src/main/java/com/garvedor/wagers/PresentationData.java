/*
 * Adds a played game's state to a JSON packet from one viewer's point of view in a two-player
 * game, where the opponent is always index 1 - viewer. Only the fields for the current game type
 * are written, and blackjack hides the opponent's cards until finished is true.
 */
package com.garvedor.wagers;

import com.google.gson.JsonObject;

public final class PresentationData {
    private PresentationData(){}
    /**
     * With no Rules, only played=false and winner are written. A negative RPS choice means that
     * player has not locked in, and the last-round fields appear only once completedRound is above
     * zero.
     */
    public static void append(JsonObject j,Rules r,int viewer,boolean finished,int winner){j.addProperty("played",r!=null);j.addProperty("winner",winner);if(r==null)return;j.addProperty("last",r.last);if(r.game==Rules.Game.COINFLIP)j.addProperty("coinFace",r.winner);if(r.game==Rules.Game.DICE){j.addProperty("yourRoll",r.rolls[viewer]);j.addProperty("opponentRoll",r.rolls[1-viewer]);}if(r.game==Rules.Game.BLACKJACK){j.addProperty("cards",Rules.cards(r.hands.get(viewer)));j.addProperty("total",Rules.total(r.hands.get(viewer)));j.addProperty("stood",r.stood[viewer]);j.addProperty("opponentStood",r.stood[1-viewer]);j.addProperty("opponentCardCount",r.hands.get(1-viewer).size());j.addProperty("opponentCards",finished?Rules.cards(r.hands.get(1-viewer)):r.hands.get(1-viewer).size()+" hidden cards");if(finished)j.addProperty("opponentTotal",Rules.total(r.hands.get(1-viewer)));}if(r.game==Rules.Game.RPS){j.addProperty("locked",r.choices[viewer]>=0);j.addProperty("opponentLocked",r.choices[1-viewer]>=0);j.addProperty("yourScore",r.scores[viewer]);j.addProperty("opponentScore",r.scores[1-viewer]);j.addProperty("round",r.round);if(r.completedRound>0){j.addProperty("completedRound",r.completedRound);j.addProperty("yourLastChoice",r.lastChoices[viewer]);j.addProperty("opponentLastChoice",r.lastChoices[1-viewer]);j.addProperty("roundWinner",r.lastRoundWinner);}}}
}
