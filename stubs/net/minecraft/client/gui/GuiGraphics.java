/* Stand-in for Minecraft's GuiGraphics: paints into a BufferedImage through its pose stack. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Paints straight into the image with AWT, where Minecraft's GuiGraphics batches its drawing into
 * render buffers.
 */
public class GuiGraphics {
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setTransform(pose.transform());
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setTransform(pose.transform());
        g.setFont(font.awt);
        int base = y + font.metrics.getAscent() - 1;
        if (shadow) { g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true)); g.drawString(text, x + 1, base + 1); }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, base);
        return x + font.width(text);
    }
}
