/* Stand-in for Minecraft's LocalPlayer: its messages go into its client's chat. */
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, GameProfile profile) { super(null, profile); this.minecraft = minecraft; }

    /**
     * actionBar is ignored and every message goes to chat, where Minecraft shows action-bar ones
     * above the hotbar.
     */
    @Override public void displayClientMessage(Component message, boolean actionBar) {
        minecraft.chat.add(message);
        StringBuilder links = new StringBuilder();
        for (Component c : message.getSiblings()) {
            ClickEvent click = c.getStyle().getClickEvent();
            if (click != null) links.append("  (").append(c.getString()).append(" runs ").append(click.getValue()).append(")");
        }
        Minecraft.log.accept(getGameProfile().getName() + " chat: " + message.getString() + links);
    }
}
