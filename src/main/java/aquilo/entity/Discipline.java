/*
 * Holds one discipline of a competition, identified by its slot in ID, as an ordered list of
 * rounds, and can either build that list from the number of teams or read and write it as XML.
 * createStandardDisciplines fills the shared Competition.disciplines array with one instance per
 * ID entry. setRoundsInitParams then lays out the rounds, reading riders per team and the
 * competition type from Competition's static state. Rounds stay in the order they were added, and
 * getNextRound, completedRounds and isCompleted all walk them in that order. ignoreRoundsAbove
 * marks the last round counted for ranking and is written as an XML attribute for every discipline
 * except COMB.
 */
package aquilo.entity;

import aquilo.util.Fmt;
import aquilo.util.Lang;
import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NodeList;

//=========================================================
public class Discipline implements Serializable {
//=========================================================

	private final static Logger logger = LoggerFactory.getLogger(Discipline.class);

	public String name;

	/**
	 * Rounds in play order; the private constructor creates the list empty, so it is never null
	 * for instances made here.
	 */
	private List<Round> rounds;
	/**
	 * Slot of this discipline in ID and in Competition.disciplines; getId() looks it up in ID, so
	 * it must stay between 0 and MAX_DISCIPLINE - 1.
	 */
	private int index;
	/**
	 * Last round counted for ranking; with 99, roundsIgnoredForRanking() reports true only for a
	 * discipline of more than 99 rounds.
	 */
	private int ignoreRoundsAbove = 99;

	public  static final int COMB = 0;
	public  static final int DR   = 1;
	/**
	 * FIRST and LAST bound loops over the disciplines; Competition loops from 0 to LAST inclusive,
	 * so COMB is included there.
	 */
	public  static final int FIRST = DR;
	public  static final int SJ   = 2;
	public  static final int CC   = 3;
	public  static       int LAST = SJ;

	/**
	 * The array index equals the discipline constant, so COMB, DR and SJ map to "COMB", "DR" and
	 * "SJ"; MAX_DISCIPLINE sizes Competition.disciplines from this array.
	 */
	public static final String[] ID = {"COMB", "DR", "SJ"};
	public static final int MAX_DISCIPLINE = ID.length;

	//-----------------------------------------------------
	public int getIndex() {
	//-----------------------------------------------------
		return index;
	}

	//-----------------------------------------------------
	public String getId() {
	//-----------------------------------------------------
		return ID[index];
	}

	//-----------------------------------------------------
	private void addRound(Round round) {
	//-----------------------------------------------------
		rounds.add(round);
	}

	//-----------------------------------------------------
	public Round getRound(int index) {
	//-----------------------------------------------------
		return rounds.get(index);
	}

	//-----------------------------------------------------
	public int getNoOfRounds() {
	//-----------------------------------------------------
		return rounds.size();
	}

	//-----------------------------------------------------
	private Iterator<Round> roundIterator() {
	//-----------------------------------------------------
		return rounds.iterator();
	}

	//-----------------------------------------------------
	private Discipline() {
	//-----------------------------------------------------
		rounds = new ArrayList<>(5);
	}

	//-----------------------------------------------------
	public Discipline(int numId, String name) {
	//-----------------------------------------------------
		this();
		this.index = numId;
		this.name = name;
	}

	//-----------------------------------------------------
	static void createStandardDisciplines() {
	//-----------------------------------------------------
		Competition.disciplines = new Discipline[Discipline.MAX_DISCIPLINE];
		// Replaces the whole array, dropping any disciplines and rounds built before; each slot
		// constant equals the index passed in, which getForId and findIndexForId rely on.
		Competition.disciplines[COMB] = new Discipline(COMB, Lang.t("Combined"));
		Competition.disciplines[DR]   = new Discipline(DR  , Lang.t("Dressage"));
		Competition.disciplines[SJ]   = new Discipline(SJ  , Lang.t("Showjumping"));
	}//createStandardDisciplines()

