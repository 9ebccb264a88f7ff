/*
 * Collects the drawing routines for the wager screens, all reduced to rect and text calls on the
 * Canvas interface so any backend implementing it can be used. Most shapes are built from box,
 * which cuts the corners, and ellipse, which fills one row at a time; cards, hands, coins, dice
 * and buttons layer these with fixed colours. Routines that squash or rotate wrap their drawing in
 * push … pop so the transform does not reach later calls. frame lays out a 560×356 area starting
 * at the origin.
 */
package com.garvedor.wagers.ui;

/** Pixel-style table drawing helpers for the wager screens. */
public final class TablePaint {

	public static final int BG = 0xFF10191E;
	public static final int PANEL = 0xFF19262C;
	public static final int EDGE = 0xFF34464B;
	public static final int GOLD = 0xFFE7BD72;
	public static final int CREAM = 0xFFF6EFE0;
	public static final int MUTED = 0xFF9AAFB2;
	public static final int GREEN = 0xFF72D6AD;
	public static final int RED = 0xFFED9B92;
	public static final int FELT = 0xFF154C41;
	public static final int FELT_DARK = 0xFF103E36;

	private TablePaint() {}

	public interface Canvas {
		void rect(int x, int y, int w, int h, int color);
		void text(String text, int x, int y, int color, float scale);
		int width(String text);
		void push();
		void pop();
		void translate(float x, float y);
		void scale(float x, float y);
		void rotate(float radians);
		default void text(String text, int x, int y, int color) {
			text(text, x, y, color, 1f);
		}
	}

	/**
	 * Paints two overlapping fills, one inset 2 horizontally and one inset 2 vertically, so each
	 * corner loses a 2×2 notch. The four border lines are shortened by 2 at each end to follow
	 * that cut; for w = 10 the top border starts at x + 2 and runs for 6 pixels.
	 */
	public static void box(Canvas c, int x, int y, int w, int h, int fill, int border) {
		c.rect(x + 2, y, w - 4, h, fill);
		c.rect(x, y + 2, w, h - 4, fill);
		c.rect(x + 2, y, w - 4, 1, border);
		c.rect(x + 2, y + h - 1, w - 4, 1, border);
		c.rect(x, y + 2, 1, h - 4, border);
		c.rect(x + w - 1, y + 2, 1, h - 4, border);
	}

	public static void center(Canvas c, String text, int cx, int y, int color) {
		c.text(text, cx - c.width(text) / 2, y, color);
	}

	/**
	 * Returns the text unchanged if it fits. Otherwise it drops characters from the end one at a
	 * time until the prefix plus "..." fits. If even "..." alone is too wide, "..." is returned
	 * anyway, and null becomes an empty string.
	 */
	public static String fit(Canvas c, String text, int width) {
		if (text == null) return "";
		if (c.width(text) <= width) return text;
		int n = text.length();
		while (n > 0 && c.width(text.substring(0, n) + "...") > width) n--;
		return text.substring(0, n) + "...";
	}

	public static void textFit(Canvas c, String text, int x, int y, int width, int color) {
		c.text(fit(c, text, width), x, y, color);
	}

	/**
	 * The badge box is right-aligned to x = 544 and sized to the badge text plus 10 on each side;
	 * an empty badge skips it.
	 */
	public static void frame(Canvas c, String title, String subtitle, String badge) {
		c.rect(5, 6, 550, 354, 0x80000000);
		box(c, 0, 0, 560, 356, BG, EDGE);
		c.rect(16, 13, 3, 34, GOLD);
		c.text("FLOOKER'S", 28, 14, MUTED);
		c.text(title, 28, 29, CREAM, 1.5f);
		if (!badge.isEmpty()) {
			int w = c.width(badge) + 20;
			box(c, 544 - w, 22, w, 20, PANEL, EDGE);
			center(c, badge, 544 - w / 2, 28, GOLD);
		}
		c.rect(16, 57, 528, 1, EDGE);
		textFit(c, subtitle, 16, 66, 528, MUTED);
	}

	public static void felt(Canvas c, int x, int y, int w, int h) {
		box(c, x, y, w, h, 0xFF403B2C, 0xFF786448);
		box(c, x + 3, y + 3, w - 6, h - 6, FELT, 0xFF37695B);
		c.rect(x + 9, y + 9, w - 18, 1, 0xFF2A6152);
		c.rect(x + 9, y + h - 10, w - 18, 1, 0xFF2A6152);
		// One dot per 18×14 cell, with odd rows shifted 4 to the right to stagger the pattern.
		for (int yy = 0; yy < h / 14; yy++)
			for (int xx = 0; xx < w / 18; xx++)
				c.rect(x + 10 + xx * 18 + (yy % 2) * 4, y + 12 + yy * 14, 1, 1, 0xFF1A5145);
	}

	public static void badge(Canvas c, String text, int x, int y, int w, int color) {
		box(c, x, y, w, 17, 0xFF102D29, 0xFF3C6E5B);
		center(c, text, x + w / 2, y + 5, color);
	}

