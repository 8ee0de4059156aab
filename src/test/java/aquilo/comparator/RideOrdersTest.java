package aquilo.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;

import java.awt.HeadlessException;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RideOrdersTest {

	@TempDir
	File dir;

	@Test
	void qualifiedAreHorseWinnersAndBestLoserByDiff() throws Exception {
		// 3 teams: 9 rides on 3 horses for 4 places, one lucky loser; 4 teams: 12 on 4 for 4
		for (int teams = 3; teams <= 4; teams++) {
			TestCompetition.create(teams, new File(dir, teams + ".xml"));
			Round round = Competition.disciplines[Discipline.DR].getRound(0);
			round.createEmptyStartingOrder();
			int[] bootNos = new int[round.noOfRides()];
			String[] marks = new String[bootNos.length];
			Set<Integer> expected = new HashSet<>();
			for (int i = 0; i < bootNos.length; i++) {
				Ride ride = round.getRide(i);
				int h = round.getHorses().indexOf(ride.getHorse());
				// The rider of ride i has boot number i + 1, so expected holds boot numbers.
				bootNos[i] = i + 1;
				// the 2nd rider wins; the 1st loses by 0.1 + 0.2 h: on horse 0 the lowest mark of
				// the losers, but the smallest diff; the 3rd is eliminated
				double win = 6 + 0.5 * h;
				// Winner and loser marks per horse: h = 0 gives 6.0 and 5.9 (diff 0.1), h = 1
				// gives 6.5 and 6.2 (0.3), h = 2 gives 7.0 and 6.5 (0.5). Rounding to one decimal
				// keeps floating-point noise out of the mark.
				marks[i] = ride.riderOnHorse == 2 ? "" + win
						: ride.riderOnHorse == 1 ? "" + Math.round((win - 0.1 - 0.2 * h) * 10) / 10.0 : "e";
				// With 3 teams the 3 horse winners leave one of 4 places, which goes to the loser
				// on horse 0. With 4 teams the 4 winners fill every place.
				if (ride.riderOnHorse == 2 || ride.riderOnHorse == 1 && h == 0 && teams == 3)
					expected.add(i + 1);
			}
			TestCompetition.fill(Discipline.DR, 0, bootNos, marks);
			Set<Integer> qualified = new HashSet<>();
			for (Rider rider : round.getQualifiedRiders())
				qualified.add(rider.bootNo);
			assertEquals(expected, qualified);
			// a next round as large as this one takes every rider; eliminated rides tied to the
			// end of the list for the last places are reported
			Round next = Competition.disciplines[Discipline.DR].getRound(1);
			// Setting the field sets how many riders the next round takes.
			next.noOfRides = bootNos.length;
			assertEquals(bootNos.length, round.getQualifiedRiders().size());
			next.noOfRides = bootNos.length - 2;
			// The report is a dialog, which throws HeadlessException when the test runs without a
			// display.
			assertThrows(HeadlessException.class, round::getQualifiedRiders);

			round.sortRides(new RideResultComparator());
			// After sorting by result, no ride may be worse than the one after it.
			for (int i = 1; i < round.noOfRides(); i++)
				assertTrue(round.getRide(i - 1).getResult().compare(round.getRide(i).getResult()) >= 0);
		}
	}

	@Test
	void ordersSortHorsesNumericallyTeamsAsListedAndEmptyRidesLast() throws Exception {
		TestCompetition.create(12, new File(dir, "c.xml"));
		// 36 rides on horses 1 to 12; riders 36 down to 7 (teams 12 to 3), the last 6 rides empty
		int[] bootNos = new int[30];
		String[] marks = new String[30];
		for (int i = 0; i < 30; i++) {
			bootNos[i] = 36 - i;
			marks[i] = "";
		}
		Round round = TestCompetition.fill(Discipline.DR, 0, bootNos, marks);

		round.sortRides(new RideHorseNoComparator());
		for (int i = 0; i < 36; i++) {
			// Ride i is on horse i / 3 + 1 as rider i % 3 + 1; for example, ride 10 is rider 2 on
			// horse 4. Horse "10" must come after "9", as numbers do.
			assertEquals(String.valueOf(i / 3 + 1), round.getRide(i).getHorse().getHorseNo());
			assertEquals(i % 3 + 1, round.getRide(i).riderOnHorse);
		}

		round.sortRides(new RideRiderBootNoComparator());
		// Boot numbers rise from 7 to 36, and the six empty rides follow.
		for (int i = 0; i < 30; i++)
			assertEquals(i + 7, round.getRide(i).getRider().bootNo);
		assertSame(Rider.notDefined, round.getRide(30).getRider());

		// list order, not name order ("Team 10" before "Team 3"): reversed, team 12 comes first
		Collections.reverse(Competition.teams);
		round.sortRides(new RideTeamComparator());
		for (int i = 0; i < 30; i++)
			assertEquals(34 - 3 * (i / 3) + i % 3, round.getRide(i).getRider().bootNo);
		assertSame(Rider.notDefined, round.getRide(30).getRider());
	}
}
