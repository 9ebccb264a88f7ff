/*
 * Lays out and draws a screen in a fixed 560×360 virtual space, scaled down uniformly and centred
 * in the window. init computes the scale and offset and then calls build, where subclasses add
 * widgets at virtual coordinates. render applies the same transform before painting and rendering
 * those widgets, and every mouse handler maps window coordinates back through vx and vy so hit
 * tests match what is drawn. All buttons use StyledButton, which draws itself through TablePaint.
 */
package com.garvedor.wagers.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Base screen for a fixed-resolution table UI that scales to fit the window. */
public abstract class TableScreen extends Screen {

	private float scale = 1f;
	private float left;
	private float top;

	protected TableScreen(String title) {
		super(Component.literal(title));
	}

	@Override
	protected final void init() {
		// Leaves an 8-unit margin on each side, never scales above 1 and never below 0.10. A
		// 1000×400 window gives min(1, 1.757, 1.067) = 1, with left 220 and top 20; a 1000×200
		// window gives 184 / 360 ≈ 0.511.
		scale = Math.min(1f, Math.min((width - 16) / 560f, (height - 16) / 360f));
		scale = Math.max(0.10f, scale);
		left = (width - 560f * scale) / 2f;
		top = (height - 360f * scale) / 2f;
		build();
	}

	protected abstract void build();
	protected abstract void paint(TablePaint.Canvas canvas, long millis);

	protected Button control(String text, int x, int y, int w, int h, int tone, Runnable action) {
		Button button = new StyledButton(text, x, y, w, h, tone, action);
		addRenderableWidget(button);
		return button;
	}

	/**
	 * selected is captured when the tile is built, so showing a new selection means building the
	 * tiles again.
	 */
	protected Button gameTile(int game, int x, int y, boolean selected, Runnable action) {
		Button button = new StyledButton(GamePainter.NAMES[game], x, y, 152, 74, 3, action) {
			@Override
			protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial) {
				GamePainter.drawTile(new GuiCanvas(g, font), game, getX(), getY(), getWidth(),
						getHeight(), selected, isHoveredOrFocused(), active);
			}
		};
		addRenderableWidget(button);
		return button;
	}

	/**
	 * Draws an empty button body, then a 22-unit gesture icon centred 16 below the top and the
	 * label at 32. The icon switches to the muted colour while the button is inactive.
	 */
	protected Button gestureButton(String text, int choice, int x, int y, int w, Runnable action) {
		Button button = new StyledButton(text, x, y, w, 44, 0, action) {
			@Override
			protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial) {
				GuiCanvas canvas = new GuiCanvas(g, font);
				TablePaint.button(canvas, "", getX(), getY(), getWidth(), getHeight(), 0,
						isHoveredOrFocused(), active, false);
				TablePaint.gesture(canvas, choice, getX() + getWidth() / 2, getY() + 16, 22,
						active ? TablePaint.CREAM : TablePaint.MUTED);
				TablePaint.center(canvas, text, getX() + getWidth() / 2, getY() + 32, TablePaint.CREAM);
			}
		};
		addRenderableWidget(button);
		return button;
	}

	@Override
	public final void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
		g.fill(0, 0, width, height, 0xD90B1218);
		g.pose().pushPose();
		g.pose().translate(left, top, 0);
		g.pose().scale(scale, scale, 1f);
		paint(new GuiCanvas(g, font), System.currentTimeMillis());
		// The mouse position is converted to virtual units so that hover checks line up with the
		// scaled widgets.
		super.render(g, (int) vx(mouseX), (int) vy(mouseY), partial);
		g.pose().popPose();
	}

	private double vx(double screenX) {
		return (screenX - left) / scale;
	}

	private double vy(double screenY) {
		return (screenY - top) / scale;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return super.mouseClicked(vx(mouseX), vy(mouseY), button);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return super.mouseReleased(vx(mouseX), vy(mouseY), button);
	}

	@Override
	public void mouseMoved(double mouseX, double mouseY) {
		super.mouseMoved(vx(mouseX), vy(mouseY));
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		// Drag deltas are window-pixel distances, so they are divided by scale too; scroll amounts
		// are not positions and pass through unchanged.
		return super.mouseDragged(vx(mouseX), vy(mouseY), button, deltaX / scale, deltaY / scale);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
		return super.mouseScrolled(vx(mouseX), vy(mouseY), horizontal, vertical);
	}

	@Override
	public final void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {
		// The backdrop is filled in render.
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * An inner class so it can use the screen's font; it always passes false for selected, so it
	 * never draws the selected stripe.
	 */
	private class StyledButton extends Button {
		private final int tone;
		StyledButton(String text, int x, int y, int w, int h, int tone, Runnable action) {
			super(x, y, w, h, Component.literal(text), b -> action.run(), DEFAULT_NARRATION);
			this.tone = tone;
		}
		@Override
		protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial) {
			TablePaint.button(new GuiCanvas(g, font), getMessage().getString(), getX(), getY(),
					getWidth(), getHeight(), tone, isHoveredOrFocused(), active, false);
		}
	}
}
