/*
 * Creates the one MainCanvas on the first startApp and shows it, keeping the host-created instance
 * in a static field so quit can end the MIDlet from anywhere.
 */
package minf;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class minfmidlet extends MIDlet {

	// The instance the host created
	static minfmidlet midlet;

	MainCanvas canvas;

	public minfmidlet() {
		midlet = this;
	}

	protected void startApp() {
		// startApp can run again after a pause, and reusing the canvas keeps its state.
		if (canvas == null) {
			canvas = new MainCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() { }

	protected void destroyApp(boolean unconditional) { }

	/**
	 * Ends the MIDlet through the host
	 */
	static void quit() {
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
