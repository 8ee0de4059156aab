/*
 * Links one start in a round to a horse, a rider and a result whose concrete type is chosen from
 * the round's result type. Rider changes go through setRider so that the old and new riders'
 * per-discipline ride sets stay in step with this ride. As a ResultToPoints it exposes its result
 * for ranking and forwards points and no-ranking decisions to its rider. On load, the horse and
 * rider are resolved by number, so the round's horses must already be present.
 */
package aquilo.entity;

import aquilo.util.Fmt;
import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;

public class Ride implements ResultToPoints {
	Round round;
	public int startNo;
	public int riderOnHorse;
	private Horse horse;
	private Rider rider;
	private Result result;

	public Ride(Round round) {
		this.round = round;
		// Starting from the shared placeholder gives setRider a rider to detach from on the first
		// real assignment.
		rider = Rider.notDefined;
		if (round.resultType.equals(Round.STYLE))
			result = new ResultStyle();
		if (round.resultType.equals(Round.FAULTSSTYLE))
			result = new ResultFaultsStyle();
		if (round.resultType.equals(Round.FAULTSTIME))
			result = new ResultFaultsTime();
	}

	public Ride(Round round, int startNo, int riderOnHorse, Horse horse) {
		this(round);
		this.startNo = startNo;
		this.riderOnHorse = riderOnHorse;
		setHorse(horse);
	}

	public Round getRound() {
		return round;
	}

	public Rider getRider() {
		return rider;
	}

	@Override
	public Result getResult() {
		return result;
	}

	public void setRider(Rider rider) {
		// The round's discipline index selects which of the riders' per-discipline sets the ride
		// moves between.
		this.rider.removeRide(round.getDiscipline().getIndex(), this);
		this.rider = rider;
		this.rider.addRide(round.getDiscipline().getIndex(), this);
	}

	@Override
	public String getResultInfo() {
		return result.diffToString();
	}

	@Override
	public boolean resultPreventsRanking() {
		return result.preventRanking();
	}

	@Override
	public void setPoints(double pointsMin, double points, int discipline) {
		// Points earned by the ride belong to the rider, and Rider.setPoints then recomputes
		// combined and team points.
		rider.setPoints(pointsMin, points, discipline);
	}

	@Override
	public void setNoRanking(int discipline) {
		rider.setNoRanking(discipline);
	}

	@Override
	public String toString() {
		String line = "";
		line += Fmt.fmt(startNo, 3) + "  ";
		line += Fmt.toOrdinal(riderOnHorse) + " on " + getHorse().toString();
		line += Fmt.fix(rider.toString(), 35);
		line += Fmt.extL(result.toString(), 8);
		line += Fmt.extL(result.diffToString(), 8);
		return line;
	}

	public void writeAsXml(XmlWriter writer) throws IOException {
		String params = "";
		params += "startNo='" + Fmt.fmt(startNo, 2) + "' ";
		params += "roh='" + riderOnHorse + "' ";
		params += "horse='" + Fmt.fmt(getHorse().getHorseNo(), 2) + "' ";
		params += "rider='" + Fmt.fmt(rider.bootNo, 2) + "'";
		writer.startGroup(getClass(), params);
		result.writeAsXml(writer);
		writer.endGroup(getClass());
	}

	public void readFromXml(ObjectElement el) throws Exception {
		startNo = el.getIntAttribute("startNo");
		riderOnHorse = el.getIntAttribute("roh");
		String horseNo = el.getAttribute("horse");
		int riderBootNo = el.getIntAttribute("rider");
		ObjectElement el2 = new ObjectElement(el.getChildElement("Result"));
		result.readFromXml(el2);
		// The attribute is trimmed before lookup because findHorseByNo matches the number exactly.
		setHorse(round.findHorseByNo(horseNo.trim()));
		if (getHorse() == null)
			throw new Exception("Invalid <horse> \"" + horseNo + "\" in rides of " + round.name);
		// The placeholder's boot number maps back to the placeholder itself rather than to a
		// competition lookup.
		if (riderBootNo == Rider.notDefined.bootNo)
			setRider(Rider.notDefined);
		else {
			Rider r = Competition.findRiderByBootNo(riderBootNo);
			if (r == null)
				throw new Exception("Invalid <rider> \"" + riderBootNo + "\" in rides of " + round.name);
			setRider(r);
		}
	}

	public Horse getHorse() {
		return horse;
	}

	public void setHorse(Horse horse) {
		this.horse = horse;
	}

}
