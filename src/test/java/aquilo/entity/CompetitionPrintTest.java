/*
 * Checks that a finished three-team competition, saved and then read back while
 * MainWin.fileHandling is null, can print its teams with riders and all its rounds. Standard
 * output and error are both sent into one UTF-8 buffer while printing and restored afterwards. The
 * asserts then search that captured text for rider 1's line with points and rank, its dressage
 * line, and the text of the first DR ride.
 */
package aquilo.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import aquilo.TestCompetition;
import aquilo.gui.MainWin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompetitionPrintTest {

	/** A saved finished competition, read with no main window, lists its teams, riders and rounds. */
	@Test
	void printsSavedCompetitionWithoutWindow(@TempDir File dir) throws Exception {
		File file = new File(dir, "c.chu");
		TestCompetition.create(3, file);
		TestCompetition.complete();
		Competition.writeAsXml(file);
		// Reading with no file handling set is the case under test, so this must come after the
		// write above.
		MainWin.fileHandling = null;
		Competition.readFromXml(file);
		// Taken before printing, so the printed rounds can be matched against the ride's own text.
		String ride = Competition.disciplines[Discipline.DR].getRound(0).getRide(0).toString();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Both streams go into the same buffer, so text printed to either of them counts.
		PrintStream out = System.out, err = System.err;
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			Competition.printTeamsWithRiders(false);
			Competition.printAllRounds(true);
		} finally {
			// Restored in finally even when printing throws, so later tests write to the real
			// console again.
			System.setOut(out);
			System.setErr(err);
		}
		String printed = bytes.toString(StandardCharsets.UTF_8);
		Rider first = Competition.findRiderByBootNo(1);
		assertTrue(printed.contains("  " + first + first.pointsAndRankToString()), printed);
		// (?s) lets .* cross line ends: rider 1's name must come before a DR line with place 1 and
		// a further value.
		assertTrue(printed.matches("(?s).*First 1 Last 1.*DR: +1 +\\S+.*"), printed);
		assertTrue(printed.contains(ride), printed);
	}
}
