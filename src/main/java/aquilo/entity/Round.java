/*
 * Models one round of a discipline: its configured size, its horses, and rides that pair a start
 * number, horse and rider with a result. createEmptyStartingOrder builds rides from the
 * configuration. assignDiffsForHorse sets each result's difference against the best result on the
 * same horse, and getQualifiedRiders ranks by that difference to pick who moves on. Horses must be
 * in the list before rides are created or read, because rides take their horse from it. Loading
 * from XML ends by recomputing all differences.
 */
package aquilo.entity;

import aquilo.comparator.NamedComparator;
import aquilo.comparator.RideDifferenceComparator;
import aquilo.comparator.RideStartNoComparator;
import aquilo.gui.MessageWindow;
import aquilo.util.Fmt;
import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NodeList;

public class Round {
	private static final Logger logger = LoggerFactory.getLogger(Round.class);

	private final Discipline discipline;
	private String id;
	public String name;
	public int noOfRides;
	public int noOfHorses;
	public int[] horsesPerGroup;
	public String firstHorseId;
	public String resultType;
	public static final String STYLE = "Style";
	public static final String FAULTSSTYLE = "FaultsStyle";
	public static final String FAULTSTIME = "FaultsTime";
	public int needsLL;
	private List<Horse> horses;
	private List<Ride> rides;
	private String ridesOrder;

	public String getId() {
		return id;
	}

	public Discipline getDiscipline() {
		return discipline;
	}

	public int getLevel() {
		// The level is the id's last character read as a digit, so an id ending in '2' is level 2;
		// the id must end in a digit.
		return id.charAt(id.length() - 1) - '0';
	}

	public boolean isFirstRound() {
		return getLevel() == 1;
	}

	public boolean isLastRound() {
		return (discipline.getNoOfRounds() == getLevel());
	}

	public Ride getRide(int i) {
		return rides.get(i);
	}

	public ArrayList<Ride> getRides() {
		// A fresh list lets callers reorder it without changing the round's own order.
		return new ArrayList<>(rides);
	}

	public int noOfRides() {
		return rides.size();
	}

	private void addRide(Ride ride) {
		ride.round = this;
		rides.add(ride);
	}

	private Iterator<Ride> ridesIterator() {
		return rides.iterator();
	}

	public void clearRides() {
		rides.clear();
	}

	public String getRidesOrder() {
		return ridesOrder;
	}

	public Horse getHorse(int i) {
		return horses.get(i);
	}

	public List<Horse> getHorses() {
		return horses;
	}

	public Iterator<Horse> horseIterator() {
		return horses.iterator();
	}

	public void clearHorses() {
		horses.clear();
	}

	public Round(Discipline discipline) {
		this.discipline = discipline;
		this.rides = new ArrayList<>();
		this.horses = new ArrayList<>();
	}

	public Round(Discipline discipline,
			String id, String name,
			int noOfRides, int noOfHorses, int[] horsePerGroup,
			String resultType, String firstHorseId,
			int needsLL) {
		this(discipline);
		this.id = id;
		this.name = name;
		this.noOfRides = noOfRides;
		this.noOfHorses = noOfHorses;
		// A null group array means one group holding every horse, so the group loops in
		// createEmptyStartingOrder still cover all horses.
		if (horsePerGroup == null) {
			this.horsesPerGroup = new int[1];
			this.horsesPerGroup[0] = noOfHorses;
		} else {
			this.horsesPerGroup = horsePerGroup;
		}
		this.resultType = resultType;
		this.firstHorseId = firstHorseId;
		this.needsLL = needsLL;
	}

