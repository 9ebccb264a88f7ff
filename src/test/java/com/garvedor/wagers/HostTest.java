/*
 * Starts the mod as the launcher does, on a fresh world, and plays the launcher's input lines as
 * the players would, reading back what each client received and each player's copper.
 */
package com.garvedor.wagers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Launcher;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin.PlayerBankReference;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

abstract class HostTest {
    @TempDir Path world;
    Launcher host;
    final List<String> log = new ArrayList<>();

    @BeforeEach void start() throws Exception { Minecraft.log = log::add; host = new Launcher(world); }
    @AfterEach void stop() { host.stop(); }

    /** Each line as the launcher runs it, waiting between lines as the launcher does. */
    void play(String... lines) throws InterruptedException {
        for (String line : lines) { long wait = host.run(line); host.tick(); Thread.sleep(wait); }
    }

    void ticks(int n) { for (int i = 0; i < n; i++) host.tick(); }

    /** The last state, not an error, that the player's client received. */
    JsonObject last(String name) {
        String prefix = name + " received Update[json=";
        String line = log.reversed().stream().filter(l -> l.startsWith(prefix) && !l.contains("\"kind\":\"error\"")).findFirst().orElseThrow();
        return JsonParser.parseString(line.substring(prefix.length(), line.length() - 1)).getAsJsonObject();
    }

    String status(String name) { return last(name).get("status").getAsString(); }
    String result(String name) { return last(name).get("result").getAsString(); }
    List<Component> chat(String name) { return host.client(name).chat; }
    String lastChat(String name) { return chat(name).getLast().getString(); }
    Screen screen(String name) { return host.client(name).screen; }
    List<String> labels(String name) { return screen(name).children().stream().map(w -> w.getMessage().getString()).toList(); }
    ServerPlayer player(String name) { return host.player(name); }
    long wallet(String name) { return MoneyAPI.API.getWallet(player(name)); }
    long bank(String name) { return PlayerBankReference.of(player(name)).get().getMoneyStorage().getCopper(); }

    /** Moves a long field of every match of Wagers or PokemonWagers to the given time. */
    static void setAll(Class<?> owner, String field, long value) throws ReflectiveOperationException {
        Field matches = owner.getDeclaredField("matches"); matches.setAccessible(true);
        for (Object m : ((Map<?, ?>) matches.get(null)).values()) {
            Field f = m.getClass().getDeclaredField(field); f.setAccessible(true); f.setLong(m, value);
        }
    }
}
