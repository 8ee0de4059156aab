/*
 * Keeps one static language switch shared by every caller and a static English-to-German map
 * filled once when the class loads. set changes the switch and t looks texts up, so set(1) must
 * come before t returns German. Lookup is exact, and a text with no entry is returned unchanged.
 */
package aquilo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates the English texts of the documents into German while German is chosen
 * (the German competition type chooses it). A text without entry stays English.
 */
//=========================================================
public final class Lang {
//=========================================================

	private static final int ENGLISH = 0;
	/**
	 * The only value t tests; set takes any int, and any other value leaves texts in English.
	 */
	private static final int GERMAN  = 1;

	private static int language = ENGLISH;

	/** English text -> German text; one line per entry. */
	private static final Map<String, String> german = new HashMap<>();

	static {
		// Keys must match the caller's text exactly, case and trailing spaces included, since
		// lookup uses string equality; a second put with the same key would replace the first.
		german.put("ATTENTION: This Round needs ", "ACHTUNG: Diese Runde braucht ");
		german.put("Boot", "Stiefel");
		german.put("Combined", "Kombination");
		german.put("Completed Rounds", "Abgeschlossene Runden");
		german.put("Diff", "Diff.");
		german.put("Disclosure of Liability", "Haftungsausschluss");
		german.put("Dressage", "Dressur");
		german.put("Group", "Abteilung");
		german.put("Horse", "Pferd");
		german.put("Individual Ranking", "Einzelwertung");
		german.put("Lot Number: ", "Losnummer: ");
		// Used under Boot in the boot number header of TeamResultDetails, giving "Stiefel" over
		// "Nr." in German.
		german.put("No", "Nr.");
		german.put("Penalty Points", "Strafpunkte");
		german.put("Points", "Punkte");
		german.put("Preliminary", "Vorläufige");
		german.put("Rank", "Platz");
		german.put("Result", "Ergebnis");
		german.put("Results Overview", "Ergebnisübersicht");
		german.put("Rider", "Reiter");
		german.put("Round", "Runde");
		german.put("Rounds considered for ranking", "In der Wertung berücksichtigte Runden");
		german.put("Showjumping", "Springen");
		german.put("Signature", "Unterschrift");
		german.put("Start", "Start");
		german.put("Team", "Mannschaft");
		german.put("Team Mark", "Mannschaftsnote");
		german.put("Team Ranking", "Mannschaftswertung");
		german.put("Team Result Details", "Mannschaftsergebnisse im Detail");
		german.put("Total", "Gesamt");
		// The key is the joined text of its pieces; a caller passing the text in any other wording
		// or with other line breaks gets the English back.
		german.put("Every rider takes part in this competition at his or her own risk. The organizer "
				+ "accepts no liability for injuries or damage. With their signature the riders confirm that "
				+ "they have read this.",
				"Jeder Reiter nimmt auf eigene Gefahr an dieser Veranstaltung teil. Der Veranstalter "
				+ "übernimmt keine Haftung für Verletzungen oder Schäden. Mit ihrer Unterschrift bestätigen "
				+ "die Reiter, dies gelesen zu haben.");
	}

	//-----------------------------------------------------
	private Lang() {
	//-----------------------------------------------------
	}

	/** Chooses English (0) or German (1). */
	//-----------------------------------------------------
	public static void set(int lang) {
	//-----------------------------------------------------
		language = lang;
	}

	/** The German for text while German is chosen, else text itself. */
	//-----------------------------------------------------
	public static String t(String text) {
	//-----------------------------------------------------
		if (language == GERMAN)
			return german.getOrDefault(text, text);
		// Reached for English and for any switch value other than 1.
		return text;
	}
}//class Lang
