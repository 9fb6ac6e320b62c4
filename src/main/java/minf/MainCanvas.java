/*
 * Shows a splash screen, then a menu whose selected entry picks one of six device-information
 * pages. paint and keyPressed share only static state: phase picks the screen to draw, page picks
 * what drawInfo renders, and codeEntry with lastKey capture one raw key code on the last page. The
 * first paint (phase 0) stores the screen size in Draw and loads the icons, so every later page
 * relies on that paint having run. Phase 1 sets up and draws the menu once and moves to phase 2,
 * where keys go through Draw.handleKey to change the page.
 */
package minf;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * All fields are static, so any second instance would share phase, page and the captured key with
 * the first.
 */
public class MainCanvas extends Canvas implements CommandListener {

	// 0 = startup, 1 = draw menu, 2 = show info
	static int phase = 0;
	/**
	 * Stays 0 until midpLevel runs its probe; after that it is 1 and platformLevel holds the
	 * cached result.
	 */
	static int probed = 0;
	static int platformLevel;
	// Menu itself
	static Menu menu = new Menu();

	// Screen dimensions
	static int width;
	/**
	 * Both stay 0 until the first paint in phase 0 reads them from the canvas.
	 */
	static int height;

	// Icons
	static Image[] icons = new Image[6];

	// Suffix of the small icon set, used for small fonts
	static String imageSuffix = "";

	/**
	 * Shown in the header of every page and again on page 0.
	 */
	static String version = "1.0";
	
	// Keyboard logging
	static boolean codeEntry = false;
	/**
	 * Holds the raw key code captured after a star press on page 5; it starts at 0, so page 5
	 * shows 0 until a code is entered.
	 */
	static int lastKey = 0;

	/**
	 * Six entries, one per page index 0 to 5, in the same order as the icons array; they are
	 * handed to the menu in phase 1.
	 */
	static String[] menuItems = {"Xin cha\u0300o!", "Java", "Ma\u0300n hi\u0300nh",
			"B\u00f4\u0323 nh\u01a1\u0301", "Files", "Th\u01b0\u0309 ba\u0300n phi\u0301m"};

	// Currently shown page
	static int page = 0;

	// Memory check record store
	static RecordStore store;

	/**
	 * A failure in init is only printed. Full screen is requested only at level 2 because
	 * setFullScreenMode is a MIDP 2.0 call.
	 */
	public MainCanvas() {
		try {
			init();
			if (midpLevel() == 2) {
				setFullScreenMode(true);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * @return: 2 if MIDP 2.0 is supported, 1 otherwise
	 */
	static int midpLevel() {
		// The probe runs once. Spacer exists only in MIDP 2.0, so a successful load sets level 2,
		// and any exception leaves it at 1.
		if (probed == 0) {
			probed = 1;
			platformLevel = 1;
			// Check if MIDP is 2.0.
			try {
				Class.forName("javax.microedition.lcdui.Spacer");
				// Level 2 supported
				platformLevel = 2;
			} catch (Exception e) {
			}
		}
		return platformLevel;
	}

	/**
	 * Initialize Canvas state
	 * 
	 * @throws Exception:
	 *             Problems during canvas creation
	 */
	private void init() throws Exception {
		// commandAction is empty, so registering the listener makes commands do nothing.
		setCommandListener(this);
	}

	/** User has selected a command */
	public void commandAction(Command c, Displayable d) { }

	/**
	 * Called when user presses a keyboard key
	 */
	public void keyPressed(int key) {
		// While code entry is armed on page 5, the next key of any kind is stored and not handled,
		// so 0 pressed here is shown and does not quit.
		if (codeEntry & page == 5) {
			lastKey = key;
			codeEntry = false;
			repaint();
			serviceRepaints();
		}
		else {
			///////////////////// Close application window //////////
			if (phase > 0 & key == Canvas.KEY_NUM0) {
				minfmidlet.quit();
			}
			// The first key on the splash only moves to phase 1 and never reaches the menu.
			if (phase == 0) {
				phase = 1;
				repaint();
				serviceRepaints();
				return;
			}
			// serviceRepaints above blocks until the phase 1 paint has run, and that paint sets
			// phase 2, so the next key normally arrives in phase 2.
			if (phase == 2) {
				// On page 5 a star press arms code entry instead of moving through the menu.
				if (page == 5 & key == Canvas.KEY_STAR) {
					codeEntry = true;
					repaint();
					serviceRepaints();
					return;
				}

				// The key is turned into a game action first. Only when handleKey returns true is
				// page re-read from menu.selected and the screen redrawn.
				if (Draw.handleKey(menu, getGameAction(key))) {
					page = menu.selected;
					repaint();
					serviceRepaints();
				}
			}
		}
	}

	/**
	 * Rows sit at lineHeight times n plus 8 for n from 2 to 5, so with a line height of 12, row 3
	 * is at y 44. A value drawn on the same row starts at 5 plus the width of its label.
	 */
	static void drawInfo(Graphics g) {
		// If loading failed in the phase 0 paint, icons[page] is null here.
		Draw.drawHeader(g, "Th\u00f4ng tin \u0111i\u00ea\u0323n thoa\u0323i " + version, icons[page]);
		final int y = 8;
		if (page == 0) {
			Draw.drawLabelAt(g, "v" + version + " 21.12.2012", width / 2, Draw.lineHeight() * 2
					+ y, Graphics.HCENTER | Graphics.TOP,
					0, 0, 0, true);
			Draw.drawValue(g, "http://site.example", width / 2, 
					Draw.lineHeight() * 3 + y, Graphics.HCENTER | Graphics.TOP, 0,
					128,255, 0, 32, 64);
			
			Draw.drawLabelAt(g, "user@mail.example", width / 2, Draw.lineHeight() * 4
					+ y, Graphics.HCENTER | Graphics.TOP,
					0, 0, 0, true);
			Draw.drawValue(g, "Someone", width / 2, 
					Draw.lineHeight() * 5 + y, Graphics.HCENTER | Graphics.TOP, 255,
					0,0, 0, 0, 0);
		}
		if (page == 1) {
			Draw.drawLabelAt(g, "MIDP:", 5, Draw.lineHeight() * 2
					+ y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			Draw.drawValue(g, System.getProperty("microedition.profiles"),
					5 + Draw.textWidth("MIDP:"), Draw
							.lineHeight()
							* 2 + y, Graphics.LEFT | Graphics.TOP, 255, 0, 0, 64, 0, 0);

			Draw.drawLabelAt(g, "Phi\u00ean ba\u0309n CLDC:", 5, Draw
					.lineHeight()
					* 3 + y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			Draw.drawValue(g, System
					.getProperty("microedition.configuration"), 5 + Draw
					.textWidth("Phi\u00ean ba\u0309n CLDC:"), Draw.lineHeight()
					* 3 + y, Graphics.LEFT | Graphics.TOP, 0, 255, 0, 0, 64, 0);

			Draw.drawLabelAt(g, "FW:", 5, Draw.lineHeight() * 4
					+ y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			Draw.drawValue(g, System.getProperty("microedition.platform"),
					5 + Draw.textWidth("FW:"), Draw.lineHeight()
							* 4 + y, Graphics.LEFT | Graphics.TOP, 255, 255, 0, 64, 64, 0);

			Draw.drawLabelAt(g, "Phi\u00ean ba\u0309n MIDP:", 5, Draw
					.lineHeight()
					* 5 + y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			// Shows the cached probe result after the text MIDP, for example MIDP2.
			Draw.drawValue(g, "MIDP" + String.valueOf(midpLevel()),
					5 + Draw.textWidth("Phi\u00ean ba\u0309n MIDP:"), Draw
							.lineHeight()
							* 5 + y, Graphics.LEFT | Graphics.TOP, 0, 128,255, 0, 32, 64);
		}
		// Display information
		if (page == 2) {

			Draw.drawLabelAt(g, "\u0110\u00f4\u0323 ph\u00e2n gia\u0309i:", 5,
					Draw.lineHeight() * 2 + y, Graphics.LEFT | Graphics.TOP, 0, 0, 0,
					true);
			Draw.drawValue(g, String.valueOf(width) + "x"
					+ String.valueOf(height), 5
					+ Draw.textWidth("\u0110\u00f4\u0323 ph\u00e2n gia\u0309i:"), Draw
					.lineHeight()
					* 2 + y, Graphics.LEFT | Graphics.TOP, 255, 0, 0, 64, 0, 0);

			// The MIDlet's Display supplies the colour support, colour count and alpha level count
			// shown below.
			Display display = Display.getDisplay(minfmidlet.midlet);

			Draw.drawLabelAt(g, "Ma\u0300u:", 5, Draw.lineHeight() * 3 + y,
					Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);

			if (display.isColor()) {
				Draw.drawValue(g, "Co\u0301", 5
						+ Draw.textWidth("Ma\u0300u:"), Draw.lineHeight() * 3
						+ y, Graphics.LEFT | Graphics.TOP, 0, 255, 0, 0, 64, 0);
			} else {
				Draw.drawValue(g, "Kh\u00f4ng co\u0301", 5
						+ Draw.textWidth("Ma\u0300u:"), Draw.lineHeight() * 3
						+ y, Graphics.LEFT | Graphics.TOP, 0, 255, 0, 0, 64, 0);

			}

			Draw.drawLabelAt(g, "Ma\u0300n hi\u0300nh:", 5, Draw.lineHeight() * 4
					+ y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			Draw.drawValue(g, String.valueOf(display.numColors()), 5
					+ Draw.textWidth("Ma\u0300n hi\u0300nh:"), Draw.lineHeight() * 4
					+ y, Graphics.LEFT | Graphics.TOP, 255, 255, 0, 64, 64, 0);

			// numAlphaLevels is a MIDP 2.0 call, so this row is left out at level 1.
			if (midpLevel() == 2) {
				Draw.drawLabelAt(g, "Ch\u01b0\u0301ng th\u01b0\u0323c:", 5, Draw.lineHeight()
						* 5 + y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
				Draw.drawValue(g, String.valueOf(display
						.numAlphaLevels()), 5 + Draw.textWidth("Ch\u01b0\u0301ng th\u01b0\u0323c:"),
						Draw.lineHeight() * 5 + y, Graphics.LEFT | Graphics.TOP, 0,
						128,255, 0, 32, 64);
			}
		}
		if (page == 3) {
			///////////////////// HEAP MEMORY
			Draw.drawLabelAt(g, "Ram Bytes:", 5,
					Draw.lineHeight() * 2 + y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			// Reports the total heap size from Runtime, not the free memory.
			Draw.drawValue(g, String.valueOf(Runtime.getRuntime()
					.totalMemory()), 5, Draw.lineHeight()
					* 3 + y, Graphics.LEFT | Graphics.TOP, 255, 0, 0, 64, 0, 0);

			// Stays "0" if any record store call below throws.
			String storeSize = "0";
			try {
				// Every paint of page 3 creates a temporary store, reads its available space, then
				// closes and deletes it again.
				store = RecordStore.openRecordStore("tst", true);
				storeSize = String.valueOf(store.getSizeAvailable());
				store.closeRecordStore();
				RecordStore.deleteRecordStore("tst");
			}
			catch (Exception e) { }

			Draw.drawLabelAt(g, "RMS, da\u0323ng:", 5,
					Draw.lineHeight() * 4 + y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			Draw.drawValue(g, storeSize, 5, Draw.lineHeight() * 5 + y,
					Graphics.LEFT | Graphics.TOP, 0, 255, 0, 0, 64, 0);

		}
		if (page == 4) {

			// Siemens file system?
			boolean siemens = false;
			// JSR-75?
			boolean jsr75 = false;
			// Motorola file system?
			boolean moto = false;
			// Each probe is separate; a class that cannot be loaded counts as absent.
			try {
				Class.forName("javax.microedition.io.file.FileConnection");
				jsr75 = true;
			} catch (ClassNotFoundException e) {
				jsr75 = false;
			}
			try {
				Class.forName("com.siemens.mp.io.File");
				siemens = true;
			} catch (ClassNotFoundException e) {
				siemens = false;
			}
			try {
				Class.forName("com.motorola.io.file.FileConnection");
				moto = true;
			} catch (ClassNotFoundException e) {
				moto = false;
			}

			// Name of the detected vendor file system
			String fileSysType = "Kh\u00f4ng ti\u0300m th\u00e2\u0301y";
			// If both vendor classes load, the later check overwrites the earlier one, so the
			// second label is shown.
			if (siemens) {
				fileSysType = "Siemens-FS";
			}
			if (moto) {
				fileSysType = "Motorola-FS";
			}

			Draw.drawLabelAt(g, "Ch\u01b0\u0301ng nh\u00e2\u0323n b\u01a1\u0309i Someone:", 5, Draw.lineHeight() * 2
					+ y, Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);
			if (jsr75) {

				Draw.drawValue(g, "Ha\u0300ng xi\u0323n \u0111\u00e2\u0301y", 5, Draw.lineHeight() * 3
						+ y, Graphics.LEFT | Graphics.TOP, 0, 255, 0, 0, 64, 0);
			} else {

				Draw.drawValue(g, "Kh\u00f4ng \u0111\u01b0\u01a1\u0323c pha\u0301t hi\u00ea\u0323n!", 5, Draw.lineHeight() * 3
						+ y, Graphics.LEFT | Graphics.TOP, 255, 0, 0, 64, 0, 0);
			}

			Draw.drawLabelAt(g, "Ca\u0301c h\u00ea\u0323 th\u00f4\u0301ng kha\u0301c:", 5, Draw.lineHeight() * 4 + y,
					Graphics.LEFT | Graphics.TOP, 0, 0, 0, true);

			// Both branches draw the same text; only the numeric style arguments differ between
			// found and not found.
			if (siemens|moto) {
				Draw.drawValue(g, fileSysType, 5, Draw.lineHeight() * 5 + y,
						Graphics.LEFT | Graphics.TOP, 0, 255, 0, 0, 64, 0);
			} else {
				Draw.drawValue(g, fileSysType, 5, Draw.lineHeight() * 5 + y,
						Graphics.LEFT | Graphics.TOP, 255, 0, 0, 64, 0, 0);
			}
		}

		if (page == 5) {
			// Without code entry, the prompt and the last captured code are shown; after a star
			// press only the prompt to press a key is shown.
			if (!codeEntry) {
				Draw.drawValue(g, "B\u00e2\u0301m * va\u0300 ke\u0300m m\u00f4\u0323t phi\u0301m", width / 2, Draw
						.lineHeight()
						* 2 + y, Graphics.HCENTER | Graphics.TOP, 255, 0, 0, 64, 0, 0);
				Draw.drawValue(g, "Xem ma\u0303 phi\u0301m", width / 2,
						Draw.lineHeight() * 3 + y, Graphics.HCENTER | Graphics.TOP, 255, 0, 0,
						64, 0, 0);

				Draw.drawLabelAt(g, "Ma\u0303:", width / 2, Draw.lineHeight()
						* 4 + y, Graphics.HCENTER | Graphics.TOP, 0, 0, 0, true);
				Draw.drawValue(g, String.valueOf(lastKey), width / 2, Draw
						.lineHeight()
						* 5 + y, Graphics.HCENTER | Graphics.TOP, 0, 255, 0, 0, 64, 0);
			} else {
				Draw.drawValue(g, "Nh\u00e2\u0323p phi\u0301m", width / 2, Draw
						.lineHeight()
						* 2 + y, Graphics.HCENTER | Graphics.TOP, 255, 0, 0, 64, 0, 0);
				Draw.drawValue(g, "Xem ma\u0303", width / 2,
						Draw.lineHeight() * 3 + y, Graphics.HCENTER | Graphics.TOP, 255, 0, 0,
						64, 0, 0);
			}
		}
	}

	/**
	 * Update screen
	 */
	protected void paint(Graphics g) {

		// The splash paint also fills in Draw's screen size and ready flag before calling
		// Draw.lineHeight, which the icon choice and the text layout use.
		if (phase == 0) {
			///////////////////////////// SPLASH SCREEN
			width = getWidth();
			height = getHeight();

			Draw.screenWidth = width;
			Draw.screenHeight = height;
			Draw.ready = true;
			// Load images
			try {
				// A line height under 16 picks the icon set with suffix "16". If one load throws,
				// that icon and every later one stay null.
				if (Draw.lineHeight() < 16) {
					imageSuffix = "16";
				}
				icons[0] = Image.createImage("/minf/lupa" + imageSuffix + ".png");
				icons[1] = Image.createImage("/minf/java" + imageSuffix + ".png");
				icons[2] = Image.createImage("/minf/screen" + imageSuffix
						+ ".png");
				icons[3] = Image.createImage("/minf/heap" + imageSuffix + ".png");
				icons[4] = Image.createImage("/minf/fs" + imageSuffix + ".png");
				icons[5] = Image.createImage("/minf/keyb" + imageSuffix + ".png");
			} catch (Exception e) {
			}
			// Fill screen with black
			g.setColor(0, 0, 0);
			// The three text rows above the middle and the three below use the same numeric style
			// arguments mirrored (18, 36, 72, then 72, 36, 18).
			g.fillRect(0, 0, width, height);
			Draw.drawValue(g, "www.site.example", width / 2, height / 2
					- Draw.lineHeight() * 2, Graphics.HCENTER | Graphics.BOTTOM, 18, 0, 64, 64, 36,
					0);
			Draw.drawValue(g, "www.site.example", width / 2, height / 2
					- Draw.lineHeight(), Graphics.HCENTER | Graphics.BOTTOM, 36, 0, 128, 128, 72,
					0);
			Draw.drawValue(g, "www.site.example", width / 2, height / 2, Graphics.HCENTER | Graphics.BOTTOM,
					72, 0, 255, 255, 145, 0);
			Draw.drawValue(g, "2011", width / 2, height / 2
					+ Draw.lineHeight() + 3, Graphics.HCENTER | Graphics.BOTTOM, 72, 0, 255, 255, 145, 0);
			Draw.drawValue(g, "2011", width / 2, height / 2
					+ Draw.lineHeight() * 2 + 3, Graphics.HCENTER | Graphics.BOTTOM, 36, 0, 128, 128, 72,
					0);
			Draw.drawValue(g, "2011", width / 2, height / 2
					+ Draw.lineHeight() * 3 + 3, Graphics.HCENTER | Graphics.BOTTOM, 18, 0, 64, 64, 36,
					0);
			Draw.drawValue(g, "Some.One", width / 2,
					0, Graphics.HCENTER | Graphics.TOP, 72, 0, 255, 255, 145, 0);
			Draw.drawValue(g, "Start", width / 2, height, Graphics.HCENTER | Graphics.BOTTOM,
					72, 0, 255, 255, 145, 0);
		}
		// The menu items are set only in this one phase 1 paint; phase 2 paints reuse them.
		if (phase == 1) {
			///////////////////////////// MAIN MENU
			Draw.setMenuItems(menu, menuItems);
			drawInfo(g);
			// The menu is drawn after drawInfo, so it is painted over the page content, offset by
			// one line height plus 4.
			Draw.drawMenu(g, menu, Draw.lineHeight()
					+ 4);
			phase = 2;
		}
		else if (phase == 2) {
			drawInfo(g);
			Draw.drawMenu(g, menu, Draw.lineHeight()
					+ 4);
		}
	}
}
