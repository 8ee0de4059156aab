/*
 * Writes the style prize winners from StilpreisDialog.getStilpreise to a German-labelled text file
 * in the output directory, after recomputing rankings. A header names the competition, and a
 * legend gives the field order: first name, last name, street, postal code and city.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.gui.StilpreisDialog;
import aquilo.ranking.PointsAndRanking;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Computer-readable stilpreise file for exchange with DAR.
 */
public final class DARStilpreise extends HtmlOutput {

	public static File writeFile(String filename) throws IOException {
		PointsAndRanking.assignAll();

		if (filename == null) {
			filename = "Stilpreisgewinner" + " " + Competition.name + ".txt";
		}

		File file = HtmlOutput.putInOutputDir(filename);
		PrintStream out = openHtmlOutputFile(file);

		out.println("Stilpreisgewinner der Veranstaltung: " + Competition.name);
		out.println("Exchange File Version 1.0");
		// println of a newline string gives two line breaks, so one blank line separates the
		// blocks.
		out.println("\n");
		out.println("Legende: " + "|\t " + "Vorname:" + " | " + "Nachname:" + " | " + "Stra\u00dfe:" + " | " + "PLZ:"
				+ " | " + "Stadt:" + " ");
		out.println("\n");
		out.println(StilpreisDialog.getStilpreise());

		out.close();
		return file;
	}

}
