/*
 * Groups riders into a team with its own dressage result, which is what the team is ranked on as a
 * ResultToPoints. Team dressage points go into dedicated fields rather than the per-discipline
 * arrays, and a team can be marked unrankable only in the dressage slot. Sums of member points per
 * discipline are computed on demand from the rider list. Loading a team also registers each of its
 * riders in the competition-wide rider list.
 */
package aquilo.entity;

import aquilo.util.Fmt;
import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.NodeList;

public final class Team extends RankedObject implements ResultToPoints {
	public String name;
	public String abbreviation;
	public Result dressageResult;
	public double teamDrPoints;
	public double teamDrPointsMin;
	
	ArrayList<Rider> riders;
	public static Team notDefined = new Team("", "");

	public Team() {
		dressageResult = new ResultStyle();
		riders = new ArrayList<>(3);
	}

	public Team(String name, String abbreviation) {
		this();
		this.name = name;
		this.abbreviation = abbreviation;
	}

	public void addRider(Rider rider) {
		// Setting the back reference here keeps rider.team and the team's list in step; adding a
		// rider twice lists it twice.
		rider.team = this;
		riders.add(rider);
	}

	public Rider getRider(int i) {
		return riders.get(i);
	}

	@Override
	public Result getResult() {
		return dressageResult;
	}

	public void setResult(Result dressageResult) {
		this.dressageResult = dressageResult;
	}

	public ArrayList<Rider> getRiders() {
		return riders;
	}

	public Iterator<Rider> riderIterator() {
		return riders.iterator();
	}

	@Override
	public String getResultInfo() {
		return "" + dressageResult;
	}

	@Override
	public boolean resultPreventsRanking() {
		return dressageResult.preventRanking();
	}

	@Override
	public void setPoints(double pointsMin, double points, int discipline) {
		// The discipline argument is ignored, because these values are always the team's dressage
		// points.
		teamDrPointsMin = pointsMin;
		teamDrPoints = points;
	}

	public void setPenaltyPoints(double points) {
		penaltyPoints = points;
	}

	@Override
	public void setNoRanking(int discipline) {
		// Whatever discipline is passed, only the dressage slot is marked, and both point fields
		// are set to 999.0.
		super.setNoRanking(Discipline.DR);
		teamDrPoints = 999.0;
		teamDrPointsMin = 999.0;
	}

	public static boolean dressageResultsComplete() {
		// With no teams, the loop never runs and the check returns true.
		for (Team team : Competition.teams) {
			if (!team.getResult().isAvailable()) {
				return false;
			}
		}
		return true;
	}

	public double riderPointsSum(int discipline) {
		// Adds each member's stored points for one discipline; a team without riders sums to 0.
		double ps = 0;
		Iterator<Rider> ri = riderIterator();
		while (ri.hasNext()) {
			Rider rider = ri.next();
			ps += rider.points[discipline];
		}
		return ps;
	}

	public double riderPointsMinSum(int discipline) {
		double ps = 0;
		Iterator<Rider> ri = riderIterator();
		while (ri.hasNext()) {
			Rider rider = ri.next();
			ps += rider.pointsMin[discipline];
		}
		return ps;
	}

	public void writeAsXml(XmlWriter writer) throws IOException {
		writer.startGroup(getClass());
		writer.writeElement("name", name);
		writer.writeElement("abbreviation", abbreviation);
		dressageResult.writeAsXml(writer);
		if (riders != null) {
			writer.startGroup("riders");
			Iterator<Rider> ri = riderIterator();
			while (ri.hasNext()) {
				Rider rider = ri.next();
				rider.writeAsXml(writer);
			}
			writer.endGroup("riders");
		}
		writer.endGroup(getClass());
	}

	public void readFromXml(ObjectElement el) throws Exception {
		name = el.getField("name");
		abbreviation = el.getField("abbreviation");
		ObjectElement el2 = new ObjectElement(el.getChildElement("Result"));
		// The result is read into the existing dressage object rather than replacing it.
		dressageResult.readFromXml(el2);
		// getElementsByTagName searches all descendants, so Rider elements anywhere under this
		// team are read, and each is added both to the team and to the competition's rider list.
		NodeList rl = el.getElement().getElementsByTagName("Rider");
		for (int i = 0; i < rl.getLength(); i++) {
			Rider rider = new Rider();
			rider.readFromXml(new ObjectElement(rl.item(i)));
			addRider(rider);
			Competition.riders.add(rider);
		}
	}

	@Override
	public String toString() {
		return Fmt.fmt(name, 17) + Fmt.fmt(abbreviation, 5) +
				Fmt.fmt(dressageResult.getResult(0), 6) +
				Fmt.fmt(teamDrPoints, 7) +
				Fmt.fmt(dressageResult.getDiff(0), 6);
	}

	public String ridersToString(boolean withRides) {
		String result = "";
		Iterator<Rider> ri = riderIterator();
		while (ri.hasNext()) {
			Rider rider = ri.next();
			result += "  " + rider + rider.pointsAndRankToString() + "\n";
			if (withRides)
				result += rider.ridesToString();
		}
		return result;
	}

	public String ridersToStringList() {
		String result = "";
		Iterator<Rider> ri = riderIterator();
		while (ri.hasNext()) {
			Rider rider = ri.next();
			result += rider.fullName();
			// The separator is added only while more riders follow, so no trailing comma appears.
			if (ri.hasNext())
				result += ", ";
		}
		return result;
	}
}
