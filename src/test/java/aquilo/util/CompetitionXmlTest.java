/*
 * Checks that a competition survives a save-and-load cycle through the XML format, and that a file
 * which fails to load leaves the current file unchanged. dump flattens the static Competition
 * state into one text block: teams, riders, disciplines, rounds, horses, and rides with every
 * result value. Snapshots taken before and after readFromXml can then be compared with one
 * assertEquals.
 */
package aquilo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Horse;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.entity.Team;
import aquilo.gui.FileActionListener;
import aquilo.gui.FileMenuAndActions;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompetitionXmlTest {

	/** Saving a competition and reading it again gives the same names, horses, rides and results. */
	@Test
	void writeAndReadGiveSameCompetition(@TempDir Path dir) throws Exception {
		File file = dir.resolve("test.chu").toFile();
		TestCompetition.create(2, file);
		// Six ride numbers are paired with six result strings, including a blank and a letter, so
		// unusual entries must round-trip too.
		Round dr1 = TestCompetition.fill(Discipline.DR, 0, new int[] {1, 2, 3, 4, 5, 6},
				"7.25", "e", "6.5", "7", "6.8", "");
		// The ampersand, angle brackets and trailing space check that the name is escaped and kept
		// exactly through XML.
		dr1.getHorse(0).name = "Bella & <Co> ";
		dr1.getHorse(1).name = "Max";
		Discipline sj = Competition.disciplines[Discipline.SJ];
		Round sjFinal = sj.getRound(sj.getNoOfRounds() - 1);
		// The last show-jumping round must take faults plus style, as the semicolon-separated
		// results below assume.
		assertEquals(Round.FAULTSSTYLE, sjFinal.resultType);
		TestCompetition.fill(Discipline.SJ, sj.getNoOfRounds() - 1, new int[] {1, 4}, "4;7.3", "0;6.55");

		Competition.writeAsXml(file);
		// The snapshot of the in-memory state must match, character for character, the one taken
		// after readFromXml replaces that state.
		String written = dump();
		Competition.readFromXml(file);
		assertEquals(written, dump());
		// Pins the stored discipline name, which the dump comparison alone can't do, since both
		// snapshots would carry the same value.
		assertEquals("Dressur", Competition.disciplines[Discipline.DR].name);

		// a file that can't be read: error dialog, the open file stays the current one
		FileMenuAndActions files = new FileMenuAndActions(new FileActionListener() {
			public void fileNew() { }
			public void fileOpen(File f) throws Exception { Competition.readFromXml(f); }
			public void fileSave(File f) { }
			public void fileNameChanged(File f) { }
		}, null);
		// Opening the good file first makes it the current one, so the later getFile check has
		// something to preserve.
		files.open(file);
		File bad = dir.resolve("bad.chu").toFile();
		Files.writeString(bad.toPath(), "no competition");
		// Loading the plain-text content fails, and the error dialog throws HeadlessException
		// without a display.
		assertThrows(HeadlessException.class, () -> files.open(bad));
		assertEquals(file, files.getFile());
	}

	private static String dump() {
		StringBuilder sb = new StringBuilder(Competition.name + "|" + Competition.getTypeId() + "\n");
		for (Team team : Competition.teams) {
			sb.append(team.name).append('|').append(team.abbreviation).append('\n');
			for (Rider r : team.getRiders())
				sb.append(r.bootNo).append('|').append(r.firstName).append('|').append(r.getLastName()).append('\n');
		}
		for (int d = Discipline.FIRST; d <= Discipline.LAST; d++) {
			Discipline disc = Competition.disciplines[d];
			sb.append(disc.getId()).append('|').append(disc.name).append('\n');
			for (int i = 0; i < disc.getNoOfRounds(); i++) {
				Round round = disc.getRound(i);
				sb.append(round.getId()).append('|').append(round.name).append('|').append(round.resultType)
						.append('|').append(Fmt.intArrayToString(round.horsesPerGroup)).append('\n');
				for (Horse h : round.getHorses())
					sb.append(h.getHorseNo()).append('|').append(h.name).append('\n');
				for (Ride ride : round.getRides()) {
					// Rides record their horse and rider by number rather than by object, so the
					// comparison holds across the fresh objects created by loading.
					sb.append(ride.startNo).append('|').append(ride.riderOnHorse).append('|')
							.append(ride.getHorse().getHorseNo()).append('|').append(ride.getRider().bootNo)
							.append('|').append(ride.getResult().getState());
					// Every stored result value is appended, so a lost faults or style part shows
					// up as a difference.
					for (int v = 0; v < ride.getResult().noOfValues(); v++)
						sb.append('|').append(ride.getResult().getResult(v));
					sb.append('\n');
				}
			}
		}
		return sb.toString();
	}
}
