package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;
import aquilo.entity.Rider;
import aquilo.entity.Team;
import aquilo.gui.MessageWindow;
import aquilo.ranking.PointsAndRanking;
import aquilo.util.Lang;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Detailed results per team: the team's ranks and points, its dressage mark and penalty points,
 * then the ranks and points of each of its riders.
 */
public final class TeamResultDetails extends HtmlOutput {

	/**
	 * @param fileName can be null, then a name after the order is used, e.g.
	 *                 "TeamResultDetailsByCombined.html" for TeamCombinedComparator
	 * @param comparator order of the teams, null for input order
	 * @return written HTML file
	 */
	//-----------------------------------------------------
	public static File writeHtmlFile(String fileName, Comparator<RankedObject> comparator) throws IOException {
	//-----------------------------------------------------
		if (!Team.dressageResultsComplete()) {
			// This only warns; the file is still written, and the team mark cells stay blank where
			// no mark exists.
			MessageWindow.showNoTeamDrMarks();
		}
		// Points and ranks are computed again from the current results, so the file never shows
		// older numbers.
		PointsAndRanking.assignAll();

		if (fileName == null) {
			// With no comparator the name is "TeamResultDetails.html"; with TeamDressageComparator
			// it is "TeamResultDetailsByDressage.html".
			fileName = "TeamResultDetails" + (comparator == null ? "" : "By"
					+ comparator.getClass().getSimpleName().replace("Team", "").replace("Comparator", "")) + ".html";
		}
		File file = putInOutputDir(fileName);
		PrintStream out = openHtmlOutputFile(file);

		String title = Lang.t("Team Result Details");
		out.print(htmlDocumentHead(title));
		out.println(documentHeadArea("$Preliminary" + title, "", "", "$Date"));

		out.println(tableTagSimpleBorder("TeamResultDetails"));
		// Boot number and name span both header rows, and each discipline heading spans its rank
		// and points columns.
		String row = TR_GRAY + "<th rowspan='2' " + STYLE_FAT_BORDER_BOTTOM + ">" + Lang.t("Boot") + BR + Lang.t("No")
				+ "</th><th rowspan='2' " + STYLE_FAT_BORDER_BOTTOM + ">" + Lang.t("Team") + " / " + Lang.t("Rider") + "</th>";
		for (int d = 0; d <= Discipline.LAST; d++) {
			row += "<th colspan='2' " + STYLE_FAT_BORDER_LEFT + ">" + Competition.disciplines[d].name + "</th>";
		}
		row += "<th colspan='2' " + STYLE_FAT_BORDER_LEFT + ">" + Lang.t("Team Mark") + "</th>"
				+ "<th rowspan='2' " + STYLE_FAT_BORDER_BOTTOMLEFT + ">" + Lang.t("Penalty Points") + "</th></tr>";
		out.println(row);
		row = TR_GRAY;
		// The second header row holds only the columns under the spanning headings, in the same
		// order as the body cells.
		for (int d = 0; d <= Discipline.LAST; d++) {
			row += "<th " + STYLE_FAT_BORDER_BOTTOMLEFT + ">" + Lang.t("Rank") + "</th>" + TH_BOTTOM + Lang.t("Points") + "</th>";
		}
		row += "<th " + STYLE_FAT_BORDER_BOTTOMLEFT + ">" + Lang.t("Result") + "</th>" + TH_BOTTOM + Lang.t("Points") + "</th>";
		out.println(row + "</tr>");

		// Sorts a copy, so the order of Competition.teams is left as it was.
		List<Team> teams = new ArrayList<>(Competition.teams);
		if (comparator != null) teams.sort(comparator);
		for (int t = 0; t < teams.size(); t++) {
			Team team = teams.get(t);
			// 11 columns: boot no, name, rank and points of three disciplines, team mark, its points, penalty
			if (t > 0) out.println(separatorDummyRow(11, 6, "white"));
			out.println(TR_GRAY + "<td>&nbsp;</td><td><b>" + team.name + " (" + team.abbreviation + ")</b></td>"
					+ rankAndPointsCells(team)
					+ "<td class='points' " + STYLE_FAT_BORDER_LEFT + ">"
					+ (team.getResult().isAvailable() ? team.getResult().toString() : "&nbsp;") + "</td>"
					+ "<td class='points'>" + (team.teamDrPoints < 999
							? separateIfNotEqual(team.teamDrPointsMin, team.teamDrPoints) : "&nbsp;") + "</td>"
					+ "<td class='points' " + STYLE_FAT_BORDER_LEFT + ">" + team.penaltyPoints + "</td></tr>");
			for (Rider rider : team.getRiders()) {
				// Rider rows leave the team mark, its points and the penalty cells blank, so the
				// columns line up with the team row.
				out.println(TR + "<td align='center'>" + rider.bootNo + "</td><td>" + rider.fullName() + "</td>"
						+ rankAndPointsCells(rider) + "<td " + STYLE_FAT_BORDER_LEFT + ">&nbsp;</td><td>&nbsp;</td>"
						+ "<td " + STYLE_FAT_BORDER_LEFT + ">&nbsp;</td></tr>");
			}
		}
		out.println(TABLEe);

		out.print(documentFootArea());
		out.close();
		return file;
	}

	/**
	 * Rank and points cells of combined, dressage and showjumping; empty where there is no ranking.
	 */
	//-----------------------------------------------------
	private static String rankAndPointsCells(RankedObject ro) {
	//-----------------------------------------------------
		String cells = "";
		for (int d = 0; d <= Discipline.LAST; d++) {
			cells += "<td class='rank' " + STYLE_FAT_BORDER_LEFT + ">" + rankToHtml(ro, d) + "</td>"
					+ "<td class='points'>" + (ro.hasRanking(d) ? pointsToHtml(ro, d) : "&nbsp;") + "</td>";
		}
		return cells;
	}
}
