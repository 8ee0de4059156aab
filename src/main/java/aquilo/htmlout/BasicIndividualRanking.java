/*
 * Writes one discipline's individual ranking as an HTML table. PointsAndRanking.assignAll is
 * called before any rank or points are read. A copy of all riders is then sorted, with the
 * dressage comparator for DR and the showjumping one for any other discipline. Each row lists
 * rank, points, boot number, name and team abbreviation, then the rider's result and diff for
 * every round of the discipline. The file goes to putInOutputDir and is returned.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.ranking.IndividualDressageComparator;
import aquilo.ranking.IndividualShowjumpingComparator;
import aquilo.ranking.PointsAndRanking;
import aquilo.util.Lang;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Individual ranking of one discipline: every rider in ranking order with the rides of all rounds
 * of that discipline.
 */
public final class BasicIndividualRanking extends HtmlOutput {

	/**
	 * @param fileName can be null, then "IndividualRanking" + discipline id + ".html" is used
	 * @return written HTML file
	 */
	//-----------------------------------------------------
	public static File writeHtmlFile(Discipline discipline, String fileName) throws IOException {
	//-----------------------------------------------------
		PointsAndRanking.assignAll();
		// d indexes each rider's rank and points arrays, so it must be this discipline's index.
		int d = discipline.getIndex();

		// The default name is built from the discipline id, which gives one file per discipline.
		if (fileName == null) fileName = "IndividualRanking" + discipline.getId() + ".html";
		File file = putInOutputDir(fileName);
		PrintStream out = openHtmlOutputFile(file);

		String title = Lang.t("Individual Ranking") + " " + discipline.name;
		out.print(htmlDocumentHead(title));
		out.println(documentHeadArea("$Preliminary" + title, "", "", "$Date"));
		// The list of rounds considered appears only when some rounds are left out of the ranking.
		if (Competition.hasRoundsIgnoredForRanking()) {
			out.println("<p>" + Lang.t("Rounds considered for ranking") + ": "
					+ Competition.roundsConsideredForRanking() + "</p>");
		}

		out.println(tableTagSimpleBorder("IndividualRanking" + discipline.getId()));
		// The header gets two cells per round, result and diff. This matches the two cells each
		// rider row adds per round below.
		String row = TR_GRAY + TH_BOTTOM + Lang.t("Rank") + "</th>" + TH_BOTTOM + Lang.t("Points") + "</th>"
				+ "<th " + STYLE_FAT_BORDER_BOTTOMLEFT + ">" + Lang.t("Boot") + BR + Lang.t("No") + "</th>"
				+ TH_BOTTOM + Lang.t("Rider") + "</th>" + TH_BOTTOM + Lang.t("Team") + "</th>";
		for (int i = 0; i < discipline.getNoOfRounds(); i++) {
			row += "<th " + STYLE_FAT_BORDER_BOTTOMLEFT + ">" + discipline.getRound(i).getId() + BR
					+ Lang.t("Result") + "</th>" + TH_BOTTOM + Lang.t("Diff") + "</th>";
		}
		out.println(row + "</tr>");

		// Riders without a ranking have 999 points, so the comparator puts them last.
		List<Rider> riders = new ArrayList<>(Competition.riders);
		// Sorting a copy leaves Competition.riders in its own order. Any discipline other than DR
		// uses the showjumping comparator.
		riders.sort(d == Discipline.DR ? new IndividualDressageComparator() : new IndividualShowjumpingComparator());
		for (Rider rider : riders) {
			row = TR + "<td class='rank'>" + rankToHtml(rider, d) + "</td>"
					+ "<td class='points'>" + (rider.hasRanking(d) ? pointsToHtml(rider, d) : "&nbsp;") + "</td>"
					+ "<td align='center' " + STYLE_FAT_BORDER_LEFT + ">" + rider.bootNo + "</td>"
					+ "<td>" + rider.fullName() + "</td><td>" + rider.getTeam().abbreviation + "</td>";
			for (int i = 0; i < discipline.getNoOfRounds(); i++) {
				Round round = discipline.getRound(i);
				Ride ride = round.findRider(rider);
				// A rider not found in a round, or whose result is not available, gets two empty
				// cells, so every row keeps the same number of columns as the header.
				boolean shown = ride != null && ride.getResult().isAvailable();
				row += "<td class='points' " + STYLE_FAT_BORDER_LEFT + ">"
						+ (shown ? ride.getResult().toString() : "&nbsp;") + "</td>"
						+ "<td class='points'>" + (shown ? ride.getResult().diffToString() : "&nbsp;") + "</td>";
			}
			out.println(row + "</tr>");
		}
		out.println(TABLEe);

		out.print(documentFootArea());
		// Closing flushes the stream before the file is handed back.
		out.close();
		return file;
	}
}
