/*
 * Draws small pixel-art icons onto a TablePaint.Canvas at any requested square size. Card suits
 * come from fixed 12×12 character grids, while the three gesture icons are built once at class
 * load into 24×24 grids by Sprite's polygon, line, ellipse and dot calls, each later call
 * overwriting earlier cells. Both kinds end in paint, which samples the grid nearest-neighbour and
 * merges equal neighbouring samples in a row into single one-pixel-tall rects. Each grid character
 * picks a colour through color: '.' is never drawn, and any unlisted character takes the caller's
 * ink.
 */
package com.garvedor.wagers.ui;

import java.util.Arrays;

/** Pixel-art card suits and rock-paper-scissors gestures, scaled to any size. */
public final class Symbols {

	private Symbols() {}

	/**
	 * Each suit is 12 rows of 12 characters. '.' cells stay transparent, and '#' cells fall to the
	 * default branch of color, so they take the caller's ink.
	 */
	private static final String[] HEART = {
			"............", "..###..###..", ".##########.", "############", "############", ".##########.",
			"..########..", "...######...", "....####....", ".....##.....", "............", "............"};
	private static final String[] DIAMOND = {
			".....##.....", "....####....", "...######...", "..########..", ".##########.", "############",
			"############", ".##########.", "..########..", "...######...", "....####....", ".....##....."};
	private static final String[] SPADE = {
			".....##.....", "....####....", "...######...", "..########..", ".##########.", "############",
			"############", ".####..####.", "..##.##.##..", ".....##.....", "....####....", "...######..."};
	private static final String[] CLUB = {
			"....####....", "...######...", "...######...", "....####....", ".###.##.###.", "############",
			"############", ".##########.", "..##.##.##..", ".....##.....", "....####....", "...######..."};

	private static final char[][][] CHOICES = {rock(), paper(), scissors()};

	/**
	 * Any suit letter other than H, D or S draws the club grid. The rows are copied into a fresh
	 * char array on every call, so the static grids are never written.
	 */
	public static void suit(TablePaint.Canvas c, char suit, int x, int y, int size, int color) {
		String[] sprite = switch (suit) {
			case 'H' -> HEART;
			case 'D' -> DIAMOND;
			case 'S' -> SPADE;
			default -> CLUB;
		};
		char[][] pixels = new char[sprite.length][];
		for (int i = 0; i < sprite.length; i++) pixels[i] = sprite[i].toCharArray();
		paint(c, pixels, x, y, size, color);
	}

	/**
	 * Centres the icon on (cx, cy) instead of using a top-left corner. Types outside 0..2 draw
	 * nothing, and the index order matches CHOICES.
	 */
	public static void choice(TablePaint.Canvas c, int type, int cx, int cy, int size, int color) {
		if (type < 0 || type > 2) return;
		paint(c, CHOICES[type], cx - size / 2, cy - size / 2, size, color);
	}

	/**
	 * Maps output pixel p to source cell floor((p + 0.5) · gridSize / size), clamped to the last
	 * cell. For a 12-wide grid at size 6, column 0 samples cell 1 and column 1 samples cell 3, so
	 * every other cell is skipped; at size 24 each cell covers two output pixels. Sizes below 1
	 * draw nothing, and the grid must have at least one row.
	 */
	private static void paint(TablePaint.Canvas c, char[][] pixels, int x, int y, int size, int ink) {
		if (size < 1) return;
		int span = pixels.length;
		int width = pixels[0].length;
		for (int py = 0; py < size; py++) {
			int sy = Math.min(span - 1, (int) (((py + 0.5) * span) / size));
			int px = 0;
			while (px < size) {
				int sx = Math.min(width - 1, (int) (((px + 0.5) * width) / size));
				char value = pixels[sy][sx];
				// Extend the run while the sampled pixel stays the same, then draw it as one rect.
				int run = px + 1;
				// The run stops at the first output column whose sample differs, so a horizontal
				// stretch of one colour becomes one rect instead of many 1×1 rects.
				while (run < size && pixels[sy][Math.min(width - 1, (int) (((run + 0.5) * width) / size))] == value) {
					run++;
				}
				if (value != '.') c.rect(x + px, y + py, run - px, 1, color(value, ink));
				px = run;
			}
		}
	}

	private static int color(char p, int ink) {
		return switch (p) {
			case 'S' -> 0xFFACB4AC;
			case 'D' -> 0xFFAD7D39;
			case 'B' -> 0xFF71867E;
			case 'L' -> 0xFFFBF8EF;
			case 'G' -> TablePaint.GOLD;
			case 'O' -> 0xFF25373B;
			default -> ink;
		};
	}