	public void createEmptyStartingOrder() throws Exception {
		// Example: 6 rides and 3 horses in groups {2,1} give 2 rides per horse. Group 0 makes
		// starts 1-2 as first riders on horses 0 and 1, and starts 3-4 as second riders on them.
		// Group 1 makes starts 5 and 6 on horse 2. A horse count of zero makes the modulo throw
		// ArithmeticException.
		checkRidersDivisibleByHorses(noOfRides, noOfHorses);
		int ridesPerHorse = noOfRides / noOfHorses;
		checkSum(horsesPerGroup, noOfHorses);
		logger.info("Creating rides for: " + this);
		// Horses already present, for example loaded ones, are reused rather than numbered afresh.
		if (horses.isEmpty())
			createEmptyHorses(firstHorseId, noOfHorses);
		int startNo = 1;
		int firstHorse = 0;
		for (int group = 0; group < horsesPerGroup.length; ++group) {
			for (int rider = 1; rider <= ridesPerHorse; ++rider) {
				for (int hr = firstHorse; hr < firstHorse + horsesPerGroup[group]; ++hr) {
					if (startNo > noOfRides)
						return;
					Horse horse = horses.get(hr);
					Ride ride = new Ride(this, startNo, rider, horse);
					rides.add(ride);
					startNo++;
				}
			}
			firstHorse += horsesPerGroup[group];
		}
		// The new rides are in start-number order, so the recorded order name is the start-number
		// comparator's.
		NamedComparator ridesOrderComparator = new RideStartNoComparator();
		ridesOrder = ridesOrderComparator.getOrderName();
	}

	public static void checkRidersDivisibleByHorses(int nrOfRiders, int nrOfHorses) throws Exception {
		if (nrOfRiders % nrOfHorses != 0) {
			throw new Exception("Number of riders " + nrOfRiders + " not divisible by number of horses " + nrOfHorses);
		}
	}

	public static void checkSum(int[] horsePerGroup, int nrOfHorses) throws Exception {
		if (horsePerGroup == null)
			return;
		int sum = 0;
		for (int i = 0; i < horsePerGroup.length; i++) {
			sum += horsePerGroup[i];
		}
		if (sum != nrOfHorses) {
			throw new Exception(
					"Total number of horses " + nrOfHorses + " is not equal to the sum of horses in groups: " + sum);
		}
	}

	private void createEmptyHorses(String firstHorseId, int noOfHorses) {
		// Horse numbers count up from firstHorseId, which must parse as an integer; "5" with 3
		// horses gives "5", "6", "7".
		int firstNo = Integer.parseInt(firstHorseId);
		for (int i = 0; i < noOfHorses; i++) {
			String no = Integer.toString(firstNo + i % noOfHorses);
			horses.add(new Horse(no, ""));
		}
	}

	private Result bestResultOnHorse(Horse horse) {
		// Starting from the infinitely-bad sentinel and keeping only results that compare strictly
		// greater means the first of equal results wins, and a horse without rides yields the
		// sentinel.
		Result bestResult = Result.INFINITELY_BAD;
		for (int i = 0; i < rides.size(); i++) {
			Ride ride = getRide(i);
			if (ride.getHorse() == horse && ride.getResult().compare(bestResult) > 0)
				bestResult = ride.getResult();
		}
		return bestResult;
	}

	public List<Ride> assignDiffsForHorse(Horse horse) {
		Result bestResult = bestResultOnHorse(horse);
		List<Ride> bestRides = new ArrayList<>(2);
		for (int i = 0; i < rides.size(); i++) {
			Ride ride = getRide(i);
			if (ride.getHorse() == horse) {
				Result result = ride.getResult();
				if (result.isAvailable()) {
					// Identity, not equality, singles out the one best result. In the round whose
					// level equals the discipline's ignoreRoundsAbove, its diff is taken against
					// the runner-up; every other available result is measured against the best.
					if (result == bestResult && getLevel() == discipline.getIgnoreRoundsAbove()) {
						Result secondBestResult = secondBestResultOnHorse(horse, bestResult);
						bestResult.setDiffTo(secondBestResult);
					} else {
						result.setDiffTo(bestResult);
					}
					// Rides comparing equal to the best are collected, so a tie on the horse
					// returns more than one ride.
					if (result.compare(bestResult) == 0)
						bestRides.add(ride);
				}
			}
		}
		return bestRides;
	}

