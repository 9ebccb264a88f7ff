/*
 * The TablePaint.Canvas of a screen: draws through GuiGraphics with the screen's Font, and keeps
 * push, pop, translate, scale and rotate on the GuiGraphics pose.
 */
package com.garvedor.wagers.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.joml.Quaternionf;

public final class GuiCanvas implements TablePaint.Canvas {
	private final GuiGraphics g;
	private final Font font;

	public GuiCanvas(GuiGraphics g, Font font) {
		this.g = g;
		this.font = font;
	}

	@Override
	public void rect(int x, int y, int w, int h, int color) {
		g.fill(x, y, x + w, y + h, color);
	}

	@Override
	public void text(String text, int x, int y, int color, float scale) {
		push();
		translate(x, y);
		scale(scale, scale);
		g.drawString(font, text, 0, 0, color, false);
		pop();
	}

	@Override
	public int width(String text) {
		return font.width(text);
	}

	@Override
	public void push() {
		g.pose().pushPose();
	}

	@Override
	public void pop() {
		g.pose().popPose();
	}

	@Override
	public void translate(float x, float y) {
		g.pose().translate(x, y, 0);
	}

	@Override
	public void scale(float x, float y) {
		g.pose().scale(x, y, 1f);
	}

	@Override
	public void rotate(float radians) {
		g.pose().mulPose(new Quaternionf().rotateZ(radians));
	}
}
