/*
 * The client side of the wagers. open and openBattleWager are called from the interaction wheel
 * and Cobblemon's battle screen and send requests to the server; handle gets the JSON of every
 * server update through Packets.clientHandler and turns it into screens.
 */
package com.garvedor.wagers;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Client {
    private Client() {}

    public static void open(UUID target) {
        JsonObject j = new JsonObject(); j.addProperty("action", "open"); j.addProperty("target", target.toString());
        Packets.request(j.toString());
    }

    /**
     * The lead is the party Pokémon selected in Cobblemon's party bar, when there is one.
     */
    public static void openBattleWager(PlayerInteractOptionsPacket packet, BattleFormat format) {
        JsonObject j = new JsonObject(); j.addProperty("target", packet.getTargetId().toString());
        int slot = CobblemonClient.INSTANCE.getStorage().getSelectedSlot();
        Pokemon lead = slot < 0 ? null : CobblemonClient.INSTANCE.getStorage().getParty().get(slot);
        if (lead != null) j.addProperty("lead", lead.getUuid().toString());
        PacketDistributor.sendToServer(new Packets.BattleSetup(j.toString(), format));
    }

    /**
     * An update goes to the open screen of its kind, or opens a new one; an error goes on the
     * open wager screen's error line, or into chat when none is open.
     */
    public static void handle(String json) {
        JsonObject j = JsonParser.parseString(json).getAsJsonObject(); Minecraft mc = Minecraft.getInstance();
        switch (j.get("kind").getAsString()) {
            case "setup", "match" -> { if (mc.screen instanceof WagerScreen s) s.update(j); else mc.setScreen(new WagerScreen(j)); }
            case "battle_setup", "battle_match" -> { if (mc.screen instanceof BattleWagerScreen s) s.update(j); else mc.setScreen(new BattleWagerScreen(j)); }
            // Closing the wager screen lets Cobblemon's battle show.
            case "battle_started" -> { if (mc.screen instanceof BattleWagerScreen) mc.setScreen(null); }
            case "error" -> {
                String text = j.get("text").getAsString();
                if (mc.screen instanceof WagerScreen s) s.error = text;
                else if (mc.screen instanceof BattleWagerScreen s) s.error = text;
                else if (mc.player != null) mc.player.displayClientMessage(Component.literal("[Wagers] " + text), false);
            }
            default -> {}
        }
    }
}