	public void assignDiffsForAllHorses() {
		for (int i = 0; i < horses.size(); i++)
			assignDiffsForHorse(getHorse(i));
	}

	private Result secondBestResultOnHorse(Horse horse, Result bestResult) {
		// Only results strictly below the best count, so a ride tied with the best is never picked
		// as runner-up.
		Result secondBestResult = Result.INFINITELY_BAD;
		for (int i = 0; i < rides.size(); i++) {
			Ride ride = getRide(i);
			if (ride.getHorse() == horse && ride.getResult().compare(secondBestResult) > 0
					&& ride.getResult().compare(bestResult) < 0)
				secondBestResult = ride.getResult();
		}
		return secondBestResult;
	}

	public Ride findRider(Rider rider) {
		Iterator<Ride> ii = ridesIterator();
		while (ii.hasNext()) {
			Ride ride = ii.next();
			if (ride.getRider() == rider)
				return ride;
		}
		return null;
	}

	public boolean isCompleted() {
		// An empty round is never complete, and a missing rider or any unavailable result keeps it
		// incomplete.
		if (rides.isEmpty())
			return false;
		Iterator<Ride> ii = ridesIterator();
		while (ii.hasNext()) {
			Ride ride = ii.next();
			if (ride.getRider() == Rider.notDefined || !ride.getResult().isAvailable())
				return false;
		}
		return true;
	}

	public List<Rider> getQualifiedRiders() throws Exception {
		// An incomplete round returns this list empty rather than a partial qualification.
		List<Rider> qualifiedRiders = new ArrayList<>(noOfHorses + needsLL);
		if (isCompleted()) {
			int qualifyCount = discipline.getNextRoundSize(this);
			List<Ride> sortedRides = new ArrayList<>(rides);
			// Sorting a copy leaves the round's own ride order untouched; the first qualifyCount
			// rides by difference qualify.
			sortedRides.sort(new RideDifferenceComparator());
			for (int r = 0; r < qualifyCount; ++r) {
				Ride ride = sortedRides.get(r);
				if (r + 1 == qualifyCount) {
					// rides tied with the last qualifying one cannot be decided automatically
					List<Ride> tooManyLuckyLosers = new ArrayList<>();
					int u = 1;
					// Rides whose diff ties the last qualifying place cannot be split, so all are
					// reported and qualification aborts. The look-ahead stops at the end of the list.
					while (r + u < sortedRides.size()
							&& ride.getResult().compareDiff(sortedRides.get(r + u).getResult()) == 0) {
						tooManyLuckyLosers.add(sortedRides.get(r + u++));
					}
					if (!tooManyLuckyLosers.isEmpty()) {
						tooManyLuckyLosers.add(sortedRides.get(r));
						MessageWindow.showTooManyLuckyLosers(tooManyLuckyLosers);
						throw new Exception("too many Lucky Losers");
					}
				}
				Rider rider = ride.getRider();
				qualifiedRiders.add(rider);
			}
		}
		return qualifiedRiders;
	}

	public int countAvailableResultsForHorse(Horse horse) {
		int result = 0;
		Iterator<Ride> ii = ridesIterator();
		while (ii.hasNext()) {
			Ride ride = ii.next();
			if (ride.getHorse() == horse && ride.getResult().isAvailable())
				result++;
		}
		return result;
	}

	public boolean isIgnoredForRanking() {
		return getLevel() > discipline.getIgnoreRoundsAbove();
	}

	public void sortRides(NamedComparator comparator) {
		rides.sort(comparator);
		ridesOrder = comparator.getOrderName();
	}

	public void deleteRides(int[] rw) {
		// Indexes in rw must be ascending, because each removal shifts later rides down one place,
		// hence the subtraction. Example: with starts 1-5 and rw {1,3}, removing index 1 renumbers
		// the rest to 1-4. Index 2 then removes the ride that was start 4, leaving starts 1-3.
		int deleted = 0;
		for (int i = 0; i < rw.length; ++i) {
			int idx = rw[i] - deleted;

			rides.remove(idx);
			for (int j = idx; j < rides.size(); j++) {
				Ride ride = getRide(j);
				ride.startNo--;
			}
			deleted++;
			noOfRides--;
		}
	}

