/*
 * Static helpers that show modal Swing dialogs for errors, warnings and user choices, most of them
 * centred on MainWin.self. The void methods only inform the user. The int methods return the index
 * of the button chosen in showOptionDialog, so 0, 1 and 2 follow the order of each options array,
 * and -1 (CLOSED_OPTION) means the dialog was closed. Callers must compare against that array
 * order rather than against the button labels.
 */
package aquilo.gui;

import aquilo.entity.Result;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.util.Meta;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MessageWindow {

	/**
	 * Appended only to the message of showRiderNotInNextRound.
	 */
	private static final String newFeatureMsg = "\n\n This is a new Feature!\n"
			+ "If you think there is an error, ignore this warning \n"
			+ "and immediately notify the AQUILO maintainer!";

	static void showFileNotSaved() {
		JOptionPane.showMessageDialog(MainWin.self,
				"File is not saved! \n"
						+ "You have to save the file \n"
						+ "to export the competition!",
				"File not saved", JOptionPane.ERROR_MESSAGE);
	}

	public static void showCompetitionIsNotCompleted() {
		JOptionPane.showMessageDialog(MainWin.self, 
				"The Competition is not completed!\n"
				+ "There are missing marks in either DR,SJ or TeamDR",
				"Competition is not completed", JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showNoTeamDrMarks() {
		JOptionPane.showMessageDialog(MainWin.self, 
				"Achtung! \n"
				+ "Es sind nicht alle Manschaftsnoten eingetragen. \n"
				+ "Es werden die möglichen Min/Max Punkte ausgegeben",
				"Fehlende Mannschaftsnoten Dressur", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The count comes from rides.size(), and each ride is written on its own line through its
	 * toString. An empty list still opens the dialog, reporting 0 Lucky Losers.
	 */
	public static void showTooManyLuckyLosers(List<Ride> rides) {
		String text = "You assigned " + rides.size() + " Lucky Losers!!!\n\n";
		for (Ride ride : rides) {
			text += ride + "\n";
		}
		text += "\nModify the result of the eventually non-qualified rider(s) so that\n" + "he/she/they will be ranked behind the qualified Lucky Loser, e.g.\n" + "the result is only slightly worse than that of the qualified rider.\n";
		JOptionPane.showMessageDialog(MainWin.self, text, "Too many Lucky Losers", JOptionPane.WARNING_MESSAGE);
	}

	static void showNoInterDialog() {
		JOptionPane.showMessageDialog(MainWin.self, 
				"This Aquilo Version is only for CHU's in Germany! \n"
				+ "If you want to create an SRNC, CHIU or WUEC, please refer \n"
				+ "to Version 0.97 available at software-portal.example/downloads", 
				"This Version is for CHU's only", JOptionPane.ERROR_MESSAGE);
	}

	public static void ExportSuccessful(String zipPath) {
		JOptionPane.showMessageDialog(MainWin.self, 
				"Export Successful! \n"
				+ "You can find the ZipFile in: \n" + zipPath
				+ "\n\nPlease send this file via mail to:\n"
				+ "results@competition-office.example", 
				"Export Successful", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Returns 0 when the user confirms that no style prizes are entered, 1 to go back to input, or
	 * -1 if the dialog is closed. The first option is preselected.
	 */
	public static int showNoStilpreis() {
		Object[] options = {"Sicher keine Stilpreise eingeben",
        "Zurück zur Eingabe"};
		return JOptionPane.showOptionDialog(MainWin.self,
			    "Es wurden keine Stilpreisgewinner eingeben!\n\n"
			    + "Falls keine eingegeben werden sollen, \n"
			    + "sind die Gewinner der Stilpreise mit Name und Anschrift\n"
			    + "in der Ergebnisrückmeldung zu nennen!",
			    "Keine Stilpreise eingegeben",
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.WARNING_MESSAGE,
			    null,
			    options,
			    options[0]);
	}

	/**
	 * maxRiders only appears in the message text; nothing is checked here. Returns 0 for the
	 * standard setting, 1 for own input, or -1 if the dialog is closed.
	 */
	static int showFalseMaxRidersForTwoPerHorse(int maxRiders) {
		Object[] options = {"Standard Einstellung",
        "Eigene Eingabe"};
		
		String message ="Auf CHU's wird normalerweise ab dem Halbfinale\n"
		+ "im KO-System geritten. Das bedeutet das nur noch 2 Reiter\n"
		+ "in der jeweiligen Disziplin auf einem Pferd reiten. (2 Riders per Horse = 4)\n\n"
		+ "Die gewählte Einstellung ist,\n"
		+ "dass ab "+ maxRiders +" Reitern im KO-System geritten wird."+"\n";
		return JOptionPane.showOptionDialog(MainWin.self,
			message,
			"KO-System Fehler",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			options,
			options[0]);
		
	}

	/**
	 * The field is prefilled with noOfRounds, so noOfRounds must not be null. Whatever the field
	 * holds when the dialog closes is parsed, even if the dialog was closed rather than confirmed.
	 * Empty or non-numeric text makes Integer.parseInt throw NumberFormatException, for example ""
	 * or "3a".
	 */
	static int setRoundsIgnoreAbove(Integer noOfRounds) {
		JTextField msg = new JTextField(noOfRounds.toString());
		Object[] options = {"Rounds ignore above: ", msg,};
		JOptionPane.showMessageDialog(MainWin.self, options,
				"Select Rounds Ignore Above: ", JOptionPane.INFORMATION_MESSAGE);

		return Integer.parseInt(msg.getText());
	}

	/**
	 * YES_NO_CANCEL maps to three options. 0 means eliminated and 1 means retired, which
	 * RidesTable turns into "e" and "r". 2 keeps the typed value and is the default; -1 means the
	 * dialog was closed.
	 */
	static int showResultTooSmall(Result result) {
		String resultText = result.toString();
		Object[] options = { "eliminated", "retired", resultText };
		String message = "Das eingegebene Ergebnis (" + resultText + ")\n"
				+ "ist sehr klein. Sollte der Reiter die Prüfung nicht beendet haben,\n"
				+ "ist entsprechend der LPO einzutragen ob er/sie \n"
				+ "ausgeschieden ist oder aufgegeben hat. Die Eintragung\n"
				+ "der Wertnote 0,0 ist nur zulässig, sollte nach allen Abzügen\n"
				+ "keine positive Wertnote verbleiben.\n\n"
				+ "Bitte weiteres vorgehen auswählen: ";
		return JOptionPane.showOptionDialog(MainWin.self, message,
				"Sehr kleine Wertnote", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[2]);
	}

	/**
	 * choise indexes place: 0 means city and 1 means abbreviation. Any other value throws
	 * ArrayIndexOutOfBoundsException before the dialog opens. Returns 0 for MIX.
	 */
	static int showCityNotFound(int choise) {
		Object[] options = { "MIX", "Cancel" };
		String[] place = { "city", "abbreviation" };
		String message = "The choosen " + place[choise]
				+ " is not listed.\nPlease look up if you entered a valid \n"
				+ place[choise] + " or set the Team as a MIX-Team.";
		return JOptionPane.showOptionDialog(MainWin.self, message, "Invalid "
				+ place[choise], JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[0]);
	}

	/**
	 * The default button is Cancel (options[1]), so only an explicit choice returns 0 for
	 * Overwrite.
	 */
	public static int showOverwriteFileDialog() {
		Object[] options = {"Overwrite", "Cancel"};
		return JOptionPane.showOptionDialog(MainWin.self, 
				"There is already an existing\nPenalties File! \nDo you want to overwrite the old one?",
				"Overwrite existing File?", 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.WARNING_MESSAGE, null, 
				options, 
				options[1]);
	}

	/**
	 * The parent is null, so the dialog is centred on the screen and does not depend on
	 * MainWin.self.
	 */
	public static void showOSErrorMsg() {
		JOptionPane.showMessageDialog(null, 
				"Your Operating System is not supported! \n"
				+ "AQUILO only supports Windows and Linux Systems!\n"
				+ "The program will now quit!",
				"OS not supported!", JOptionPane.ERROR_MESSAGE);
		
	}

	/**
	 * The expiry text comes from Meta.expireDateToString(). As with the OS dialog, the parent is
	 * null.
	 */
	public static void showVersionExpired() {
		JOptionPane.showMessageDialog(null, 
				"The version you are using expired on "+Meta.expireDateToString()+"\n" 
				+ "Please download the latest version at:\n\n"
				+ "software-portal.example\n\n"
				+ "The program will now quit.", 
				"Version expired", JOptionPane.ERROR_MESSAGE);	
	}

	/**
	 * The rider and round.getId() are shown by their toString values. Returns 0 (YES_OPTION) for
	 * Clear Rider, which RidesTable uses to discard the entered rider. Returns 1 for Ignore, or -1
	 * if the dialog is closed.
	 */
	public static int showRiderNotInNextRound(Rider rider, Round round) {	
		Object[] options = {"Clear Rider", "Ignore"};
		return JOptionPane.showOptionDialog(MainWin.self, 
				"The rider you just entered is not qualified for this round!\n\n" + rider +"\n\n"
				+ "Please enter a rider that qualified for "+round.getId()+"."+newFeatureMsg,
				"Rider not qualified for next Round",
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.ERROR_MESSAGE,
				null, options, options[0]);
	}

}