	/**
	 * Mutable 24×24 grid prefilled with '.', so untouched cells stay transparent. dot silently
	 * drops writes outside the grid, which lets shapes run off the edges.
	 */
	private static final class Sprite {
		final char[][] pixels = new char[24][24];
		Sprite() {
			for (char[] row : pixels) Arrays.fill(row, '.');
		}
		void dot(int x, int y, char c) {
			if (x >= 0 && x < 24 && y >= 0 && y < 24) pixels[y][x] = c;
		}
		void rect(int x, int y, int w, int h, char c) {
			for (int yy = y; yy < y + h; yy++)
				for (int xx = x; xx < x + w; xx++) dot(xx, yy, c);
		}
		void ellipse(int cx, int cy, int rx, int ry, char c) {
			for (int y = -ry; y <= ry; y++)
				for (int x = -rx; x <= rx; x++)
					if (((double) x * x) / (rx * rx) + ((double) y * y) / (ry * ry) <= 1.05) dot(cx + x, cy + y, c);
		}
		/**
		 * Takes n steps, n being the larger of the x and y distances, so no cell along the line is
		 * skipped, and stamps a width×width square at each rounded point. Math.max(1, n) lets a
		 * zero-length line draw one square without dividing by zero.
		 */
		void line(int x0, int y0, int x1, int y1, int width, char c) {
			int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
			for (int i = 0; i <= n; i++) {
				int x = (int) Math.round(x0 + (double) (x1 - x0) * i / Math.max(1, n));
				int y = (int) Math.round(y0 + (double) (y1 - y0) * i / Math.max(1, n));
				rect(x - width / 2, y - width / 2, width, width, c);
			}
		}
		/**
		 * Coordinates come as flat x, y pairs. Each cell centre is tested by even-odd ray casting:
		 * an edge that crosses the centre's row toggles inside when it lies to the right of the
		 * centre. j starts at the last vertex so the closing edge is included, and the row test
		 * ensures by differs from ay before the division.
		 */
		void polygon(char c, int... xy) {
			for (int y = 0; y < 24; y++)
				for (int x = 0; x < 24; x++) {
					boolean inside = false;
					for (int i = 0, j = xy.length - 2; i < xy.length; j = i, i += 2) {
						int ax = xy[i], ay = xy[i + 1], bx = xy[j], by = xy[j + 1];
						if (((ay > y + .5) != (by > y + .5))
								&& (x + .5 < (bx - ax) * (y + .5 - ay) / (by - ay) + ax)) inside = !inside;
					}
					if (inside) dot(x, y, c);
				}
		}
	}

	private static char[][] rock() {
		Sprite p = new Sprite();
		// Order matters here: the 'O' shape is painted first and the next, slightly smaller shapes
		// overwrite most of it, leaving only a rim.
		p.polygon('O', 2, 11, 7, 4, 15, 2, 22, 9, 23, 17, 17, 23, 6, 22, 1, 16);
		p.polygon('S', 3, 11, 8, 5, 15, 3, 21, 9, 22, 16, 16, 22, 7, 21, 2, 16);
		p.polygon('W', 3, 11, 8, 5, 15, 3, 13, 11, 7, 15);
		p.polygon('L', 8, 5, 14, 4, 12, 7, 6, 11);
		p.polygon('B', 14, 12, 21, 10, 22, 16, 16, 21, 13, 18);
		p.line(7, 15, 13, 11, 1, 'B');
		return p.pixels;
	}

	private static char[][] paper() {
		Sprite p = new Sprite();
		p.polygon('O', 5, 1, 15, 1, 22, 8, 22, 23, 5, 23);
		p.polygon('W', 6, 2, 15, 2, 21, 8, 21, 22, 6, 22);
		p.polygon('S', 15, 2, 15, 8, 21, 8);
		p.line(15, 2, 15, 8, 1, 'O');
		p.line(15, 8, 20, 8, 1, 'O');
		p.rect(8, 11, 10, 1, 'B');
		p.rect(8, 15, 10, 1, 'B');
		p.rect(8, 18, 7, 1, 'B');
		return p.pixels;
	}

	private static char[][] scissors() {
		Sprite p = new Sprite();
		p.polygon('O', 12, 15, 1, 3, 1, 0, 5, 1, 15, 12);
		p.polygon('O', 9, 12, 19, 1, 23, 0, 22, 4, 12, 15);
		p.line(3, 3, 12, 12, 3, 'S');
		p.line(4, 3, 11, 10, 1, 'L');
		p.line(20, 3, 12, 12, 3, 'W');
		p.line(19, 3, 13, 10, 1, 'L');
		p.line(11, 12, 5, 18, 5, 'O');
		p.line(13, 12, 18, 18, 5, 'O');
		p.line(11, 12, 5, 18, 3, 'G');
		p.line(13, 12, 18, 18, 3, 'G');
		p.ellipse(5, 18, 5, 5, 'O');
		p.ellipse(18, 18, 5, 5, 'O');
		p.ellipse(5, 18, 4, 4, 'G');
		p.ellipse(18, 18, 4, 4, 'G');
		// Writing '.' turns these cells back to transparent after the rings were filled.
		p.ellipse(5, 18, 2, 2, '.');
		p.ellipse(18, 18, 2, 2, '.');
		p.ellipse(12, 12, 3, 3, 'O');
		p.ellipse(12, 12, 2, 2, 'S');
		p.dot(12, 11, 'L');
		p.dot(12, 12, 'D');
		return p.pixels;
	}
}
