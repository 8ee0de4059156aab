/*
 * Pins the formatting helpers in Fmt: padding and truncation of strings and numbers, English
 * ordinal suffixes, and comma-separated int lists with their error cases.
 */
package aquilo.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class FmtTest {

	@Test
	void paddingOrdinalsAndIntLists() {
		assertEquals("ab  ", Fmt.fmt("ab", 4));
		assertEquals("abcde", Fmt.fmt("abcde", 4));
		assertEquals("  ab", Fmt.extL("ab", 4));
		assertEquals("  42", Fmt.fmt(42, 4));
		assertEquals("abc", Fmt.fix("abcdef", 3));
		assertEquals("ab ", Fmt.fix("ab", 3));
		// U+2007 is a figure space, as wide as a digit, so the padding lines up in proportional
		// fonts.
		assertEquals("\u2007\u20077", Fmt.propFontExtL("7"));
		Locale old = Locale.getDefault();
		try {
			// The German locale uses a decimal comma, so the expected dot shows that the number
			// formatting does not follow the default locale.
			Locale.setDefault(Locale.GERMANY);
			assertEquals("  3.14", Fmt.fmt(3.14159, 6));
		} finally {
			Locale.setDefault(old);
		}

		// 11, 12, 13 and 111 take th although they end in 1, 2 or 3; 101 still takes st.
		int[] n = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 111, 101};
		String[] ord = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "111th", "101st"};
		for (int i = 0; i < n.length; i++)
			assertEquals(ord[i], Fmt.toOrdinal(n[i]));

		assertArrayEquals(new int[] {6, 6, 3}, Fmt.parseIntList(" 6, 6 ,3 "));
		assertEquals("6,6,3", Fmt.intArrayToString(new int[] {6, 6, 3}));
		// An empty input, an empty element, a wrong separator and a non-digit must each fail.
		for (String bad : new String[] {"", "6,,3", "6;3", "6,x"})
			assertThrows(NumberFormatException.class, () -> Fmt.parseIntList(bad), bad);
	}
}
