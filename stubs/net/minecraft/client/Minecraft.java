/*
 * Stand-in for Minecraft's client: one instance per player, each with its own player, screen and
 * chat, in a 640 x 400 window. getInstance is the client whose work is running.
 */
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static final Map<UUID, Minecraft> clients = new HashMap<>();
    private static Minecraft current;
    /** Where the host prints what each client shows: chat lines, payloads and screens. */
    public static Consumer<String> log = s -> {};

    public final Font font = new Font();
    public final List<Component> chat = new ArrayList<>();
    public final LocalPlayer player;
    public Screen screen;

    public Minecraft(GameProfile profile) {
        player = new LocalPlayer(this, profile);
        clients.put(profile.getId(), this);
    }

    public static Minecraft getInstance() { return current; }
    public static Minecraft of(UUID player) { return clients.get(player); }
    public void disconnect() { clients.remove(player.getUUID()); }

    /** Runs work as this client's. */
    public void run(Runnable work) {
        Minecraft before = current;
        current = this;
        try { work.run(); } finally { current = before; }
    }

    public void setScreen(Screen next) {
        run(() -> {
            Screen old = screen;
            if (old != null) old.removed();
            screen = next;
            if (next != null) next.init(this, 640, 400);
            if (old != null || next != null) log.accept(player.getGameProfile().getName() + " screen: " + (next == null ? "closed " + old.getClass().getSimpleName() : "opened " + next.getClass().getSimpleName()));
        });
    }

    /** Draws the open screen into a new image, as a frame of the game would. */
    public BufferedImage render() {
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_ARGB);
        if (screen != null) run(() -> screen.render(new GuiGraphics(image), -1, -1, 0f));
        return image;
    }
}
