package aquilo.comparator;

import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

/**
 * Rides by the rider's boot number; rides without a rider (boot number 999) come last.
 */
//=========================================================
public class RideRiderBootNoComparator extends NamedComparator {
//=========================================================

	//-----------------------------------------------------
	public RideRiderBootNoComparator() {
	//-----------------------------------------------------
		super(RidesOrder.RiderBootNo);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Ride a, Ride b) {
	//-----------------------------------------------------
		return Integer.compare(a.getRider().bootNo, b.getRider().bootNo);
	}

}//class RideRiderBootNoComparator
