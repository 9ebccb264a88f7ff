/* Stand-in for a player's Inventory: only the copper coins in it are kept. */
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;

public class Inventory implements Container {
    public long copper;
}
