/*
 * Produces an HTML page showing the drawing of lots for one round, each lot being its own bordered
 * table with a title row, the round's header row and its rides. Rides appear in start-number
 * order, except in round SJ1, where createSJ1lotDistribution first spreads them over one lot per
 * team. The page reuses the style block of the document title template, inserts page breaks after
 * fixed ride counts, and adds a group label when the round defines more than one horse group.
 */
package aquilo.htmlout;

import aquilo.comparator.RideHorseNoComparator;
import aquilo.comparator.RideStartNoComparator;
import aquilo.entity.Competition;
import aquilo.entity.Horse;
import aquilo.entity.Ride;
import aquilo.entity.Round;
import aquilo.gui.MainWin;
import aquilo.util.Fmt;
import aquilo.util.Lang;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Write drawing of lots as HTML file.
 */
public final class DrawingLots extends HtmlOutput {
	private static final Logger logger = LoggerFactory.getLogger(DrawingLots.class);

	/**
	 * Each pass of the outer loop prints one table and consumes ridesPerFirstTable rides:
	 * ridersPerTeam rides when the round id ends in 1, otherwise a single ride. For example,
	 * ridersPerTeam 3 and 9 rides give three tables.
	 */
	public static File writeHtmlFile(Round round) throws Exception {

		final File file = HtmlOutput.putInOutputDir("Round" + round.getId() + "Lots.html");
		PrintStream out = openHtmlOutputFile(file);

		String title = Competition.name + " : " + round.name;

		int ridesPerFirstTable = round.getId().endsWith("1") ? Competition.ridersPerTeam : 1;

		out.print(htmlDocumentHead(round.name));
		String documentHeadArea = documentHeadArea("", "", "", ""); // only reading default style
		String default_style = "";
		// Only the text between the style tags is copied; if the head area has no style tag,
		// default_style stays empty.
		int styleStart = documentHeadArea.indexOf("<style>");
		if (styleStart != -1) {
			styleStart += "<style>".length();
			int styleEnd = documentHeadArea.indexOf("</style>");
			default_style = documentHeadArea.substring(styleStart, styleEnd);
		}
		out.println("<style>" + nl
				+ default_style
				+ "  th   { font-weight: bold; font-size: 10pt; }" + nl
				+ "  td   { font-weight: bold; font-size: 11pt; }" + nl
				+ RoundListing.styleRules
				+ "</style>" + nl);

		Ride[] rides;

		// If the SJ1 distribution fails, the partly written file is closed before the exception is
		// rethrown.
		if (round.getId().equals("SJ1")) {
			try {
				rides = createSJ1lotDistribution(round);
			} catch (Exception e) {
				out.close();
				throw e;
			}
		} else {
			List<Ride> listrides = round.getRides();
			listrides.sort(new RideStartNoComparator());
			rides = listrides.toArray(new Ride[0]);
		}

		Set<Horse> setHorses = new HashSet<>();

		int horseGroup = 1;
		int noOfRides = 0;
		String headline;

		// noOfRides advances only in the inner loop, and each pass prints at least one ride, so
		// the loop always ends.
		while (noOfRides < rides.length) {
			// simple pagination for printing
			if (noOfRides > 0 && (round.isFirstRound() && noOfRides % 18 == 0
					|| !round.isFirstRound() && noOfRides % 9 == 0)) {
				// In a first round, a break comes before the table that starts at ride 18, 36 and
				// so on; in other rounds it comes at ride 9, 18 and so on.
				out.println("<div style='page-break-before: always;'></div>");
			}

			out.println(tableTagSimpleBorder(round.getId() + "drawingLot", "100%"));

			headline = "";
			// With several horse groups, the table's first horse joins the set; once the set holds
			// more horses than the current group allows, the group number advances and the set
			// starts again. For example, with horsesPerGroup {2, 2}, horses A and B are in group
			// 1, and a third horse C makes the size 3, which is more than 2, so group 2 begins.
			if (round.horsesPerGroup.length > 1) {
				setHorses.add(rides[noOfRides].getHorse());
				if (setHorses.size() > round.horsesPerGroup[horseGroup - 1]) {
					horseGroup++;
					setHorses.clear();
				}
				headline = " - " + Lang.t("Group") + " " + horseGroup;
			}

			int colspan = Competition.isInternational() ? 7 : 6;

			// in the first round three rides share one lot number
			int lotNumber = round.isFirstRound() ? (noOfRides / 3) + 1 : (noOfRides + 1);

			// Worked lot numbers: in a first round, rides 0 to 2 give lot 1 and ride 3 gives lot
			// 2; in other rounds, ride 4 gives lot 5.
			out.println("<tr><th colspan='" + colspan
					+ "' style='border-bottom: 2px solid black'>" + title + headline
					+ "<div style=\"float: right\">" + Lang.t("Lot Number: ") + lotNumber + "</div></th></tr>");
			out.print(RoundListing.roundTableHeader(round, false));

			ArrayList<String> rideCells;
			for (int j = 0; j < ridesPerFirstTable && noOfRides < rides.length; j++, noOfRides++) {
				rideCells = new ArrayList<>();
				out.print(RoundListing.rideToHtmlTableRow(rides[noOfRides], false, "25", rideCells));
				// Every printed ride adds its horse to the set, so the group test counts the
				// distinct horses seen since the last group change.
				setHorses.add(rides[noOfRides].getHorse());
			}

			out.println(TABLEe + BR);
		}
		out.print(BODYe + HTMLe);
		out.close();
		return file;
	}

