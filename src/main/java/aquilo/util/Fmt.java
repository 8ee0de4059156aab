package aquilo.util;

import java.util.Locale;

/**
 * Static helpers that format numbers and texts in fixed-width columns, and read and write the
 * comma separated integer lists of the XML files.
 */
//=========================================================
public final class Fmt {
//=========================================================

	/** Figure space: as wide as a digit in most proportional fonts. */
	private static final char FIGURE_SPACE = '\u2007';

	//-----------------------------------------------------
	private Fmt() {
	//-----------------------------------------------------
	}

	//-----------------------------------------------------
	private static String repeat(char c, int count) {
	//-----------------------------------------------------
		return (count > 0) ? String.valueOf(c).repeat(count) : "";
	}

	/** Pads s on the right to width characters; a longer s is kept whole. */
	//-----------------------------------------------------
	public static String fmt(String s, int width) {
	//-----------------------------------------------------
		return s + repeat(' ', width - s.length());
	}

	/** Right-aligns i in width characters. */
	//-----------------------------------------------------
	public static String fmt(int i, int width) {
	//-----------------------------------------------------
		return extL(Integer.toString(i), width);
	}

	/** Right-aligns i in four characters. */
	//-----------------------------------------------------
	public static String fmt(int i) {
	//-----------------------------------------------------
		return fmt(i, 4);
	}

	/** Right-aligns d with two decimals and '.' as decimal point in width characters. */
	//-----------------------------------------------------
	public static String fmt(double d, int width) {
	//-----------------------------------------------------
		return extL(String.format(Locale.ROOT, "%.2f", d), width);
	}

	/** Pads s on the left to width characters; a longer s is kept whole. */
	//-----------------------------------------------------
	public static String extL(String s, int width) {
	//-----------------------------------------------------
		return repeat(' ', width - s.length()) + s;
	}

	/** Pads s on the right or cuts it, so the result has exactly width characters. */
	//-----------------------------------------------------
	public static String fix(String s, int width) {
	//-----------------------------------------------------
		return (s.length() > width) ? s.substring(0, width) : fmt(s, width);
	}

	/** Pads s on the left to three places with figure spaces, so numbers line up in a proportional font. */
	//-----------------------------------------------------
	public static String propFontExtL(String s) {
	//-----------------------------------------------------
		return repeat(FIGURE_SPACE, 3 - s.length()) + s;
	}

	/** 1st, 2nd, 3rd, 4th ... 11th, 12th, 13th ... 21st, 22nd ... */
	//-----------------------------------------------------
	public static String toOrdinal(int i) {
	//-----------------------------------------------------
		int lastTwo = Math.abs(i) % 100;
		// 11, 12 and 13 end in "th", and so do 111 to 113. Math.abs makes -11 give "-11th".
		if (lastTwo >= 11 && lastTwo <= 13)
			return i + "th";
		// Otherwise the last digit decides: 21 gives "21st", 102 gives "102nd", 0 gives "0th".
		switch (lastTwo % 10) {
			case 1:  return i + "st";
			case 2:  return i + "nd";
			case 3:  return i + "rd";
			default: return i + "th";
		}
	}

	/** {6, 6, 3} gives "6,6,3". */
	//-----------------------------------------------------
	public static String intArrayToString(int[] a) {
	//-----------------------------------------------------
		StringBuilder sb = new StringBuilder();
		// An empty array gives "".
		for (int i = 0; i < a.length; i++) {
			// A comma goes before every element but the first, so there is none at the end.
			if (i > 0)
				sb.append(',');
			sb.append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * Reads a list like "6,6,3" or " 6, 6 ,3 "; throws NumberFormatException on anything else
	 * (an empty text or an empty entry included).
	 */
	//-----------------------------------------------------
	public static int[] parseIntList(String s) throws NumberFormatException {
	//-----------------------------------------------------
		String[] parts = s.split(",", -1);
		int[] a = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// split with limit -1 keeps trailing empty parts, so "6,6," throws here instead of
			// giving {6, 6}. trim allows spaces around each number.
			a[i] = Integer.parseInt(parts[i].trim());
		}
		return a;
	}
}//class Fmt
