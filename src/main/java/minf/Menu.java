package minf;

/** The page menu: its items and the selected one */
public class Menu {
	/**
	 * Empty until setMenuItems fills it.
	 */
	String[] items = {};
	// Index of the selected item; the first page at the start
	int selected = 0;
}
