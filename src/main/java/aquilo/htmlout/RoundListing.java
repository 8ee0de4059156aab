package aquilo.htmlout;

import aquilo.comparator.RideHorseNoComparator;
import aquilo.comparator.RideStartNoComparator;
import aquilo.comparator.RideTeamComparator;
import aquilo.entity.Horse;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.entity.Team;
import aquilo.util.Lang;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

/**
 * Listing of riders in order of a round, can be requested in any order.
 * May consider qualification (color highlighting, lucky loser) but does not have to. 
 * Has HTML header and footer (fully self contained HTML file).
 */
public final class RoundListing extends HtmlOutput {
	
	/**
	 * CSS for the cell classes used in rideToHtmlTableRow; the class names here must match the
	 * ones written there.
	 */
	public static final String styleRules = 
		"  td.startNo   { text-align: center; }" +nl+
		"  td.roh       { text-align: center; }" +nl+
		"  td.horseNo   { text-align: center; }" +nl+
		"  td.horseName { text-align: left; }" +nl+
		"  td.bootNo    { text-align: center; }" +nl+
		"  td.riderName { text-align: left; }" +nl+
		"  td.teamName  { text-align: left; }" +nl+
		"  td.result    { text-align: center; }" +nl+
		"  td.diff      { text-align: center; }" +nl;
	
	/**
	 * Writes each ride of the round as a row, in the order given by rideIndexes
	 * (all rides in round order if rideIndexes is null or empty).
	 * Riders are grouped by team if the round is sorted by team (or DR1 by start no),
	 * and grouped by horse if the round is sorted by horse no.
	 */
	public static File writeHtmlFile (Round round, int[] rideIndexes) throws IOException {
		File file = putInOutputDir("Round" + round.getId() + "by" + round.getRidesOrder() + ".html");
		PrintStream out = openHtmlOutputFile (file);
		
		// An absent or empty index list means every ride in round order.
		if (rideIndexes == null || rideIndexes.length == 0) {
			rideIndexes = new int[round.noOfRides()];
			for (int i=0; i<round.noOfRides(); i++) {
				rideIndexes[i] = i;
			}
		}
		// The round DR1 sorted by start number counts as team-ordered, so it gets team separators
		// too.
		boolean optTeamSeparation = ((round.getId().equals("DR1") && round.getRidesOrder().equals(new RideStartNoComparator().getOrderName()))
				  || round.getRidesOrder().equals(new RideTeamComparator().getOrderName()));
		boolean optHorseSeparation = (round.getRidesOrder().equals(new RideHorseNoComparator().getOrderName()));
		// Matches the nine columns roundTableHeader writes when withResult is true.
		int colspan = 9;
		
		out.append (htmlDocumentHead(round.name));  // <HTML> <HEAD> ... </HEAD>
		String attention = "";
		// The warning appears only while lucky losers are still needed and the round is open.
		if (round.needsLL != 0 && !round.isCompleted()) {
			attention = "<h3>" + Lang.t("ATTENTION: This Round needs ") + round.needsLL +
					" Lucky Loser!!!</h3>";
		}
		out.append (documentHeadArea(round.name, 
				"Sorted by "+round.getRidesOrder(), 
				attention, 
				"$Date"));
		
		out.println (tableTagSimpleBorder ("RoundListing", "100%"));
		out.println ("<style>" + nl + styleRules + "</style>");
		
		// now print header with all columns
		out.append (roundTableHeader (round, true));
	
		Team lastTeam = null;
		Horse lastHorse = null;
		// now print the round rides, sorted by RidesOrder
		try {
			// collect qualified riders for this round; usually first rider in round determines qualifiedRiders
			List qualifiedRiders = round.getRide(rideIndexes[0]).getRound().getQualifiedRiders();
			Ride ride = null;
			for (int i=0; i<rideIndexes.length; i++) {
				ride = round.getRide(rideIndexes[i]);
				Team tNew = ride.getRider().getTeam();
				// Teams and horses are compared by reference. A separator row goes before each
				// change of group, but never before the first row.
				if (optTeamSeparation && tNew != lastTeam) {
					if (i > 0) out.append(separatorDummyRow (colspan, 8, "silver"));
					lastTeam = tNew;
				}
				Horse hNew = ride.getHorse();
				if (optHorseSeparation && hNew != lastHorse) {
					if (i > 0) out.append(separatorDummyRow (colspan, 8, "silver"));
					lastHorse = hNew;
				}
				out.append (rideToHtmlTableRow (ride, true, "1em", qualifiedRiders));
			}
			
		} catch (Exception e) { 
			// the half-written file is not left behind, and the caller gets the cause
			out.close();
			file.delete();
			throw new IOException(e.getMessage(), e);
		}
		out.append(TABLEe);
		
		out.print (documentFootArea());  // finish the HTML file
		out.close();
		return file;
	}
	
