package aquilo.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

//=========================================================
public final class WebBrowser {
//=========================================================

	//-----------------------------------------------------
	private WebBrowser() {
	//-----------------------------------------------------
	}

	/**
	 * Shows the file in the system's web browser: through java.awt.Desktop where it can browse,
	 * else with xdg-open on Linux. IOException when neither works.
	 */
	//-----------------------------------------------------
	public static void open(File file) throws IOException {
	//-----------------------------------------------------
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			// toURI gives a file: URI, so the browser shows the local file directly.
			Desktop.getDesktop().browse(file.toURI());
		}
		else if (System.getProperty("os.name", "").startsWith("Linux")) {
			// The process is started without waiting for it. Only a failure to start it raises
			// IOException; a later failure of xdg-open goes unreported.
			new ProcessBuilder("xdg-open", file.getAbsolutePath()).start();
		}
		else {
			throw new IOException("No web browser found to show " + file.getAbsolutePath());
		}
	}
}//class WebBrowser