    //-----------------------------------------------------
	void setRoundsInitParams(int maxNoOfTeams, int maxRidesPerDay) {
    //-----------------------------------------------------

		int noOfTeams = (maxNoOfTeams > 4? nextMultipleOf(3,maxNoOfTeams) : maxNoOfTeams);
		// Above four teams the count is rounded up to a multiple of three, e.g. 7 teams become 9
		// and, with three riders per team, 27 riders; four or fewer teams are taken as given.
		int noOfRiders = Competition.ridersPerTeam * noOfTeams;
		logger.info("Creating default round params for " + this.name + ", "
		+ noOfTeams + " teams, " + noOfRiders + " riders");

		int roundNo = 1;
		int firstRide = 1;
		int lastCount = 0;
		// Each pass builds one round and feeds its ride count in as the next round's rider count,
		// stopping once fewer than two riders remain, right after a single-ride round. Example
		// with 6 teams of 3 and at most 4 rides per day: 18 riders give DR1 with 6 rides of three,
		// 6 riders give DR2 with 2 rides of three, and 2 riders give DR3 with 1 ride of two.
		while (noOfRiders >= 2) {

			int noOfRidesInRound;
			int trioRide = 1;

			// Riders that fit into one day's rides are paired: the count is rounded up to even and
			// halved, and lastCount is how far the ride count is below the next even number, e.g.
			// 6 riders give 3 rides and lastCount 1; a single ride leaves it 0.
			if (noOfRiders <= maxRidesPerDay) {
				//"ziemlich genau in die Hälfte"
				noOfRiders = nextMultipleOf(2, noOfRiders);
				noOfRidesInRound = noOfRiders / 2;
				int noOfNextRounds = nextMultipleOf(2, noOfRidesInRound);
				if ((noOfNextRounds != noOfRidesInRound) && noOfRidesInRound > 1) {
					lastCount = noOfNextRounds - noOfRidesInRound;
				}
			}
			else {
				//nimm hat trio
				noOfRiders = nextMultipleOf(3, noOfRiders);
				// Otherwise riders ride in threes: the count is rounded up to a multiple of three
				// and divided by three, and lastCount is the gap to what the next round will round
				// to, even if it will be paired, a multiple of three if not. E.g. 15 riders at 4
				// rides per day give 5 rides, the next round needs 6, so lastCount is 1.
				trioRide = 3;
				noOfRidesInRound = noOfRiders / trioRide;

				int noOfNextRounds;
				if (noOfRidesInRound <= maxRidesPerDay) {
					noOfNextRounds = nextMultipleOf(2, noOfRidesInRound);
				}
				else {
					noOfNextRounds = nextMultipleOf(3, noOfRidesInRound);
				}
				if (noOfNextRounds != noOfRidesInRound) {
					lastCount = noOfNextRounds - noOfRidesInRound;
				}
			}

			// WUEC competitions never carry this shortfall into the round.
			if (Competition.isWUEC()) {
				lastCount = 0;
			}

			// Ids run DR1, DR2 and so on from the discipline id and round number; the horse group
			// lookup tests the id's ending to recognise the first round.
			String id   = getId() + roundNo;
			String desc = roundNo + ". " + Lang.t("Round") + " " + name;

			int[] horseGroupDistribution = roundHorseGroupDistribution(id, noOfRidesInRound);

			// In a CHU_GER competition only a single-ride SJ round gets FaultsStyle; in other
			// types an SJ round of one ride gets FaultsTime and of two or three rides FaultsStyle;
			// every other round, including every DR round, uses Style.
			String scoreFormat = "Style";
			if (Competition.isCHU_GER() && getId().equals("SJ")) {
				if (noOfRidesInRound == 1) {
					scoreFormat = "FaultsStyle";
				}
			}
			else {
				if (getId().equals("SJ")) {
					if (noOfRidesInRound == 1) {
						scoreFormat = "FaultsTime"; //eine Prüfung
					}
					else if (noOfRidesInRound <= 3){
						scoreFormat = "FaultsStyle"; // eine Runde
					}
				}
			}
			// firstRide is passed as text and is the running number of this round's first ride
			// across the discipline, e.g. 1, 7 and 9 in the example above.
			Round round = new Round(this, id, desc, noOfRiders, noOfRidesInRound,
						horseGroupDistribution, scoreFormat, Integer.toString(firstRide), lastCount);
			logger.info("{}", round);
			this.addRound(round);

			// The next round is sized from this round's ride count, and lastCount is cleared so it
			// does not leak into the next pass.
			noOfRiders = noOfRidesInRound;
			firstRide += noOfRidesInRound;
			roundNo++;
			lastCount = 0;
		}//while
	}//setRoundsInitParams()

