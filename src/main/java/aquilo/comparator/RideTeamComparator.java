package aquilo.comparator;

import aquilo.entity.Competition;
import aquilo.entity.Ride;
import aquilo.entity.RidesOrder;

/**
 * Rides by the rider's team in the order of Competition.teams, rides without a rider last; then
 * by boot number.
 */
//=========================================================
public class RideTeamComparator extends NamedComparator {
//=========================================================

	//-----------------------------------------------------
	public RideTeamComparator() {
	//-----------------------------------------------------
		super(RidesOrder.Team);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Ride a, Ride b) {
	//-----------------------------------------------------
		int c = Integer.compare(teamIndex(a), teamIndex(b));
		// Within one team, and among rides without a listed team, the boot number decides. Rides
		// without a rider all share 999 there.
		return (c != 0 ? c : Integer.compare(a.getRider().bootNo, b.getRider().bootNo));
	}

	//-----------------------------------------------------
	private static int teamIndex(Ride ride) {
	//-----------------------------------------------------
		// Team.notDefined, the team of a ride without rider, is not in the list: last
		int i = Competition.teams.indexOf(ride.getRider().getTeam());
		// MAX_VALUE rather than the -1 of indexOf sorts a team that is not listed after every
		// listed team.
		return (i < 0 ? Integer.MAX_VALUE : i);
	}

}//class RideTeamComparator
