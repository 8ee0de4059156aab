package aquilo.comparator;

import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

import java.util.Comparator;

/**
 * An order of rides with a name: the name of its RidesOrder constant, as written into the file
 * and into the names of the round listings.
 */
//=========================================================
public abstract class NamedComparator implements Comparator<Ride> {
//=========================================================

	private final RidesOrder order;

	//-----------------------------------------------------
	protected NamedComparator(RidesOrder order) {
	//-----------------------------------------------------
		this.order = order;
	}

	//-----------------------------------------------------
	public String getOrderName() {
	//-----------------------------------------------------
		return order.name();
	}

}//class NamedComparator
