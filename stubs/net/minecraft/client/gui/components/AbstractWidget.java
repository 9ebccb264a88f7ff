/*
 * Stand-in for Minecraft's AbstractWidget: a box that renders itself and takes clicks inside it.
 * It remembers where its centre was last drawn on the window, so the host can click it there.
 */
package net.minecraft.client.gui.components;

import java.awt.geom.Point2D;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y;
    protected final int width, height;
    private Component message;
    private boolean hovered;
    public boolean active = true, visible = true;
    public Point2D drawnCentre;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    /**
     * Only hover counts here, where Minecraft's also returns true while the widget has focus.
     */
    public boolean isHoveredOrFocused() { return hovered; }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        if (!visible) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        drawnCentre = g.pose().transform().transform(new Point2D.Double(x + width / 2.0, y + height / 2.0), null);
        renderWidget(g, mouseX, mouseY, partial);
    }

    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial);

    /**
     * Plays no click sound, where Minecraft's plays the button sound before calling onClick.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || !visible || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public void onClick(double mouseX, double mouseY) {}
}
