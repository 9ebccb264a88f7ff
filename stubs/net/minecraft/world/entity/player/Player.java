/* Stand-in for Minecraft's Player: a game profile and an inventory. */
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, GameProfile profile) { super(profile.getId(), level); this.profile = profile; }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public void displayClientMessage(Component message, boolean actionBar) {}
}
