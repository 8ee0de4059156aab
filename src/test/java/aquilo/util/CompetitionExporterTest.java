/*
 * Drives the competition export end to end without a display: each call to exportCompetition is
 * expected to stop with a HeadlessException at the dialog it would show. The tests then check the
 * files and the static HtmlOutput flags left behind. One test builds and completes a four-team
 * competition and checks the zip beside the competition file. The other shows that nothing is
 * written while results are missing, and that a blocked export folder still leaves the export flag
 * reset.
 */
package aquilo.util;

import static org.junit.jupiter.api.Assertions.*;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.entity.Result;
import aquilo.entity.Team;
import aquilo.htmlout.HtmlOutput;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompetitionExporterTest {

	/**
	 * JUnit makes a fresh temporary directory for each test method, so the zip and export folder
	 * of one test are not seen by the other.
	 */
	@TempDir
	Path dir;

	@Test
	void finishedCompetitionIsZipped() throws Exception {
		TestCompetition.create(4, dir.resolve("comp.chu").toFile());
		TestCompetition.complete();
		Competition.setTypeCHIU();		// no style prize dialog
		// Set to true beforehand, so the check after the export shows the flag was left as it was,
		// not merely false by default.
		HtmlOutput.showHtmlMsg = true;
		// ends at the ExportSuccessful dialog
		assertThrows(HeadlessException.class, CompetitionExporter::exportCompetition);
		assertTrue(HtmlOutput.showHtmlMsg);
		assertFalse(HtmlOutput.isExport);
		try (ZipFile zip = new ZipFile(dir.resolve("CHU Test.zip").toFile())) {
			List<String> names = Collections.list(zip.entries()).stream().map(e -> e.getName()).toList();
			// containsAll lets the archive hold extra entries; the actual names are the failure
			// message, so a missing file is easy to spot.
			assertTrue(names.containsAll(List.of("comp.chu", "RankingOverview.html",
					"Results of CHU Test.txt", "Results of CHU Test.json", "TeamResultDetailsByCombined.html",
					"IndividualRankingDR.html", "IndividualRankingSJ.html")), names.toString());
		}
	}

	@Test
	void nothingWrittenOnUnfinishedOrError() throws Exception {
		TestCompetition.create(4, dir.resolve("comp.chu").toFile());
		Competition.setTypeCHIU();
		// Team 0's result is kept so its first mark can be cleared and later restored.
		Result teamMark = Competition.teams.get(0).getResult();
		// team marks entered, rounds not ridden; then all ridden, one team mark missing
		for (Team t : Competition.teams)
			t.getResult().set(0, "7");
		// Team marks are present but no round is ridden, so the export must stop before writing
		// anything.
		assertThrows(HeadlessException.class, CompetitionExporter::exportCompetition);
		TestCompetition.complete();
		// Every round is now ridden, but one team mark is blank.
		teamMark.set(0, "");
		assertThrows(HeadlessException.class, CompetitionExporter::exportCompetition);
		assertFalse(dir.resolve("export").toFile().exists());
		assertFalse(dir.resolve("CHU Test.zip").toFile().exists());

		// export folder can't be made: error dialog, flags put back
		teamMark.set(0, "7");
		// A plain file named export takes the folder's place, so making the export directory
		// fails.
		assertTrue(dir.resolve("export").toFile().createNewFile());
		assertThrows(HeadlessException.class, CompetitionExporter::exportCompetition);
		assertFalse(HtmlOutput.isExport);
		assertFalse(dir.resolve("CHU Test.zip").toFile().exists());
	}
}
