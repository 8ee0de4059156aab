package aquilo.comparator;

import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

/**
 * Rides by start number.
 */
//=========================================================
public class RideStartNoComparator extends NamedComparator {
//=========================================================

	//-----------------------------------------------------
	public RideStartNoComparator() {
	//-----------------------------------------------------
		super(RidesOrder.StartNo);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Ride a, Ride b) {
	//-----------------------------------------------------
		return Integer.compare(a.startNo, b.startNo);
	}

}//class RideStartNoComparator
