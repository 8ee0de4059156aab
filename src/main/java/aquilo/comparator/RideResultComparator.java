package aquilo.comparator;

import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

/**
 * Rides by result, the best first, as Result.compare orders them.
 */
//=========================================================
public class RideResultComparator extends NamedComparator {
//=========================================================

	//-----------------------------------------------------
	public RideResultComparator() {
	//-----------------------------------------------------
		super(RidesOrder.Result);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Ride a, Ride b) {
	//-----------------------------------------------------
		// compare is above 0 where the result is better, so b before a then
		return b.getResult().compare(a.getResult());
	}

}//class RideResultComparator