	void writeAsXml(XmlWriter writer) throws IOException {
		writer.startGroup(getClass(), "id='" + getId() + "'");
		writer.writeElement("name", name);
		writer.writeEmptyElement("initParams",
				"noOfRides='" + noOfRides + "' noOfHorses='" + noOfHorses +
						"' horsesPerGroup='" + Fmt.intArrayToString(horsesPerGroup) +
						"' resultType='" + resultType + "' firstHorseId='" + firstHorseId +
						"' hasLuckyLoser='" + needsLL + "'");
		if (horses != null) {
			writer.startGroup("horses");
			for (int i = 0; i < horses.size(); i++) {
				getHorse(i).writeAsXml(writer);
			}
			writer.endGroup("horses");
		}
		if (rides != null) {
			writer.startGroup("rides", "order='" + ridesOrder + "'");
			Iterator<Ride> ii = ridesIterator();
			while (ii.hasNext()) {
				Ride ride = ii.next();
				// Each ride goes on a single line, and multi-line mode is restored before the next
				// element.
				writer.setMultiLine(false);
				ride.writeAsXml(writer);
				writer.setMultiLine(true);
			}
			writer.endGroup("rides");
		}
		writer.endGroup(getClass());
	}

	void readFromXml(ObjectElement el) throws Exception {
		id = el.getAttribute("id");
		logger.info(id);
		name = el.getField("name");
		ObjectElement el2 = new ObjectElement(el.getChildElement("initParams"));
		noOfRides = el2.getIntAttribute("noOfRides");
		noOfHorses = el2.getIntAttribute("noOfHorses");
		horsesPerGroup = Fmt.parseIntList(el2.getAttribute("horsesPerGroup"));
		firstHorseId = el2.getAttribute("firstHorseId");
		resultType = el2.getAttribute("resultType");
		try {
			// A file without this attribute leaves needsLL at its current value and only logs to
			// standard error.
			needsLL = el2.getIntAttribute("hasLuckyLoser");
		} catch (Exception e) {
			System.err.println(e + "Found needsLL Exception");
		}
		// getElementsByTagName searches all descendants, so every Horse element below this round
		// is read.
		NodeList hh = el.getElement().getElementsByTagName("Horse");
		for (int i = 0; i < hh.getLength(); i++) {
			Horse horse = new Horse();
			horse.readFromXml(new ObjectElement(hh.item(i)));
			horses.add(horse);
		}
		
		// Horses are loaded first because Ride.readFromXml looks up its horse in this round's list
		// and throws when the horse is absent.
		ridesOrder = el.getChildElement("rides").getAttribute("order");
		NodeList rr = el.getElement().getElementsByTagName("Ride");
		for (int i = 0; i < rr.getLength(); i++) {
			Ride ride = new Ride(this);
			ride.readFromXml(new ObjectElement(rr.item(i)));
			addRide(ride);
		}
		// Differences are rebuilt from the loaded results for every horse.
		if (noOfRides() > 0)
			assignDiffsForAllHorses();
	}

	Horse findHorseByNo(String num) {
		for (int i = 0; i < horses.size(); i++) {
			if (getHorse(i).getHorseNo().equals(num))
				return getHorse(i);
		}
		return null;
	}

	@Override
	public String toString() {
		return Fmt.fmt(id, 4) + Fmt.fmt(name, 20) +
				"InitParams: " + Fmt.fmt(noOfRides, 2) + "riders," +
				Fmt.fmt(noOfHorses, 2) + "horses(" + Fmt.intArrayToString(horsesPerGroup) + ")," +
				resultType + ",firstHorse#" + firstHorseId + ",LuckyLoser:" + needsLL;
	}

	void printRides() {
		if (rides == null)
			return;
		for (int i = 0; i < rides.size(); i++) {
			logger.info("{}", getRide(i));
		}
	}
}
