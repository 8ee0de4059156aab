package aquilo.comparator;

import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

/**
 * Rides by the diff to the best ride on their horse, the best diff first; results without a
 * value follow, ordered by their state (compareDiff falls back to Result.compare there). The
 * first rides of this order are the qualified riders of a round, lucky losers included.
 */
//=========================================================
public class RideDifferenceComparator extends NamedComparator {
//=========================================================

	//-----------------------------------------------------
	public RideDifferenceComparator() {
	//-----------------------------------------------------
		super(RidesOrder.Difference);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Ride a, Ride b) {
	//-----------------------------------------------------
		// compareDiff is above 0 where the diff is better, so b before a then
		return b.getResult().compareDiff(a.getResult());
	}

}//class RideDifferenceComparator
