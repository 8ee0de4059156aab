package aquilo.ranking;

import aquilo.comparator.RideDifferenceComparator;
import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;
import aquilo.entity.Result;
import aquilo.entity.ResultToPoints;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.entity.Team;
import aquilo.util.Penalties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//=========================================================
/**
 * Points and ranks of riders and teams from the results. Points are places (fewer rank higher),
 * pointsMin the best place still reachable; 999 points mean no ranking.
 */
public final class PointsAndRanking {
//=========================================================

	private static final double NO_RANKING = 999;

	//-----------------------------------------------------
	public static void assignAll() {
	//-----------------------------------------------------
		if (Competition.teams == null || Competition.teams.isEmpty() || Competition.disciplines == null)
			return;
		// Everything is reset first, because teamDrPoints and penaltyPoints are added into the
		// team totals below and nothing from an earlier call may add in.
		for (Rider rider : Competition.riders)
			clear(rider);
		for (Team team : Competition.teams) {
			clear(team);
			team.teamDrPoints = 0;
			team.teamDrPointsMin = 0;
			team.setPenaltyPoints(0);
		}
		// Penalties must be set after the reset and before the team combined points take them in.
		Penalties.assignPenaltyPoints();

		assignIndividualPoints(Discipline.DR);
		assignIndividualPoints(Discipline.SJ);
		// setNoRanking leaves the combined points alone, so they are derived again for everyone.
		for (Rider rider : Competition.riders)
			assignIndividualCombinedPoints(rider);

		List<Team> teams = new ArrayList<>(Competition.teams);
		// b is compared with a, so the larger result by Result.compare comes first and takes place
		// 1.
		teams.sort((a, b) -> b.getResult().compare(a.getResult()));
		// Team marks are placed by the whole result, so teams share places only when their results
		// compare equal.
		assignPlaces(teams, 1, Discipline.DR, false);
		// Team points sum rider points and the team mark places, so both must already be assigned
		// here.
		for (Team team : Competition.teams) {
			assignTeamDressagePoints(team);
			assignTeamShowjumpingPoints(team);
		}

		// Ranks are only derived from points, so they come last, once all points are final.
		assignRanks(Competition.riders, new IndividualCombinedComparator(), Discipline.COMB);
		assignRanks(Competition.riders, new IndividualDressageComparator(), Discipline.DR);
		assignRanks(Competition.riders, new IndividualShowjumpingComparator(), Discipline.SJ);
		assignRanks(Competition.teams, new TeamCombinedComparator(), Discipline.COMB);
		assignRanks(Competition.teams, new TeamDressageComparator(), Discipline.DR);
		assignRanks(Competition.teams, new TeamShowjumpingComparator(), Discipline.SJ);
	}//assignAll()

	//-----------------------------------------------------
	private static void clear(RankedObject ro) {
	//-----------------------------------------------------
		for (int d = 0; d < Discipline.MAX_DISCIPLINE; d++) {
			ro.rank[d] = 0;
			ro.points[d] = 0;
			ro.pointsMin[d] = 0;
		}
	}

	//-----------------------------------------------------
	/**
	 * Places the riders of discipline d: the riders of the highest counted round first, then
	 * those out in the round below, and so on, each round by the diffs of its rides.
	 */
	private static void assignIndividualPoints(int d) {
	//-----------------------------------------------------
		Discipline discipline = Competition.disciplines[d];
		List<Round> counted = new ArrayList<>();
		for (int i = 0; i < discipline.getNoOfRounds(); i++) {
			Round round = discipline.getRound(i);
			// Rounds without rides or ignored for ranking take no part in the places.
			if (round.noOfRides() > 0 && !round.isIgnoredForRanking())
				counted.add(round);
		}
		Set<Rider> placed = new HashSet<>();
		int place = 1;
		// Counted from the highest round down, so its riders take the best places.
		for (int r = counted.size() - 1; r >= 0; r--) {
			List<Ride> rides = new ArrayList<>();
			for (Ride ride : counted.get(r).getRides()) {
				// Riders already placed in a higher round are left out here.
				if (ride.getRider() != Rider.notDefined && !placed.contains(ride.getRider()))
					rides.add(ride);
			}
			// Riders are marked as placed before assignPlaces, so one whose result prevents
			// ranking here is still not placed in a lower round.
			for (Ride ride : rides)
				placed.add(ride.getRider());
			rides.sort(new RideDifferenceComparator());
			// Places carry on: if the higher round took places 1 to 5, this round starts at 6.
			place = assignPlaces(rides, place, d, true);
		}
		for (Rider rider : Competition.riders) {
			// Riders in no counted round get no ranking in this discipline.
			if (!placed.contains(rider))
				rider.setNoRanking(d);
		}
	}//assignIndividualPoints()

