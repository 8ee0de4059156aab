package aquilo.entity;

import aquilo.util.Fmt;

import java.text.NumberFormat;
import java.util.Locale;

//=========================================================
/**
 * Superclass of Rider and Team: rank and points per discipline (index COMB, DR, SJ). Points are
 * places, so fewer points rank higher; pointsMin and points are the best and the worst place the
 * object can still reach. 999 points mark an object without a ranking.
 */
public abstract class RankedObject {
//=========================================================

	public int[] rank = new int[Discipline.MAX_DISCIPLINE];
	/**
	 * All arrays are indexed by discipline and start at 0. Where pointsMin and points are equal,
	 * the place is definite.
	 */
	public double[] points = new double[Discipline.MAX_DISCIPLINE];
	public double[] pointsMin = new double[Discipline.MAX_DISCIPLINE];
	/** Only teams have penalty points; they count in the combined points. */
	public double penaltyPoints;

	/**
	 * Locale.US makes the decimal separator always a dot, whatever the system's locale. One
	 * instance is shared by all objects.
	 */
	private static final NumberFormat fmtPoints = NumberFormat.getInstance(Locale.US);

	static {
		// "12" rather than "12.0", and sums like 0.1 + 0.2 without rounding noise.
		fmtPoints.setMaximumFractionDigits(3);
		fmtPoints.setGroupingUsed(false);
	}

	//-----------------------------------------------------
	public boolean hasRanking(int d) {
	//-----------------------------------------------------
		return rank[d] > 0;
	}

	//-----------------------------------------------------
	public boolean rankDefinite(int d) {
	//-----------------------------------------------------
		return hasRanking(d) && pointsMin[d] == points[d];
	}

	//-----------------------------------------------------
	public void setNoRanking(int d) {
	//-----------------------------------------------------
		// Combined points are not re-derived here; PointsAndRanking does that afterwards.
		rank[d] = 0;
		// Since fewer points rank higher, 999 sorts the object after every real place.
		points[d] = 999;
		pointsMin[d] = 999;
	}

	//-----------------------------------------------------
	public String rankToString(int d) {
	//-----------------------------------------------------
		return hasRanking(d) ? "" + rank[d] : "";
	}

	//-----------------------------------------------------
	public String pointsToString(int d) {
	//-----------------------------------------------------
		if (pointsMin[d] != points[d]) {
			// A place that is still shared shows its range, e.g. pointsMin 2.5 and points 4 give
			// "2.5-4".
			return fmtPoints.format(pointsMin[d]) + "-" + fmtPoints.format(points[d]);
		}
		return fmtPoints.format(points[d]);
	}

	//-----------------------------------------------------
	public String pointsAndRankToString() {
	//-----------------------------------------------------
		String s = "";
		// One rank and points pair per discipline, from index 0 up to Discipline.LAST.
		for (int d = 0; d <= Discipline.LAST; d++) {
			s += "  " + Discipline.ID[d] + ":" + Fmt.extL(rankToString(d), 4) + Fmt.extL(pointsToString(d), 10);
		}
		return s;
	}
}
