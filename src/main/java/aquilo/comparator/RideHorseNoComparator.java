/*
 * Orders rides by horse number, numerically when both numbers parse and otherwise as text, with
 * ties broken by rider on horse.
 */
package aquilo.comparator;

import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

/**
 * Rides by horse number, numerically where both are numbers (so 9 comes before 10), then by
 * rider on horse.
 */
//=========================================================
public class RideHorseNoComparator extends NamedComparator {
//=========================================================

	//-----------------------------------------------------
	public RideHorseNoComparator() {
	//-----------------------------------------------------
		super(RidesOrder.HorseNo);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Ride a, Ride b) {
	//-----------------------------------------------------
		String noA = a.getHorse().getHorseNo();
		String noB = b.getHorse().getHorseNo();
		int c;
		try {
			// Both numbers must parse. If either one fails, the catch compares the two as text, so
			// "10" comes before "9a".
			c = Integer.compare(Integer.parseInt(noA), Integer.parseInt(noB));
		}
		catch (NumberFormatException e) {
			c = noA.compareTo(noB);
		}
		// Equal horse numbers fall back to riderOnHorse.
		return (c != 0 ? c : Integer.compare(a.riderOnHorse, b.riderOnHorse));
	}

}//class RideHorseNoComparator
