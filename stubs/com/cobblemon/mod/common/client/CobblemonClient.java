/* Stand-in for Cobblemon's client object: one storage per running client. */
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import java.util.*;
import net.minecraft.client.Minecraft;

public class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private final Map<Minecraft, ClientStorageManager> storages = new HashMap<>();

    /**
     * One storage per Minecraft instance here, whereas Cobblemon's client object holds a single
     * one.
     */
    public ClientStorageManager getStorage() { return storages.computeIfAbsent(Minecraft.getInstance(), mc -> new ClientStorageManager()); }
}
