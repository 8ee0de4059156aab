package aquilo.util;

import aquilo.gui.MessageWindow;

import java.time.LocalDate;

//=========================================================
public final class VersionCheck {
//=========================================================

	//-----------------------------------------------------
	private VersionCheck() {
	//-----------------------------------------------------
	}

	/**
	 * Quits the program after a message when the operating system is neither Windows nor Linux,
	 * or when this version has expired (the day after Meta's expiry date); else does nothing.
	 */
	//-----------------------------------------------------
	public static void checkVersion() {
	//-----------------------------------------------------
		String os = System.getProperty("os.name", "");
		// Checked by prefix of os.name. An unset property reads as "" and matches neither prefix.
		if (!os.startsWith("Windows") && !os.startsWith("Linux")) {
			MessageWindow.showOSErrorMsg();
			System.exit(1);
		}
		// isAfter lets the expiry day itself pass. The date comes from the system clock in the
		// default time zone.
		if (LocalDate.now().isAfter(Meta.expireDate)) {
			MessageWindow.showVersionExpired();
			System.exit(1);
		}
	}
}//class VersionCheck