	/**
	 * Fills row dy with half-width round(rx · sqrt(1 − dy²/ry²)). For rx = ry = 4 the middle row
	 * is 9 wide and the top and bottom rows are single pixels. Radii below 1 draw nothing.
	 */
	public static void ellipse(Canvas c, int cx, int cy, int rx, int ry, int color) {
		if (rx < 1 || ry < 1) return;
		for (int dy = -ry; dy <= ry; dy++) {
			double inside = 1 - ((double) dy * dy) / ((double) ry * ry);
			int dx = (int) Math.round(rx * Math.sqrt(Math.max(0, inside)));
			c.rect(cx - dx, cy + dy, dx * 2 + 1, 1, color);
		}
	}

	public static void suit(Canvas c, char suit, int x, int y, int size, int color) {
		Symbols.suit(c, suit, x, y, size, color);
	}

	/**
	 * A code is a rank followed by a one-letter suit, so "10H" gives rank "10" and suit 'H'; H and
	 * D share one ink and the other suits another. Codes shorter than two characters leave the
	 * face blank. Cards narrower than 30 or shorter than 44 get a compact layout with one rank and
	 * one small suit.
	 */
	public static void card(Canvas c, String code, int x, int y, int w, int h, boolean back) {
		c.rect(x + 2, y + 3, w, h, 0x55000000);
		box(c, x, y, w, h, back ? 0xFF184C64 : CREAM, back ? 0xFF769CA8 : 0xFFC7C5B2);
		if (back) {
			box(c, x + 3, y + 3, w - 6, h - 6, 0xFF203E58, 0xFF9DB4B7);
			for (int yy = y + 7; yy < y + h - 6; yy += 6)
				for (int xx = x + 7; xx < x + w - 5; xx += 6) c.rect(xx, yy, 2, 2, 0xFF57839A);
			suit(c, 'D', x + w / 2 - 5, y + h / 2 - 5, 10, GOLD);
			return;
		}
		if (code == null || code.length() < 2) return;
		char s = code.charAt(code.length() - 1);
		String rank = code.substring(0, code.length() - 1);
		int ink = s == 'H' || s == 'D' ? 0xFFB34146 : 0xFF24373B;
		if (w < 30 || h < 44) {
			c.text(rank, x + 3, y + 3, ink);
			int size = Math.min(10, Math.min(w - 6, h - 16));
			suit(c, s, x + (w - size) / 2, y + h - size - 4, size, ink);
			return;
		}
		c.text(rank, x + 4, y + 4, ink);
		suit(c, s, x + 4, y + 15, 6, ink);
		int pip = Math.min(16, w - 16);
		suit(c, s, x + (w - pip) / 2, y + (h - pip) / 2, pip, ink);
		suit(c, s, x + w - 10, y + h - 21, 6, ink);
		c.text(rank, x + w - 4 - c.width(rank), y + h - 11, ink);
	}

	/**
	 * Face-up hands draw the whitespace-separated codes, while face-down hands draw count backs;
	 * at most 24 cards are drawn either way. The step spreads the cards across areaWidth and is
	 * capped at w + 9. For 5 cards of width 40 in 200, the step is min(49, 40) = 40, so the hand
	 * spans exactly 200 and starts at x.
	 */
	public static void hand(Canvas c, String serialized, int count, int x, int y,
			int areaWidth, int w, int h, boolean back, long age) {
		String[] codes = serialized == null || serialized.isBlank() ? new String[0] : serialized.trim().split("\\s+");
		int n = Math.max(0, Math.min(24, back ? count : codes.length));
		if (n == 0) return;
		int step = n == 1 ? 0 : Math.min(w + 9, (areaWidth - w) / (n - 1));
		int full = w + step * (n - 1);
		int start = x + (areaWidth - full) / 2;
		for (int i = 0; i < n; i++) {
			// Each card slides in from the left, staggered by 65 ms, with an ease-out over 260 ms.
			float progress = Math.max(0, Math.min(1, (age - i * 65L) / 260f));
			float eased = 1 - (1 - progress) * (1 - progress) * (1 - progress);
			int offset = (int) ((1 - eased) * -7f);
			card(c, back ? "" : codes[i], start + i * step + offset, y, w, h, back);
		}
	}

	/**
	 * The horizontal radius shrinks with |cos(angle)| to show the coin turning, but never below 3.
	 * Rings, notches and the letter appear only while rx exceeds 7. The letter is H when front is
	 * true and T otherwise, and it is squashed horizontally by rx / radius.
	 */
	public static void coin(Canvas c, int cx, int cy, int radius, double angle, boolean front) {
		int rx = Math.max(3, (int) (radius * Math.abs(Math.cos(angle))));
		int ry = radius;
		ellipse(c, cx + 2, cy + 3, rx, ry, 0xFF6D4822);
		ellipse(c, cx, cy, rx, ry, 0xFFB67D31);
		ellipse(c, cx, cy - 1, Math.max(1, rx - 2), ry - 2, GOLD);
		if (rx > 7) {
			ellipse(c, cx, cy - 1, Math.max(1, rx - 6), ry - 6, 0xFFCE974B);
			ellipse(c, cx, cy - 2, Math.max(1, rx - 8), ry - 8, 0xFFEDC979);
			for (int i = 0; i < 8; i++) {
				double a = i * Math.PI / 4;
				c.rect(cx + (int) ((rx - 4) * Math.cos(a)), cy - 1 + (int) ((ry - 4) * Math.sin(a)), 1, 2, 0xFF78552A);
			}
			String symbol = front ? "H" : "T";
			float s = Math.min(3f, radius / 12f);
			c.push();
			c.translate(cx, cy - s * 3.5f);
			c.scale(rx / ((float) radius), 1);
			c.text(symbol, -(int) (c.width(symbol) * s / 2), 0, 0xFF8A5E2B, s);
			c.pop();
		}
	}

