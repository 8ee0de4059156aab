package aquilo.util;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Team;
import aquilo.gui.MainWin;
import aquilo.gui.MessageWindow;
import aquilo.gui.StilpreisDialog;
import aquilo.htmlout.BasicIndividualRanking;
import aquilo.htmlout.ComputerReadableResults;
import aquilo.htmlout.DARStilpreise;
import aquilo.htmlout.HtmlOutput;
import aquilo.htmlout.RankingOverview;
import aquilo.htmlout.TeamResultDetails;
import aquilo.ranking.PointsAndRanking;
import aquilo.ranking.TeamCombinedComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Export of a finished competition: rankings, exchange files, style prizes and a copy of the data
 * file are written to the export folder beside the data file and packed into one zip.
 */
public final class CompetitionExporter {

	private final static Logger logger = LoggerFactory.getLogger(CompetitionExporter.class);

	//-----------------------------------------------------
	public static void exportCompetition() {
	//-----------------------------------------------------
		PointsAndRanking.assignAll();
		if (!Competition.isCompleted() || !Team.dressageResultsComplete()) {
			MessageWindow.showCompetitionIsNotCompleted();
			return;
		}

		// CHU: Stilpreisgewinner abfragen
		boolean mitStilpreisen = false;
		if (Competition.isCHU_GER()) {
			while (true) {
				// false means the style prize data were entered.
				if (!new StilpreisDialog().getStilpreisData()) {	// true heisst abgebrochen
					mitStilpreisen = true;
					break;
				}
				// Choice 1 goes back to the dialog.
				int choice = MessageWindow.showNoStilpreis();
				if (choice == 0) break;			// sicher ohne Stilpreise weiter
				if (choice != 1) return;		// Dialog geschlossen: kein Export
			}
		}

		File zip;
		// Both flags are restored in finally, so they are as before even when a file fails to
		// write.
		boolean wasExport = HtmlOutput.isExport;
		boolean wasShowHtmlMsg = HtmlOutput.showHtmlMsg;
		try {
			HtmlOutput.isExport = true;
			HtmlOutput.showHtmlMsg = false;
			RankingOverview.writeHtmlFile(null);
			ComputerReadableResults.writeFile(null);
			ComputerReadableResults.writeResultJSON(null);
			TeamResultDetails.writeHtmlFile(null, new TeamCombinedComparator());
			BasicIndividualRanking.writeHtmlFile(Competition.disciplines[Discipline.DR], null);
			BasicIndividualRanking.writeHtmlFile(Competition.disciplines[Discipline.SJ], null);
			if (mitStilpreisen) {
				DARStilpreise.writeFile(null);
			}
			File dataFile = MainWin.fileHandling.getFile();
			// Replaces a copy left by an earlier export in the output folder.
			Files.copy(dataFile.toPath(), HtmlOutput.putInOutputDir(dataFile.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			// The zip lies beside the export folder, not in it, so it is not packed into itself.
			zip = zipDir(new File(dataFile.getParent(), HtmlOutput.stdExportPath),
					new File(dataFile.getParent(), Competition.name + ".zip"));
		} catch (Exception err) {
			logger.warn(err.getMessage(), err);
			// MainWin.self is package-private in aquilo.gui, so the dialog falls back to the shared root frame
			JOptionPane.showMessageDialog(null, err.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			// After a failure the success message is not shown.
			return;
		} finally {
			HtmlOutput.isExport = wasExport;
			HtmlOutput.showHtmlMsg = wasShowHtmlMsg;
		}
		MessageWindow.ExportSuccessful(zip.getAbsolutePath());
	}

	//-----------------------------------------------------
	/**
	 * Packs the files directly in dir (no subfolders) into the zip file, each under its own name.
	 */
	private static File zipDir(File dir, File zip) throws IOException {
	//-----------------------------------------------------
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Only plain files are packed; subfolders and their contents are left out.
			for (File file : dir.listFiles(File::isFile)) {
				out.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		}
		return zip;
	}
}
