/*
 * The server config. MAX_STAKE caps the stake per player in copper coins; the screens fall back
 * to the same 1000 when the server sends no maximum.
 */
package com.garvedor.wagers;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue MAX_STAKE = BUILDER
            .comment("Largest stake per player, in copper coins, for coin and battle wagers.")
            .defineInRange("maxStake", 1000, 1, 1_000_000);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {}
}
