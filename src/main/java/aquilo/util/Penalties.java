package aquilo.util;

import aquilo.entity.Competition;
import aquilo.entity.Team;
import aquilo.gui.MainWin;
import aquilo.gui.MessageWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

//=========================================================
/**
 * Penalty points of the teams, kept in Penalties.txt beside the data file: lines starting with #
 * are comments, the n-th other line holds the penalty points of the n-th team before its first |.
 */
public final class Penalties {
//=========================================================

	private static final String FILE_NAME = "Penalties.txt";

	//-----------------------------------------------------
	/**
	 * Writes the template with 0 penalty points for every team and opens it; an existing file is
	 * replaced only where the user chooses Overwrite.
	 */
	public static void generate() throws Exception {
	//-----------------------------------------------------
		File file = penaltiesFile();
		// Without a saved data file there is no directory to put Penalties.txt in.
		if (file == null) {
			throw new IOException("Please save your data first.");
		}
		// Only answer 0 overwrites; any other answer keeps the existing file as it is.
		if (file.exists() && MessageWindow.showOverwriteFileDialog() != 0) {
			return;
		}
		// Written as UTF-8 because assignPenaltyPoints reads it as UTF-8. Opening the stream
		// truncates any existing file.
		PrintStream out = new PrintStream(new FileOutputStream(file), true, StandardCharsets.UTF_8);
		out.println("# Penalty points of " + Competition.name);
		out.println("# One line per team, in this order: penalty points | abbreviation | name");
		out.println("# Only the number before the first | is read; lines starting with # are comments.");
		// One line per team in Competition.teams order, the same order assignPenaltyPoints maps
		// the lines back by.
		for (Team team : Competition.teams) {
			out.println("0 | " + team.abbreviation + " | " + team.name);
		}
		out.close();
		// When no browser can be opened, the IOException comes after the file is complete, so the
		// file stays.
		WebBrowser.open(file);
	}//generate()

	//-----------------------------------------------------
	/**
	 * Gives the teams the penalty points of Penalties.txt where that file exists beside the data
	 * file: the n-th line that is neither blank nor a comment belongs to the n-th team.
	 */
	public static void assignPenaltyPoints() {
	//-----------------------------------------------------
		File file = penaltiesFile();
		if (file == null || !file.exists())
			return;
		try {
			int teamNo = 0;
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				// A # marks a comment only in the first column. Lines past the last team are
				// skipped. With fewer lines than teams, the remaining teams keep their earlier
				// penalty points.
				if (line.isBlank() || line.startsWith("#") || teamNo >= Competition.noOfTeams())
					continue;
				// Only the text before the first | counts, and a comma is taken as the decimal
				// point: "1,5 | T1 | Team 1" gives 1.5. A non-number throws NumberFormatException,
				// and teams before that line keep their new values.
				String number = line.split("\\|", 2)[0].trim().replace(',', '.');
				Competition.teams.get(teamNo++).setPenaltyPoints(Double.parseDouble(number));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}//assignPenaltyPoints()

	//-----------------------------------------------------
	/**
	 * Penalties.txt beside the data file, null while the data are not saved or no main window exists.
	 */
	private static File penaltiesFile() {
	//-----------------------------------------------------
		File dataFile = (MainWin.fileHandling == null) ? null : MainWin.fileHandling.getFile();
		// getAbsoluteFile gives a relative data file a parent directory.
		return (dataFile == null) ? null : new File(dataFile.getAbsoluteFile().getParentFile(), FILE_NAME);
	}
}//class Penalties