	/**
	 * The die is drawn around the origin after translate and rotate, so it spins about its centre.
	 * Pips sit d = size / 4 from the centre: odd faces add the middle pip, faces of 2 and up add
	 * one diagonal, 4 and up add the other, and 6 adds the middle row. Face 5 therefore gives the
	 * centre plus four corners.
	 */
	public static void die(Canvas c, int cx, int cy, int size, int face, float angle, boolean opponent) {
		c.push();
		c.translate(cx, cy);
		c.rotate(angle);
		int x = -size / 2;
		int y = -size / 2;
		box(c, x + 3, y + 5, size, size, 0xFF0C302A, 0xFF0C302A);
		box(c, x, y, size, size, opponent ? 0xFFE9DDC8 : CREAM, 0xFFB6B8A9);
		c.rect(x + 4, y + 2, size - 8, 2, 0xFFFFFFFF);
		c.rect(x + size - 3, y + 5, 2, size - 8, 0xFFBAB8A5);
		int ink = opponent ? 0xFFAA4B49 : 0xFF234D43;
		int d = size / 4;
		int r = Math.max(2, size / 15);
		if (face % 2 == 1) pip(c, 0, 0, r, ink);
		if (face >= 2) { pip(c, -d, -d, r, ink); pip(c, d, d, r, ink); }
		if (face >= 4) { pip(c, d, -d, r, ink); pip(c, -d, d, r, ink); }
		if (face == 6) { pip(c, -d, 0, r, ink); pip(c, d, 0, r, ink); }
		c.pop();
	}

	private static void pip(Canvas c, int x, int y, int r, int color) {
		ellipse(c, x, y, r, r, color);
	}

	public static void gesture(Canvas c, int type, int cx, int cy, int size, int color) {
		Symbols.choice(c, type, cx, cy, size, color);
	}

	/**
	 * Game 0 shows a coin, 1 a die on five, 2 two overlapping cards, and any other value gesture
	 * 2.
	 */
	public static void icon(Canvas c, int game, int cx, int cy, int size) {
		if (game == 0) coin(c, cx, cy, size / 2, 0, true);
		else if (game == 1) die(c, cx, cy, size, 5, 0, false);
		else if (game == 2) {
			card(c, "AS", cx - size / 2 - 3, cy - size / 2, size * 2 / 3, size, false);
			card(c, "KH", cx - 2, cy - size / 2 + 3, size * 2 / 3, size, false);
		} else gesture(c, 2, cx, cy, size, CREAM);
	}

	/**
	 * Tones 1, 2 and 3 have their own fills, and any other tone uses PANEL. For tones 1 and 2 the
	 * edge ignores selection and hover. Disabled overrides both colours. The label is shortened to
	 * w − 12 and placed (h − 8) / 2 below the top.
	 */
	public static void button(Canvas c, String label, int x, int y, int w, int h, int tone,
			boolean hovered, boolean enabled, boolean selected) {
		int fill = tone == 1 ? 0xFFD4AF6B : tone == 2 ? 0xFF3D2929 : tone == 3 ? 0xFF203B39 : PANEL;
		int edge = tone == 1 ? GOLD : tone == 2 ? 0xFF8C5550 : selected ? GOLD : hovered ? 0xFF78958E : EDGE;
		if (hovered && enabled) fill = tone == 1 ? 0xFFF0CA83 : tone == 2 ? 0xFF533532 : 0xFF29433F;
		if (!enabled) {
			fill = 0xFF273338;
			edge = EDGE;
		}
		box(c, x, y, w, h, fill, edge);
		if (selected) c.rect(x + 1, y + 2, 3, h - 4, GOLD);
		int ink = !enabled ? 0xFF738487 : tone == 1 ? 0xFF302A1F : CREAM;
		center(c, fit(c, label, w - 12), x + w / 2, y + (h - 8) / 2, ink);
		if (hovered && enabled) c.rect(x + 4, y + h - 3, w - 8, 1,
				tone == 1 ? 0xFFB5904C : 0xFF426258);
	}

	public static void avatar(Canvas c, String name, int x, int y, int accent) {
		box(c, x, y, 24, 24, 0xFF24383B, accent);
		// A blank name shows "?"; otherwise the first character, upper-cased.
		String initial = name.isBlank() ? "?" : name.substring(0, 1).toUpperCase();
		center(c, initial, x + 12, y + 8, accent);
	}
}
