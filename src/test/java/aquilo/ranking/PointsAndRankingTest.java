package aquilo.ranking;

import static aquilo.entity.Discipline.COMB;
import static aquilo.entity.Discipline.DR;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.entity.Team;
import aquilo.gui.MainWin;
import aquilo.util.Penalties;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointsAndRankingTest {

	@TempDir
	File dir;

	/** Two teams; DR1 (two horses: riders 1, 3, 5 and 2, 4, 6) with the given marks. */
	private void dressageRound1(String... marks) throws Exception {
		TestCompetition.create(2, new File(dir, "test.chu"));
		TestCompetition.fill(DR, 0, new int[] {1, 2, 3, 4, 5, 6}, marks);
	}

	/**
	 * One value per rider, in the order of Competition.riders, so index 0 is rider 1.
	 */
	private static double[] ranks(int d) {
		return Competition.riders.stream().mapToDouble(r -> r.rank[d]).toArray();
	}

	private static double[] points(int d) {
		return Competition.riders.stream().mapToDouble(r -> r.points[d]).toArray();
	}

	private static double[] pointsMin(int d) {
		return Competition.riders.stream().mapToDouble(r -> r.pointsMin[d]).toArray();
	}

	@Test
	void finishedDisciplinePlacesFinalistsFirstThenByDiff() throws Exception {
		// diffs: horse 1 (riders 1, 3, 5) 0, 0.5, 1; horse 2 (riders 2, 4, 6) 0, 0.3, 1
		dressageRound1("7", "7.2", "6.5", "6.9", "6", "6.2");
		// the final is open: its two riders share places 1-2
		TestCompetition.fill(DR, 1, new int[] {1, 2}, "", "");
		PointsAndRanking.assignAll();
		// Riders 5 and 6 tie on diff 1 and share places 5-6, so their points are 5 at best and 6
		// at worst. Rider 4 (diff 0.3) places ahead of rider 3 (diff 0.5).
		assertArrayEquals(new double[] {1, 1, 4, 3, 5, 5}, pointsMin(DR));
		assertArrayEquals(new double[] {2, 2, 4, 3, 6, 6}, points(DR));
		// An undecided place is shown as a range of best and worst place.
		assertEquals("1-2", Competition.getRider(0).pointsToString(DR));
		assertFalse(Competition.getRider(0).rankDefinite(DR));

		TestCompetition.fill(DR, 1, new int[] {1, 2}, "6", "6.5");
		PointsAndRanking.assignAll();
		// Rider 2 wins the final with 6.5 against 6. The tied riders keep 6 points but rank 5.
		assertArrayEquals(new double[] {2, 1, 4, 3, 6, 6}, points(DR));
		assertArrayEquals(new double[] {2, 1, 4, 3, 5, 5}, pointsMin(DR));
		assertArrayEquals(new double[] {2, 1, 4, 3, 5, 5}, ranks(DR));
		// no showjumping yet: no rider and no team has a combined ranking
		assertArrayEquals(new double[6], ranks(COMB));
		Team t1 = Competition.teams.get(0), t2 = Competition.teams.get(1);
		// riders 2 + 1 + 4 and 3 + 6 + 6 (min 5 + 5), plus the team places 1-2 without team marks
		assertEquals("8-9", t1.pointsToString(DR));
		assertEquals("14-17", t2.pointsToString(DR));
		// Rank 0 means unranked, so only dressage has a team ranking here.
		assertArrayEquals(new int[] {0, 1, 0}, t1.rank);
		assertArrayEquals(new int[] {0, 2, 0}, t2.rank);
	}

	@Test
	void noRankingResultsAndIgnoredRounds() throws Exception {
		TestCompetition.create(2, new File(dir, "test.chu"));
		// Only the first round counts. Later rounds are kept but ignored for the ranking.
		Competition.disciplines[DR].setIgnoreRoundsAbove(1);
		// rider 4 'n'; DR1 is the cut-off round: rider 2 leads its horse by 1, rider 1 by 0.5
		TestCompetition.fill(DR, 0, new int[] {1, 2, 3, 4, 5, 6}, "7", "7.2", "6.5", "n", "6", "6.2");
		// would make rider 1 the winner, but is not counted
		TestCompetition.fill(DR, 1, new int[] {1, 2}, "6.5", "6");
		Competition.teams.get(0).getResult().set(0, "n");
		PointsAndRanking.assignAll();
		// A rider marked 'n' gets 999 points and no rank, and the riders behind close up, so
		// riders 5 and 6 rank 4 with 5 points.
		assertArrayEquals(new double[] {2, 1, 3, 999, 5, 5}, points(DR));
		assertArrayEquals(new double[] {2, 1, 3, 0, 4, 4}, ranks(DR));
		// team 1 by its own mark, team 2 by rider 4
		assertEquals(0, Competition.teams.get(0).rank[DR]);
		assertEquals(0, Competition.teams.get(1).rank[DR]);
	}

	@Test
	void teamPointsAddTeamMarkAndPenaltiesFromFile() throws Exception {
		TestCompetition.create(2, new File(dir, "test.chu"));
		// places 1 to 6 in both disciplines; team marks 7.5 and 7.4
		TestCompetition.complete();
		File penalties = new File(dir, "Penalties.txt");
		// Lines starting with '#' and blank lines are skipped. Penalties may use a decimal comma,
		// as 20,5 shows.
		List<String> edited = List.of("# penalty points | abbreviation | name", "20,5 | T1 | Team 1", "# 2nd team", "", "1 | T2 | Team 2");
		Files.write(penalties.toPath(), edited);
		PointsAndRanking.assignAll();
		Team t1 = Competition.teams.get(0), t2 = Competition.teams.get(1);
		// riders 1 + 2 + 3, team place 1; 4 + 5 + 6, team place 2
		assertArrayEquals(new double[] {33.5, 7, 6}, t1.points);
		assertArrayEquals(new double[] {33, 17, 15}, t2.points);
		assertEquals("33.5", t1.pointsToString(COMB));
		assertArrayEquals(new int[] {2, 1, 1}, t1.rank);
		assertArrayEquals(new int[] {1, 2, 2}, t2.rank);
		// Rider penalties are not affected: rider 1 stays at places 1 + 1.
		assertEquals(2, Competition.getRider(0).points[COMB]);

		// an existing file is only replaced after the question
		assertThrows(HeadlessException.class, Penalties::generate);
		assertEquals(edited, Files.readAllLines(penalties.toPath()));

		// without a saved data file: no template, no penalties
		MainWin.fileHandling.open(null);
		assertEquals("Please save your data first.", assertThrows(IOException.class, Penalties::generate).getMessage());
		PointsAndRanking.assignAll();
		// With no data file the penalties are dropped, leaving Team 1's plain 13.
		assertEquals(13, t1.points[COMB]);
	}
}
