/*
 * Adds a coin "gamble" option to the player interaction wheel. The HEAD injection stores the
 * packet's target id in a static field. The ModifyArg that follows in the same call edits the
 * options multimap before the wheel is built from it. Choosing the option calls Client.open with
 * the stored target.
 */
package com.garvedor.wagers.mixin;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGuiFactoryKt;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.garvedor.wagers.Client;
import com.google.common.collect.Multimap;

import java.util.UUID;

import kotlin.Unit;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InteractWheelGuiFactoryKt.class, remap = false)
public abstract class WheelMixin {
    /**
     * Overwritten each time a wheel is built. The lambda below captures a local copy, so a later
     * wheel does not change an earlier option's target.
     */
    @Unique private static UUID garvedor$target;

    @Inject(method = "createPlayerInteractGui", at = @At("HEAD"))
    private static void garvedor$capture(PlayerInteractOptionsPacket packet, CallbackInfoReturnable<InteractWheelGUI> ci) {
        garvedor$target = packet.getTargetId();
    }

    @ModifyArg(method = "createPlayerInteractGui", at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/client/gui/interact/wheel/InteractWheelGUI;<init>(Lcom/google/common/collect/Multimap;Lnet/minecraft/network/chat/Component;)V"), index = 0)
    private static Multimap<Orientation, InteractWheelOption> garvedor$add(Multimap<Orientation, InteractWheelOption> options) {
        UUID target = garvedor$target;
        // Use the first free wheel slot, falling back to SOUTH when all are taken
        Orientation position = Orientation.SOUTH;
        // Slots are tried in Orientation.values() order. If every slot is taken, put adds a second
        // entry under SOUTH, since a Multimap allows that.
        for (Orientation o : Orientation.values()) if (!options.containsKey(o)) { position = o; break; }
        // The action returns Unit.INSTANCE because the callback is a Kotlin function returning
        // Unit.
        options.put(position, new InteractWheelOption(ResourceLocation.fromNamespaceAndPath("flookerswagers", "textures/gui/coin.png"), null, true, "flookerswagers.gamble", () -> new Vector3f(.35f, .93f, .76f), () -> { Client.open(target); return Unit.INSTANCE; }));
        return options;
    }
}
