// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): opens an address in the system's browser.
package ch.aliter.jALib;

import java.awt.Desktop;
import java.net.URI;

public class ABrowserControl {

	public static void displayURL(String pUrl) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(pUrl));
		} else {
			new ProcessBuilder("xdg-open", pUrl).inheritIO().start();
		}
	}
}