	/**
	 * Sorts the rides by horse number and deals each block of teamSize consecutive horses across a
	 * run of lots, keeping each lot in start-number order, then joins the lots in index order. For
	 * example, with teamSize 3 and horses A, B and C having three starts each, A's rides go to
	 * lots 0, 1, 2, B's to 2, 0, 1 and C's to 1, 2, 0, so each lot gets one ride on each horse; a
	 * fourth horse starts the next block at lot 3.
	 */
	private static Ride[] createSJ1lotDistribution(Round round) throws Exception { // NOSONAR Cognitive Complexity
		int teamSize = Competition.ridersPerTeam;
		List<Ride> listrides = round.getRides();

		listrides.sort(new RideHorseNoComparator());

		Ride[] rides = listrides.toArray(new Ride[0]);

		logger.info("{}", rides.length);

		int noOfLots = Competition.noOfTeams();

		// 99 is a placeholder until the second horse of a block shows the first horse's start
		// count; used as a modulus, it lets growingValue count 0, 1, 2 for the first horse.
		int grouping = 99;

		// index of the first ride of the current horse group
		int rLastHorseStart = 0;
		int growingValue = 0; // value counting up, then reducing to 0
		int hits = 0;
		int lotIndex = 0;
		int pointerToFollowerLastHorseStart = 0;

		Horse prevHorse = null;

		// instantiate an arraylist of noOfLots lists
		List<List<Ride>> listlists = new ArrayList<>(noOfLots);
		for (int i = 0; i < noOfLots; i++) {
			listlists.add(new LinkedList<Ride>());
		}

		for (int r = 0; r < rides.length; r++) {

			// Horses are compared by reference, so rides count as the same horse only if they
			// share one Horse object.
			boolean newHorse = prevHorse != rides[r].getHorse();
			if (newHorse) {
				hits++;
				if (hits == 2) {
					// The first horse's start count becomes the block's grouping; for example,
					// rides at indices 0 to 2 give 3 when the second horse begins at index 3.
					grouping = r - rLastHorseStart;
				} else {
					// The rides since the block start must be a whole multiple of grouping, so
					// each earlier horse in the block had matching start counts.
					if ((r - rLastHorseStart) % grouping != 0) {
						throw new Exception("Number of starts for horse "
								+ rides[rLastHorseStart].getHorse().getHorseNo() + " "
								+ rides[rLastHorseStart].getHorse().name
								+ " and horse " + prevHorse.getHorseNo() + " " + prevHorse.name
								+ " not equal\nEdit  "
								+ MainWin.fileHandling.getFile().getAbsolutePath()
								+ "  manually or use 'Reset Round' to recover");
					}
				}
				prevHorse = rides[r].getHorse();

				// After teamSize horses, the current horse opens a new block as hit 1, and the lot
				// base moves past the grouping lots used by the finished block.
				if (hits > teamSize) {
					hits = 1;
					rLastHorseStart = r;
					pointerToFollowerLastHorseStart += grouping;
					growingValue = 0;
					grouping = 99;
				}
			} else {
				growingValue = (growingValue + 1) % grouping;
			}

			// growingValue is not reset for a new horse within a block, so each horse continues
			// one lot on from where the previous horse stopped, which rotates the order.
			lotIndex = pointerToFollowerLastHorseStart + growingValue;

			// A block that would need more lots than there are teams stops the drawing.
			if (lotIndex >= noOfLots) {
				throw new Exception("lotIndex >= noOfLots");
			}

			// insert ride into its lot, ordered by start number
			ListIterator<Ride> listIt = listlists.get(lotIndex).listIterator();
			int p = 0;
			// Counts the rides with a lower start number to find the insertion point, so a ride
			// with an equal start number goes before the existing one.
			while (listIt.hasNext() && listIt.next().startNo < rides[r].startNo) {
				p++;
			}

			listlists.get(lotIndex).add(p, rides[r]);

		}

		// An incomplete last block, or a round with no rides at all, leaves hits different from
		// teamSize and raises an error.
		if (hits != teamSize) {
			throw new Exception("Rides missing at the end of " + round.name + "\nEdit  "
					+ MainWin.fileHandling.getFile().getAbsolutePath()
					+ "  manually or use 'Reset Round' to recover");
		}

		// set globalArray sorted following both levels
		Ride[] globalRides = new Ride[rides.length];
		// Each ride sits in exactly one lot, so joining the lots fills globalRides completely.
		lotIndex = 0;
		for (int i = 0; i < noOfLots; i++) {
			for (Ride ride : listlists.get(i)) {
				globalRides[lotIndex++] = ride;
			}
		}

		return globalRides;
	}

	/**
	 * Logs one formatted line of the distribution state for a single ride.
	 */
	private static void printSJ1params(int r, Ride ride, int hits, int lotIndex, int grouping, int groupStart,
			int growingValue) {
		logger.info(Fmt.fmt(r) + "  " + Fmt.fmt(ride.getHorse().name, 18) + Fmt.fmt(ride.riderOnHorse, 1)
				+ Fmt.fmt(hits) + Fmt.fmt(lotIndex) + Fmt.fmt(grouping) + Fmt.fmt(groupStart) + Fmt.fmt(growingValue));
	}
}
