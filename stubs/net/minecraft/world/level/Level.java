/* Stand-in for Minecraft's Level: a named world that players stand in. */
package net.minecraft.world.level;

public class Level {
    private final String name;

    public Level(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