	/** returns HTML table header for round listing */
	public static String roundTableHeader (Round round, boolean withResult) {
		// The header has nine columns with result and six without, and must match the cells
		// written by rideToHtmlTableRow for the same flag.
		String headerRow = "<tr class='bkgrGray'>"; 
		// table header with column header first
		headerRow += "<th width='4%' style='border-bottom: 2px solid black'>" + Lang.t("Start") + "<br>" + Lang.t("Total") + "</th>";
		headerRow += "<th width='4%' style='border-bottom: 2px solid black'>" + Lang.t("Start") + "<br>" + Lang.t("Horse") + "</th>";
		headerRow += "<th width='4%' style='border-bottom: 2px solid black; border-left: 2px solid black'>" + Lang.t("Horse") + "<br>" + Lang.t("No") + "</th>";
		headerRow += "<th width='20%' style='border-bottom: 2px solid black'>" + Lang.t("Horse") + "</th>";
		headerRow += "<th width='4%' style='border-bottom: 2px solid black; border-left: 2px solid black'>" + Lang.t("Boot") + "<br>" + Lang.t("No") + "</th>";
		headerRow += "<th width='30%' style='border-bottom: 2px solid black'>" + Lang.t("Rider") + "</th>";
		if (withResult) {
			headerRow += "<th width='20%' style='border-bottom: 2px solid black'>" + Lang.t("Team") + "</th>";
			headerRow += "<th width='7%' style='border-bottom: 2px solid black; border-left: 2px solid black'>" + Lang.t("Result") + "</th>";
			headerRow += "<th width='7%' style='border-bottom: 2px solid black'>" + Lang.t("Diff") + "</th>";
		}
		headerRow += "</tr>" +nl;
		return headerRow;
	}
	
	/**
	 * Prints one row in HTML for a Ride in a round listing; team, result and diff
	 * columns are only printed if wResult is set.
	 * @param qualifiedRiders are all Riders that qualify for next round, printed in a special color
	 */
	public static String rideToHtmlTableRow (Ride ride, boolean wResult, String height, List qualifiedRiders) {
		Rider r = ride.getRider();
		String row;
		String eol = nl;
		
		// The row is highlighted when the rider appears in qualifiedRiders, which must not be
		// null.
		if (qualifiedRiders.contains(r)) {
			row = eol + "<tr class='qualified'>";
		} else {
			row = eol + "<tr>";
		}
		
		row += "<td class='startNo' height='" + height + "'>" + ride.startNo + "</td>";
		row += "<td class='roh'>" + ride.riderOnHorse + "</td>";
		row += "<td class='horseNo' style='border-left: 2px solid black'>" + ride.getHorse().getHorseNo() + "</td>";
		row += "<td class='horseName'>" + ride.getHorse().name + "</td>";
		// A boot number of 999 is shown as a blank cell.
		row += "<td class='bootNo' style='border-left: 2px solid black'>" + ((r.bootNo==Rider.notDefined.bootNo) ? "&nbsp;" : r.bootNo) + "</td>";
		row += "<td class='riderName'>" + r.firstName + "&nbsp;" + r.getLastName() + "</td>";
		if (wResult) {
			Team t = ride.getRider().getTeam();
			// Team.notDefined is compared by identity and shown as a blank cell.
			row += "<td class='teamName'>" + ((t==Team.notDefined) ? "&nbsp;" : t.name) + "</td>";
			row += "<td class='result' style='border-left: 2px solid black'>" + ((ride.getResult().isAvailable()) ? ride.getResult().toString() : "&nbsp;") + "</td>";
			row += "<td class='diff'>" + ((ride.getResult().isAvailable()) ? ride.getResult().diffToString() : "&nbsp;") + "</td>";
		}
		row += "</tr>";
		return row;
	}
	
}