	//-----------------------------------------------------
	/**
	 * The place rule: the ordered objects take places from place on; a run of objects that stand
	 * equal takes its places together (points from first to last place of the run); a result
	 * that prevents ranking takes no place. Returns the place after the last one taken.
	 */
	private static int assignPlaces(List<? extends ResultToPoints> objects, int place, int d, boolean byDiff) {
	//-----------------------------------------------------
		int i = 0;
		while (i < objects.size()) {
			ResultToPoints first = objects.get(i);
			// This object takes no place, so place does not move on.
			if (first.resultPreventsRanking()) {
				first.setNoRanking(d);
				i++;
				continue;
			}
			int end = i + 1;
			// Each object is compared with the first of the run, not with its neighbour.
			while (end < objects.size() && standEqual(first.getResult(), objects.get(end).getResult(), byDiff))
				end++;
			// From place 4 a run of three equal objects gets setPoints(4, 6, d), and the next
			// place is 7.
			int last = place + (end - i) - 1;
			for (int k = i; k < end; k++)
				objects.get(k).setPoints(place, last, d);
			place = last + 1;
			i = end;
		}
		return place;
	}//assignPlaces()

	//-----------------------------------------------------
	private static boolean standEqual(Result a, Result b, boolean byDiff) {
	//-----------------------------------------------------
		if (!byDiff)
			return a.compare(b) == 0;
		// By diff, two results stand equal only with the same state and an equal diff.
		return a.getState() == b.getState() && a.compareDiff(b) == 0;
	}

	//-----------------------------------------------------
	/**
	 * Rank 1 + the number of objects with fewer points, so ties share a rank; objects at 999
	 * points or more keep rank 0.
	 */
	private static void assignRanks(List<? extends RankedObject> objects, Comparator<RankedObject> comparator, int d) {
	//-----------------------------------------------------
		List<RankedObject> sorted = new ArrayList<>(objects);
		sorted.sort(comparator);
		int fewer = 0;
		for (int i = 0; i < sorted.size(); i++) {
			RankedObject ro = sorted.get(i);
			// Sorted points 3, 3 and 5 give ranks 1, 1 and 3. Objects equal in points share a rank
			// even when pointsMin differs.
			if (i > 0 && ro.points[d] > sorted.get(i - 1).points[d])
				fewer = i;
			// 999 points or more mean no ranking, so the rank stays 0.
			ro.rank[d] = (ro.points[d] < NO_RANKING) ? 1 + fewer : 0;
		}
	}

	//-----------------------------------------------------
	static int comparePoints(RankedObject a, RankedObject b, int d) {
	//-----------------------------------------------------
		int c = Double.compare(a.points[d], b.points[d]);
		// pointsMin decides only between equal points; equal in both compares as 0.
		return (c != 0) ? c : Double.compare(a.pointsMin[d], b.pointsMin[d]);
	}

	//-----------------------------------------------------
	public static void assignIndividualCombinedPoints(Rider r) {
	//-----------------------------------------------------
		r.points[Discipline.COMB] = r.points[Discipline.DR] + r.points[Discipline.SJ];
		r.pointsMin[Discipline.COMB] = r.pointsMin[Discipline.DR] + r.pointsMin[Discipline.SJ];
	}

	//-----------------------------------------------------
	public static void assignTeamDressagePoints(Team t) {
	//-----------------------------------------------------
		t.points[Discipline.DR] = t.riderPointsSum(Discipline.DR) + t.teamDrPoints;
		t.pointsMin[Discipline.DR] = t.riderPointsMinSum(Discipline.DR) + t.teamDrPointsMin;
		// Combined points are summed again after each part changes, so they hold whichever of the
		// two is called last.
		assignTeamCombinedPoints(t);
	}

	//-----------------------------------------------------
	public static void assignTeamShowjumpingPoints(Team t) {
	//-----------------------------------------------------
		t.points[Discipline.SJ] = t.riderPointsSum(Discipline.SJ);
		t.pointsMin[Discipline.SJ] = t.riderPointsMinSum(Discipline.SJ);
		assignTeamCombinedPoints(t);
	}

	//-----------------------------------------------------
	private static void assignTeamCombinedPoints(Team t) {
	//-----------------------------------------------------
		t.points[Discipline.COMB] = t.points[Discipline.DR] + t.points[Discipline.SJ] + t.penaltyPoints;
		t.pointsMin[Discipline.COMB] = t.pointsMin[Discipline.DR] + t.pointsMin[Discipline.SJ] + t.penaltyPoints;
	}
}//class PointsAndRanking
