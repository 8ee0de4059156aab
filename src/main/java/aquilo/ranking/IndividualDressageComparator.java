package aquilo.ranking;

import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;

import java.util.Comparator;

/**
 * Orders riders by their dressage points, best first: fewer points, then fewer pointsMin.
 */
public class IndividualDressageComparator implements Comparator<RankedObject> {

	@Override
	public int compare(RankedObject a, RankedObject b) {
		// A rider without a dressage ranking has 999 points and so sorts last.
		return PointsAndRanking.comparePoints(a, b, Discipline.DR);
	}
}
