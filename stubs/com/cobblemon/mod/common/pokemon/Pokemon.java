/* Stand-in for Cobblemon's Pokemon: an id and current health. */
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private int currentHealth = 20;

    public UUID getUuid() { return uuid; }
    public int getCurrentHealth() { return currentHealth; }
    public void setCurrentHealth(int health) { currentHealth = health; }
}
