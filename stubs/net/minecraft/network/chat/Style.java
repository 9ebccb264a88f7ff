/* Stand-in for Minecraft's Style: a colour and a click event. */
package net.minecraft.network.chat;

public record Style(Integer color, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(int rgb) { return new Style(rgb, clickEvent); }
    public Style withClickEvent(ClickEvent event) { return new Style(color, event); }
    public ClickEvent getClickEvent() { return clickEvent; }
}
