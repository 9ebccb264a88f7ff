/* Stand-in for Cobblemon's ClientStorageManager: the party and selected slot (-1: none). */
package com.cobblemon.mod.common.client.storage;

public class ClientStorageManager {
    private final ClientParty party = new ClientParty();
    private int selectedSlot = -1;

    public int getSelectedSlot() { return selectedSlot; }
    public void setSelectedSlot(int slot) { selectedSlot = slot; }
    public ClientParty getParty() { return party; }
}