	//-----------------------------------------------------
	private static int nextMultipleOf(int factor, int i) {
	//-----------------------------------------------------
		return ((i + factor - 1) / factor ) * factor;
	}

	// horse group sizes for first rounds of 6 to 30 rides (index = rides / 3 - 2)
	private static final int HORSE_GROUP_DISTRIBUTION[][] = {
		{ 6},	 // 6
		{ 9},	 // 9
		{ 6, 6}, // 12
		{ 9, 6}, // 15
		{ 9, 9}, // 18
		{ 9, 6, 6}, //21
		{ 9, 9, 6}, //24
		{ 9, 9, 9}, //27
		{ 9, 9, 6, 6}, //30
	};

	//-----------------------------------------------------
	private int[] roundHorseGroupDistribution(String id, int noOfRidesInRound) {
	//-----------------------------------------------------
		// Do not distribute for intermediate rounds
		if (!id.endsWith("1") || noOfRidesInRound % 3 != 0 || noOfRidesInRound < 6 || noOfRidesInRound > 30) {
			// Later rounds, and first rounds of a size the table does not cover, get one group
			// holding all rides.
			int[] distribution = new int[1];
			distribution[0] = noOfRidesInRound;
			return distribution;
		}

		// Row index from the ride count, e.g. 15 rides give 15 / 3 - 2 = 3 and groups {9, 6}; the
		// returned row is the table's own array, so callers must not change it.
		int i = (noOfRidesInRound / 3) -2;
		return HORSE_GROUP_DISTRIBUTION[i];
	}//roundHorseGroupDistribution()

	//-----------------------------------------------------
	public boolean isCompleted() {
	//-----------------------------------------------------
		for (Iterator<Round> it = roundIterator(); it.hasNext();) {
			Round round = it.next();
			if (!round.isCompleted()) {
				return false;
			}
		}
		// A discipline with no rounds counts as completed.
		return true;
	}

	//-----------------------------------------------------
	public String completedRounds(String sep) {
	//-----------------------------------------------------
		StringBuilder sb = new StringBuilder();
		for (Iterator<Round> it = roundIterator(); it.hasNext();) {
			Round round = it.next();
			// Stops at the first unfinished round, so later rounds are not listed even if
			// completed, e.g. DR1 and DR2 done and DR3 open give "DR1,DR2"; the separator is left
			// out only before a round reporting isFirstRound().
			if (!round.isCompleted()) {
				break;
			}
			if (!round.isFirstRound()) {
				sb.append(sep);
			}
			sb.append(round.getId());
		}
		return sb.toString();
	}

    //-----------------------------------------------------
	public Round getNextRound(Round round) {
    //-----------------------------------------------------
		for (Iterator<Round> it = roundIterator(); it.hasNext();) {
			Round r = it.next();
			// Rounds are matched by identity; the last round, or one not in this discipline, gives
			// null.
			if (r == round) {
				return (it.hasNext() ? it.next() : null);
			}
		}
		return null;
	}

	//-----------------------------------------------------
	public int getNextRoundSize(Round frRound) {
	//-----------------------------------------------------
		Round round = this.getNextRound(frRound);
		// 0 means no round follows.
		return (round == null ? 0 : round.noOfRides);
	}

	//-----------------------------------------------------
	public int getIgnoreRoundsAbove() {
	//-----------------------------------------------------
		return ignoreRoundsAbove;
	}

	//-----------------------------------------------------
	public void setIgnoreRoundsAbove(int i) {
	//-----------------------------------------------------
		ignoreRoundsAbove = i;
	}

	//-----------------------------------------------------
	public boolean roundsIgnoredForRanking() {
	//-----------------------------------------------------
		return (ignoreRoundsAbove < rounds.size());
	}



	//=============================================================================================
	// XML output, input
	//=============================================================================================

