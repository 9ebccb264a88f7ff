/* Stand-in for Cobblemon's interact wheel Orientation. */
package com.cobblemon.mod.common.client.gui.interact.wheel;

public enum Orientation { NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST }
