/*
 * Starts minf once in a windowless emulator, then drives the shared MainCanvas by calling
 * keyPressed and paint directly, checking its static state and the strings each paint draws. All
 * tests share one running MIDlet and its static state, so each test starts from where the previous
 * one left the canvas. The name-ascending order fixes that sequence, from the splash screen
 * through every page to the final quit.
 */
package minf;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletSystemProperties;

/** The jobs of shared/JOBS.md, in their order, with minf running in MicroEmulator's windowless host */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainCanvasTest {

	/**
	 * Found by start as the display's current screen, and used by every test.
	 */
	static MainCanvas canvas;

	/** Graphics that keeps the text a paint draws */
	static class Recorder extends Graphics {
		/**
		 * Every string drawn, in draw order, so a test can find a value by its offset from a
		 * label.
		 */
		List<String> texts = new ArrayList<String>();

		public void drawString(String s, int x, int y, int anchor) {
			texts.add(s);
		}

		public void setFont(Font font) { }

		public void setColor(int rgb) { }

		public void fillRect(int x, int y, int w, int h) { }

		public void drawImage(Image img, int x, int y, int anchor) { }
	}

	@BeforeClass
	public static void start() throws Exception {
		// These are set before the host starts, and job05 later expects both values on the Java
		// page.
		MIDletSystemProperties.setProperty("microedition.profiles", "MIDP-2.0");
		MIDletSystemProperties.setProperty("microedition.configuration", "CLDC-1.0");
		Headless.main(new String[] {"--usesystemclassloader", "minf.minfmidlet"});
		// Polls up to 200 times at 50 ms, about ten seconds, until the MIDlet exists and its
		// canvas is current.
		for (int i = 0; i < 200 && canvas == null; i++) {
			Thread.sleep(50);
			if (minfmidlet.midlet != null) {
				canvas = (MainCanvas) Display.getDisplay(minfmidlet.midlet).getCurrent();
			}
		}
		assertNotNull(canvas);
	}

	static List<String> paint() {
		Recorder g = new Recorder();
		canvas.paint(g);
		return g.texts;
	}

	static void press(int gameAction) {
		// Turns the game action into this device's key code, so keyPressed gets a real key.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	/** Goes to a page with the joystick and returns what it shows */
	static List<String> page(int page) {
		// Each press moves one page toward the target, so the target must be a page the joystick
		// can reach.
		while (MainCanvas.page != page) {
			press(MainCanvas.page < page ? Canvas.RIGHT : Canvas.LEFT);
		}
		return paint();
	}

	static boolean running() {
		// A null context is taken to mean the MIDlet has ended.
		return MIDletBridge.getMIDletContext(minfmidlet.midlet) != null;
	}

	@Test
	public void job01StartShowsSplashAndLoadsIcons() {
		List<String> texts = paint();
		assertEquals(0, MainCanvas.phase);
		assertTrue(texts.containsAll(Arrays.asList("www.site.example", "2011", "Some.One", "Start")));
		// Icons should be 16 pixels wide when a row is under 16 pixels high, else 24; a 14-pixel
		// row gives 16.
		int size = Draw.lineHeight() < 16 ? 16 : 24;
		for (Image icon : MainCanvas.icons) {
			assertEquals(size, icon.getWidth());
		}
	}

	@Test
	public void job02Key0LeavesSplashOnly() {
		// On the splash, key 0 moves on to phase 2 rather than quitting.
		canvas.keyPressed(Canvas.KEY_NUM0);
		assertTrue(running());
		assertTrue(paint().contains("Xin cha\u0300o!"));
		assertEquals(2, MainCanvas.phase);
	}

	@Test
	public void job03JoystickSwitchesPagesUpToTheEnds() {
		press(Canvas.RIGHT);
		assertEquals(1, MainCanvas.page);
		assertTrue(paint().contains("Java"));
		press(Canvas.LEFT);
		// From page 1, the first LEFT reaches page 0 and the second stops at that end, and FIRE
		// must not change the page.
		press(Canvas.LEFT);
		press(Canvas.FIRE);
		assertEquals(0, MainCanvas.page);
		page(5);
		// RIGHT on the last page leaves the selection at index 5.
		press(Canvas.RIGHT);
		assertEquals(5, MainCanvas.menu.selected);
		assertTrue(paint().contains("Th\u01b0\u0309 ba\u0300n phi\u0301m"));
	}

	@Test
	public void job04About() {
		assertTrue(page(0).contains("v1.0 21.12.2012"));
	}

	@Test
	public void job05Java() {
		assertTrue(page(1).containsAll(Arrays.asList("MIDP-2.0", "CLDC-1.0",
				System.getProperty("microedition.platform"), "MIDP2")));
	}

	@Test
	public void job06Screen() {
		assertTrue(page(2).contains(canvas.getWidth() + "x" + canvas.getHeight()));
	}

	@Test
	public void job07MemoryMeasuresScratchStore() {
		List<String> texts = page(3);
		// The free amount is the second string drawn after this label.
		String free = texts.get(texts.indexOf("RMS, da\u0323ng:") + 2);
		assertTrue(free, Long.parseLong(free) > 0);
		String[] stores = RecordStore.listRecordStores();
		// Measuring must delete its scratch store afterwards.
		assertFalse(stores != null && Arrays.asList(stores).contains("tst"));
	}

	@Test
	public void job08FilesFindsNoneHere() {
		assertTrue(page(4).containsAll(Arrays.asList(
				"Kh\u00f4ng \u0111\u01b0\u01a1\u0323c pha\u0301t hi\u00ea\u0323n!",
				"Kh\u00f4ng ti\u0300m th\u00e2\u0301y")));
	}

	@Test
	public void job09KeyAfterStarIsOnlyCaptured() {
		page(5);
		// After star, the next key is captured instead of acted on, so 0 leaves the MIDlet
		// running.
		canvas.keyPressed(Canvas.KEY_STAR);
		canvas.keyPressed(Canvas.KEY_NUM0);
		assertTrue(running());
		canvas.keyPressed(Canvas.KEY_STAR);
		// LEFT must stay on page 5 and have its key code drawn, so it too is captured rather than
		// acted on.
		press(Canvas.LEFT);
		assertEquals(5, MainCanvas.page);
		assertTrue(paint().contains(String.valueOf(canvas.getKeyCode(Canvas.LEFT))));
	}

	@Test
	public void job10Key0Quits() {
		// Once the splash is over and no capture is pending, key 0 ends the MIDlet.
		canvas.keyPressed(Canvas.KEY_NUM0);
		assertFalse(running());
	}
}