	//-----------------------------------------------------
	void writeAsXml(XmlWriter xw) throws IOException {
	//-----------------------------------------------------
		xw.writeComment("===========================================");
		String infoLine = "id='" + getId() + "'";
		// COMB writes no ignoreRoundsAbove attribute.
		if (this.index != COMB) {
		  infoLine += " ignoreRoundsAbove='" + ignoreRoundsAbove + "'";
		}
		// The element name comes from the class, and the id attribute lets readFromXml find the
		// slot again.
		xw.startGroup(this.getClass(), infoLine);
		xw.writeElement("name", name);

		if (rounds != null) {
			xw.startGroup("rounds");
			for (Iterator<Round> it = roundIterator(); it.hasNext();) {
				Round round = it.next();
				round.writeAsXml(xw);
			}
			xw.endGroup("rounds");
		}
		xw.endGroup(this.getClass());
	}

	//-----------------------------------------------------
	void readFromXml(ObjectElement cfgObjects) throws Exception {
	//-----------------------------------------------------
		this.index = findIndexForId(cfgObjects.getAttribute("id"));
		// The id must name an entry in ID or findIndexForId throws, so a bad file stops loading
		// here before any round is read.
		readIgnoreRoundsAbove(cfgObjects);
		name = cfgObjects.getField("name"); //$NON-NLS-1$
		logger.info(Fmt.fmt(name, 15));

		// getElementsByTagName finds Round elements at any depth in document order, so rounds come
		// back in the order writeAsXml wrote them.
		NodeList roundNodes = cfgObjects.getElement().getElementsByTagName("Round"); //$NON-NLS-1$
		for (int i=0; i<roundNodes.getLength(); i++) {
			// Each round gets this discipline as owner before its own XML is read.
			Round round = new Round(this);
			round.readFromXml(new ObjectElement(roundNodes.item(i)));
			addRound(round);
		}
	}

	//-----------------------------------------------------
	private static int findIndexForId(String id) throws Exception {
	//-----------------------------------------------------
		for (int i=0; i<ID.length; i++) {
			if (id.equals(ID[i])) {
				return i;
			}
		}
		String msg = "Bad id for Discipline: [" + id + "]";
		System.err.println(msg);
		throw new Exception(msg);
	}//findIndexForId()

	//-----------------------------------------------------
	public static Discipline getForId(String id) throws Exception {
	//-----------------------------------------------------
		int discIndex = findIndexForId(id);
		// Returns the shared instance, which can be null when the loaded file had no element for
		// this id.
		return Competition.disciplines[discIndex];
	}

	//-----------------------------------------------------
	private void readIgnoreRoundsAbove(ObjectElement cfgObjects) {
	//-----------------------------------------------------
		String str = cfgObjects.getAttribute("ignoreRoundsAbove").trim();
		try {
		   ignoreRoundsAbove = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// keep default
		}
		if (ignoreRoundsAbove < 1) {
			ignoreRoundsAbove = 99;
		}
	}//readIgnoreRoundsAbove

	//-----------------------------------------------------
	@Override
	public String toString() {
	//-----------------------------------------------------
		return "Discipline [" + index + "] " + getId() + " " + name + " has " + rounds.size() + " rounds";
	}

	//-----------------------------------------------------
	void printRounds(boolean rides) {
	//-----------------------------------------------------
		if (rounds == null) return;
		// Each round is logged, and its rides as well when rides is true.
		for (Iterator<Round> it = roundIterator(); it.hasNext();) {
			Round round = it.next();
			logger.info("{}", round);
			if (rides) {
				round.printRides();
			}
		}
	}//printRounds()


	//-----------------------------------------------------
	public static void main(String[] args) throws Exception {
	//-----------------------------------------------------
			int challengers[] = {6,9,12,15,18,21,24,27,30,33,36};
			// Builds DR rounds for 6 to 36 teams at 4 rides per day and only logs them; round
			// setup still reads riders per team and type from Competition.
			for (int i=0; i < challengers.length; i++) {
				Discipline dr = new Discipline(Discipline.DR, "Dressage");
				dr.setRoundsInitParams(challengers[i],4);
			}
	}

}//class Discipline
