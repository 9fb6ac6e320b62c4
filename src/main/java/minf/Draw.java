package minf;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Drawing helpers for MainCanvas */
public class Draw {

	// Set by MainCanvas on its first paint
	static int screenWidth;
	static int screenHeight;
	static boolean ready = false;

	// Fonts for values and for labels, set up once Draw is ready
	static Font plainFont;
	static Font boldFont;

	/**
	 * @return: the font for the screen Draw was given, bold for labels
	 */
	static Font font(boolean bold) {
		// Fonts are made once, on the first call after ready is set; until then both stay null.
		if (plainFont == null & ready) {
			// Screens narrower than 176 pixels get the small font.
			int size = screenWidth < 176 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM;
			plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
			boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size);
		}
		return bold ? boldFont : plainFont;
	}

	/** Height of one text row */
	static int lineHeight() {
		// Rows take the bold font's height even where plain values are drawn, so this needs ready
		// set first.
		return font(true).getHeight();
	}

	/** Width of a label as drawLabelAt draws it */
	static int textWidth(String s) {
		return font(true).stringWidth(s);
	}

	/**
	 * Clears the screen and draws the title bar with the page's icon
	 */
	static void drawHeader(Graphics g, String title, Image icon) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0, 64, 128);
		// The bar is one row plus 2 pixels above and below, so a 14 pixel row gives an 18 pixel
		// bar.
		g.fillRect(0, 0, screenWidth, lineHeight() + 4);
		// The icon's centre sits halfway down the bar, at y 9 for an 18 pixel bar.
		g.drawImage(icon, 2, (lineHeight() + 4) / 2, Graphics.LEFT | Graphics.VCENTER);
		// The icon starts 2 pixels in, and the title starts 2 pixels past it.
		drawLabelAt(g, title, icon.getWidth() + 4, 2, Graphics.LEFT | Graphics.TOP, 255, 255,
				255, true);
	}

	static void drawLabelAt(Graphics g, String s, int x, int y, int anchor, int r, int gr,
			int b, boolean bold) {
		g.setFont(font(bold));
		g.setColor(r, gr, b);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Draws the text in the first colour over its shadow in the second, 1 pixel right and down
	 */
	static void drawValue(Graphics g, String s, int x, int y, int anchor, int r, int gr,
			int b, int r2, int g2, int b2) {
		// The shadow goes first so the main text is painted over it.
		drawLabelAt(g, s, x + 1, y + 1, anchor, r2, g2, b2, false);
		drawLabelAt(g, s, x, y, anchor, r, gr, b, false);
	}

	static void setMenuItems(Menu menu, String[] items) {
		menu.items = items;
	}

	/**
	 * Draws the menu bar at y with the selected item's name
	 */
	static void drawMenu(Graphics g, Menu menu, int y) {
		g.setColor(192, 192, 192);
		g.fillRect(0, y, screenWidth, lineHeight() + 4);
		drawLabelAt(g, "<", 2, y + 2, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
		// selected must index items, so items must not be empty here.
		drawLabelAt(g, menu.items[menu.selected], screenWidth / 2, y + 2,
				Graphics.HCENTER | Graphics.TOP, 0, 0, 0, true);
		drawLabelAt(g, ">", screenWidth - 2, y + 2, Graphics.RIGHT | Graphics.TOP, 0, 0, 0, true);
	}

	/**
	 * Moves the selection on LEFT and RIGHT, stopping at the ends
	 * 
	 * @return: true if the selection changed
	 */
	static boolean handleKey(Menu menu, int gameAction) {
		// LEFT on the first item and RIGHT on the last return false without moving.
		if (gameAction == Canvas.LEFT & menu.selected > 0) {
			menu.selected--;
			return true;
		}
		if (gameAction == Canvas.RIGHT & menu.selected < menu.items.length - 1) {
			menu.selected++;
			return true;
		}
		return false;
	}
}
