package aquilo.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aquilo.TestCompetition;
import aquilo.comparator.RideDifferenceComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultTypesTest {

	/** The result with the values typed as in a round window, ';' between the values. */
	private static Result typed(Result result, String values) {
		// Without a limit, "" still gives one empty value, so typed(x, "") sets value 0 to "" (no
		// result).
		String[] v = values.split(";");
		for (int i = 0; i < v.length; i++)
			result.set(i, v[i]);
		return result;
	}

	/** Asserts that a.compare(b), resp. a.compareDiff(b), is above 0 for every a before b. */
	private static void assertBestFirst(List<Result> r) {
		for (int i = 0; i < r.size(); i++)
			for (int j = i + 1; j < r.size(); j++) {
				String pair = i + " before " + j;
				// Both directions are checked, so the order must be antisymmetric.
				assertTrue(r.get(i).compare(r.get(j)) > 0 && r.get(j).compare(r.get(i)) < 0, pair);
				assertTrue(r.get(i).compareDiff(r.get(j)) > 0 && r.get(j).compareDiff(r.get(i)) < 0, pair);
			}
	}

	/** values: best first, each typed; shown: the second as result/diff when diffs are to the best. */
	private static void checkValues(Supplier<Result> type, String shown, String... values) {
		List<Result> r = new ArrayList<>();
		for (String v : values)
			r.add(typed(type.get(), v));
		for (Result x : r)
			x.setDiffTo(r.get(0));
		assertBestFirst(r);
		// The diff shown is the best value minus this one, for example 7.2 - 6.8 = 0.40.
		assertEquals(shown, r.get(1) + "/" + r.get(1).diffToString());
		Result same = typed(type.get(), values[0]);
		same.setDiffTo(r.get(0));
		assertEquals(0, same.compare(r.get(0)));
		assertEquals(0, same.compareDiff(r.get(0)));
		// at the ranking cut-off the winner's diff is its lead over the second: better than zero
		same.setDiffTo(r.get(1));
		assertTrue(same.compareDiff(r.get(0)) > 0);
	}

	@Test
	void valuesOrderResultsAndDiffs() {
		// The typed "6,8" is read with a comma as the decimal point and shown as 6.80.
		checkValues(ResultStyle::new, "6.80/0.40", "7.2", "6,8");
		// the first value decides before the second
		checkValues(ResultFaultsStyle::new, "0.00  6.50/0.00  0.50", "0;7", "0;6.5", "4;8");
		// A lower time ranks better, so the diff 60 - 70 comes out negative: -10.00.
		checkValues(ResultFaultsTime::new, "0.00  70.00/0.00  -10.00", "0;60", "0;70", "4;50");
	}

	@Test
	void statesRankBelowValuesInTheirOrder() {
		for (Supplier<Result> type : List.<Supplier<Result>>of(ResultStyle::new, ResultFaultsStyle::new, ResultFaultsTime::new)) {
			// a value, renounced, eliminated, retired, no ranking, no result, INFINITELY_BAD
			List<Result> r = List.of(typed(type.get(), "0"), typed(type.get(), "h"), typed(type.get(), "e"),
					typed(type.get(), "r"), typed(type.get(), "n"), typed(type.get(), ""), Result.INFINITELY_BAD);
			assertBestFirst(r);
			// INFINITELY_BAD shows as empty text, and so does its diff.
			assertEquals("", Result.INFINITELY_BAD + Result.INFINITELY_BAD.diffToString(0));
			// a state hides the number kept from before
			Result stale = typed(type.get(), "9");
			stale.setDiffTo(r.get(0));
			stale.set(0, "e");
			// It compares equal to r.get(2), the plain "e" result.
			assertEquals(0, stale.compare(r.get(2)));
			assertEquals(0, stale.compareDiff(r.get(2)));
		}
	}

	/** All rounds of the discipline: order name and rides with results and diffs. */
	private static String ridesText(Discipline discipline) {
		String text = "";
		for (int i = 0; i < discipline.getNoOfRounds(); i++)
			text += discipline.getRound(i).getRidesOrder() + discipline.getRound(i).getRides() + "\n";
		return text;
	}

	@Test
	void roundKeepsResultsAndOrderWhenSavedAndOpened(@TempDir File dir) throws Exception {
		File file = new File(dir, "c.xml");
		TestCompetition.create(3, file);
		// the Style rounds and the FaultsStyle final
		TestCompetition.completeDiscipline(Discipline.SJ);
		// Sorting by difference makes "Difference" the order that is saved and must come back
		// after reading.
		Competition.disciplines[Discipline.SJ].getRound(0).sortRides(new RideDifferenceComparator());
		String before = ridesText(Competition.disciplines[Discipline.SJ]);
		Competition.writeAsXml(file);
		Competition.readFromXml(file);
		assertEquals(before, ridesText(Competition.disciplines[Discipline.SJ]));
		assertTrue(before.startsWith("Difference"));
	}
}
