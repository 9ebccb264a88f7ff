/* Stand-in for NeoForge's FMLEnvironment: the host is a game client with its own server. */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
