package aquilo.ranking;

import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;

import java.util.Comparator;

/**
 * Orders riders by their showjumping points, best first: fewer points, then fewer pointsMin.
 */
public class IndividualShowjumpingComparator implements Comparator<RankedObject> {

	@Override
	public int compare(RankedObject a, RankedObject b) {
		// A rider without a showjumping ranking has 999 points and so sorts last.
		return PointsAndRanking.comparePoints(a, b, Discipline.SJ);
	}
}
