/* Stand-in for Cobblemon's InteractWheelGUI: the interact wheel screen. */
package com.cobblemon.mod.common.client.gui.interact.wheel;

import com.google.common.collect.Multimap;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Only stores the options; Cobblemon's screen builds the wheel's buttons from them.
 */
public class InteractWheelGUI extends Screen {
    private final Multimap<Orientation, InteractWheelOption> options;

    public InteractWheelGUI(Multimap<Orientation, InteractWheelOption> options, Component title) { super(title); this.options = options; }

    public Multimap<Orientation, InteractWheelOption> getOptions() { return options; }
}
