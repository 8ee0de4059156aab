/*
 * Holds a competitor's identity and, per discipline, the rides assigned to them, sorted by round
 * id so that the last entry is the highest round. Ride.setRider keeps these sets current.
 * setPoints stores one discipline's points, then recomputes the rider's combined points and the
 * team's points for that discipline. A shared placeholder with boot number 999 and the placeholder
 * team stands for "no rider yet". XML holds only the boot number and names; the team link comes
 * from Team.addRider.
 */
package aquilo.entity;

import aquilo.ranking.PointsAndRanking;
import aquilo.util.Fmt;
import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class Rider extends RankedObject {
	public int bootNo;
	public String firstName;
	private String lastName;
	public Team team;

	/**
	 * The constructor fills only the dressage and show-jumping slots; the other slots stay null.
	 */
	SortedSet<Ride>[] rides = new SortedSet[Discipline.MAX_DISCIPLINE];
	public static Rider notDefined = new Rider(999, "", "");

	static {
		notDefined.team = Team.notDefined;
	}

	Rider() {
		// A TreeSet treats rides with the same round id as duplicates. Each set therefore keeps at
		// most one ride per round id, and remove drops whichever ride has that id.
		rides[Discipline.DR] = new TreeSet<>(new RideRoundComparator());
		rides[Discipline.SJ] = new TreeSet<>(new RideRoundComparator());
	}

	Rider(int bootNo, String firstName, String lastName) {
		this();
		this.bootNo = bootNo;
		this.firstName = firstName;
		setLastName(lastName);
	}

	public Team getTeam() {
		return team;
	}

	public void addRide(int discipline, Ride ride) {
		rides[discipline].add(ride);
	}

	public void removeRide(int discipline, Ride ride) {
		rides[discipline].remove(ride);
	}

	public Iterator<Ride> ridesIterator(int discipline) {
		return rides[discipline].iterator();
	}

	public Ride rideInHighestRound(int discipline) {
		// Round ids compare as strings, so last() gives the greatest id in that order; an empty
		// set makes it throw NoSuchElementException.
		return rides[discipline].last();
	}

	public void setPoints(double pointsMin, double points, int discipline) {
		this.pointsMin[discipline] = pointsMin;
		this.points[discipline] = points;
		PointsAndRanking.assignIndividualCombinedPoints(this);
		if (discipline == Discipline.DR)
			PointsAndRanking.assignTeamDressagePoints(team);
		if (discipline == Discipline.SJ)
			PointsAndRanking.assignTeamShowjumpingPoints(team);
	}

	public void writeAsXml(XmlWriter writer) throws IOException {
		// The rider is written on one line, then multi-line output is switched back on for the
		// following elements.
		writer.setMultiLine(false);
		String params = "";
		params += "bootNo='" + bootNo + "'";
		writer.startGroup(getClass(), params);
		writer.writeElement("firstname", firstName);
		writer.writeElement("lastname", getLastName());
		writer.endGroup(getClass());
		writer.setMultiLine(true);
	}

	public void readFromXml(ObjectElement el) throws Exception {
		bootNo = el.getIntAttribute("bootNo");
		firstName = el.getField("firstname");
		setLastName(el.getField("lastname"));
	}

	@Override
	public String toString() {
		return Fmt.fmt(bootNo, 3) + " " + Fmt.fmt(fullName(), 22);
	}

	public String fullName() {
		return firstName + " " + getLastName();
	}

	public String ridesToString() {
		String result = "";
		for (int i = Discipline.FIRST; i <= Discipline.LAST; ++i) {
			Iterator<Ride> ii = ridesIterator(i);
			while (ii.hasNext()) {
				Ride ride = ii.next();
				result += "      " + ride.round.getId() + "  " + ride + "\n";
			}
		}
		return result;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	static final class RideRoundComparator implements Comparator<Ride> {
		@Override
		public int compare(Ride o1, Ride o2) {
			return o1.round.getId().compareTo(o2.round.getId());
		}
	}
}
