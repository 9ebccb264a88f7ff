/* Stand-in for Cobblemon's InteractWheelGuiFactoryKt: empty; a mixin targets it. */
package com.cobblemon.mod.common.client.gui.interact.wheel;

public final class InteractWheelGuiFactoryKt {}
