package aquilo.util;

import java.time.LocalDate;

/**
 * Name, version, issue date and expiry date of this build. The dates are fixed here: no
 * setting, argument or property changes them.
 */
//=========================================================
public final class Meta {
//=========================================================

	private static final String programName = "AQUILO";

	/** Written into the XML files, the JSON results and the HTML documents. */
	public static final String programVersion = "1.0";

	static final LocalDate issueDate  = LocalDate.of(2026, 12, 12);
	/**
	 * Exactly one year after the issue date. It is package-private so VersionCheck can read it.
	 * VersionCheck quits only on days after this one, so the expiry day itself still runs.
	 */
	static final LocalDate expireDate = issueDate.plusYears(1);

	//-----------------------------------------------------
	private Meta() {
	//-----------------------------------------------------
	}

	/** One line naming the program and its version (also an XML comment, so without "--"). */
	//-----------------------------------------------------
	public static String promotion() {
	//-----------------------------------------------------
		return "Created with " + programName + " " + programVersion
				+ ", the software for student riding competitions";
	}

	//-----------------------------------------------------
	public static String getCopyright() {
	//-----------------------------------------------------
		return "Copyright (C) 1999-" + getIssueYear() + " the " + programName + " contributors";
	}

	//-----------------------------------------------------
	public static String getIssueYear() {
	//-----------------------------------------------------
		return Integer.toString(issueDate.getYear());
	}

	//-----------------------------------------------------
	public static String nameVersionIssueDate() {
	//-----------------------------------------------------
		return programName + " " + programVersion + " of " + issueDate;
	}

	//-----------------------------------------------------
	public static String expireMessage() {
	//-----------------------------------------------------
		return "This version expires on " + expireDateToString() + ".";
	}

	//-----------------------------------------------------
	public static String expireDateToString() {
	//-----------------------------------------------------
		return expireDate.toString();
	}
}//class Meta
