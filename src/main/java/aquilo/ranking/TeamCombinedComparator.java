package aquilo.ranking;

import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;

import java.util.Comparator;

/**
 * Orders teams by their combined points, best first: fewer points, then fewer pointsMin.
 */
public class TeamCombinedComparator implements Comparator<RankedObject> {

	@Override
	public int compare(RankedObject a, RankedObject b) {
		return PointsAndRanking.comparePoints(a, b, Discipline.COMB);
	}
}
