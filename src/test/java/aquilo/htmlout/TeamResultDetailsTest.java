/*
 * Checks the team result details page of a completed two-team competition, once in input order and
 * once sorted by TeamCombinedComparator. For the combined, dressage and showjumping columns it
 * checks each row's rank cells. Team 1's mark 'n' moves it behind Team 2 in the combined order. An
 * empty team mark stops writing at a dialog.
 */
package aquilo.htmlout;

import static org.junit.jupiter.api.Assertions.*;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.ranking.TeamCombinedComparator;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamResultDetailsTest {

	@TempDir
	Path dir;

	@Test
	void teamsInOrderWithRidersAndRanks() throws Exception {
		TestCompetition.create(2, dir.resolve("comp.chu").toFile());
		TestCompetition.complete();
		// riders 1-3 (Team 1) beat riders 4-6 in both disciplines, but Team 1's mark 'n' costs it the
		// dressage and combined ranking
		Competition.teams.get(0).getResult().set(0, "n");

		// A null comparator keeps the teams in list order.
		File byInput = TeamResultDetails.writeHtmlFile(null, null);
		String html = Files.readString(byInput.toPath());
		assertTrue(html.indexOf("Team 1 (T1)") < html.indexOf("Team 2 (T2)"));

		File byCombined = TeamResultDetails.writeHtmlFile(null, new TeamCombinedComparator());
		// Each order is written to its own file.
		assertNotEquals(byInput, byCombined);
		html = Files.readString(byCombined.toPath());
		int t2 = html.indexOf("Team 2 (T2)"), r4 = html.indexOf("First 4 Last 4"), t1 = html.indexOf("Team 1 (T1)");
		// Each team is followed by its riders: Team 2, rider 4, then Team 1 and rider 1.
		assertTrue(t2 < r4 && r4 < t1 && t1 < html.indexOf("First 1 Last 1"));
		// combined, dressage, showjumping
		assertEquals(List.of("1", "1", "2"), ranks(html, "Team 2 (T2)"));
		// Team 1's 'n' empties its combined and dressage rank cells; its showjumping rank is still
		// 1.
		assertEquals(List.of("", "", "1"), ranks(html, "Team 1 (T1)"));
		assertEquals(List.of("4", "4", "4"), ranks(html, "First 4 Last 4"));

		Competition.teams.get(1).getResult().set(0, "");
		// With the mark empty the writer shows a dialog, which throws in a headless run.
		assertThrows(HeadlessException.class, () -> TeamResultDetails.writeHtmlFile(null, null));
	}

	private static List<String> ranks(String html, String name) {
		// The first line holding the name is taken as the row; get() throws when there is none.
		String row = html.lines().filter(l -> l.contains(name)).findFirst().get();
		// One value per rank cell, in page order.
		return Pattern.compile("class='rank'[^>]*>([^<]*)<").matcher(row).results()
				.map(r -> r.group(1).trim()).toList();
	}
}
