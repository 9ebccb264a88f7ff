/* Stand-in for Cobblemon's InteractWheelOption: one button of the interact wheel. */
package com.cobblemon.mod.common.client.gui.interact.wheel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public class InteractWheelOption {
    private final ResourceLocation icon, secondaryIcon;
    private final boolean enabled;
    private final String tooltipText;
    private final Function0<Vector3f> colour;
    private final Function0<Unit> onPress;

    public InteractWheelOption(ResourceLocation iconResource, ResourceLocation secondaryIconResource, boolean enabled, String tooltipText, Function0<Vector3f> colour, Function0<Unit> onPress) {
        icon = iconResource; secondaryIcon = secondaryIconResource; this.enabled = enabled; this.tooltipText = tooltipText; this.colour = colour; this.onPress = onPress;
    }

    public ResourceLocation getIconResource() { return icon; }
    public ResourceLocation getSecondaryIconResource() { return secondaryIcon; }
    public boolean getEnabled() { return enabled; }
    public String getTooltipText() { return tooltipText; }
    public Function0<Vector3f> getColour() { return colour; }
    public Function0<Unit> getOnPress() { return onPress; }
}
