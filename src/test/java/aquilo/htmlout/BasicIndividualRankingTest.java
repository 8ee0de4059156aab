/*
 * Builds a completed two-team competition, changes two first-round dressage marks and checks the
 * HTML individual ranking: rider rows in ranking order with their ranks. It also checks that the
 * note on rounds considered for ranking shows only after rounds above 1 are ignored. The rows are
 * read back from the written file with one regex.
 */
package aquilo.htmlout;

import static org.junit.jupiter.api.Assertions.*;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Round;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BasicIndividualRankingTest {

	@TempDir
	Path dir;

	@Test
	void ridersInRankingOrderWithRanks() throws Exception {
		TestCompetition.create(2, dir.resolve("comp.chu").toFile());
		TestCompetition.complete();
		// DR1: riders 1, 3, 5 on one horse, 2, 4, 6 on the other; 1 beats 2 in the final DR2
		Discipline dr = Competition.disciplines[Discipline.DR];
		Round dr1 = dr.getRound(0);
		// Rider 5 gets 7.9 and rider 6 'n'; the diffs per horse are recomputed so both changes
		// count.
		dr1.findRider(Competition.findRiderByBootNo(5)).getResult().set(0, "7.9");
		dr1.findRider(Competition.findRiderByBootNo(6)).getResult().set(0, "n");
		dr1.assignDiffsForAllHorses();

		String html = Files.readString(BasicIndividualRanking.writeHtmlFile(dr, null).toPath());
		// Rider 5's 7.9 puts it ahead of rider 3; rider 6 with 'n' comes last with an empty rank.
		assertEquals("1:1 2:2 5:3 3:4 4:5 6:", bootNoAndRank(html));
		assertFalse(html.contains(Competition.roundsConsideredForRanking()));

		dr.setIgnoreRoundsAbove(1);
		html = Files.readString(BasicIndividualRanking.writeHtmlFile(dr, null).toPath());
		assertTrue(html.contains(Competition.roundsConsideredForRanking()));
	}

	/** "bootNo:rank" of each rider row, in page order */
	private static String bootNoAndRank(String html) {
		// Group 1 is the rank cell, group 2 the boot number from "First n"; without DOTALL each
		// match lies within one line.
		Matcher m = Pattern.compile("<tr><td class='rank'>([^<]*)</td>.*<td>First (\\d+) ").matcher(html);
		String s = "";
		while (m.find()) s += " " + m.group(2) + ":" + m.group(1).trim();
		return s.trim();
	}
}
