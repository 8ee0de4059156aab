/*
 * Writes an HTML results overview from the static Competition state and returns the written file.
 * Points and ranks are reassigned first. The individual table then puts the combined, dressage and
 * showjumping orders side by side, each made from its own sorted copy of the rider list. A team
 * section follows. With multiple team rankings it starts a new printed page and has three sorted
 * columns. Otherwise it shows only the combined ranking, with each team's riders, and in DHM mode
 * some teams are removed and the rest renumbered.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Rider;
import aquilo.entity.Team;
import aquilo.ranking.IndividualCombinedComparator;
import aquilo.ranking.IndividualDressageComparator;
import aquilo.ranking.IndividualShowjumpingComparator;
import aquilo.ranking.PointsAndRanking;
import aquilo.ranking.TeamCombinedComparator;
import aquilo.ranking.TeamDressageComparator;
import aquilo.ranking.TeamShowjumpingComparator;
import aquilo.util.Lang;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RankingOverview extends HtmlOutput {

	/**
	 * Writes HTML file with reasonable defaults.
	 * 
	 * @param fileName can be null, then "RankingOverview.html" will be used
	 * @return written HTML file
	 */
	public static File writeHtmlFile (String fileName) throws IOException {
		
		PointsAndRanking.assignAll();  // (re)assign PointsAndRankings to be sure to have the latest results
		
		if (fileName == null) fileName = "RankingOverview.html";
		File file = putInOutputDir (fileName);
		PrintStream out = openHtmlOutputFile (file);

		String title = Lang.t("Results Overview");
		out.print (htmlDocumentHead(title));  // <HTML> <HEAD> ... </HEAD>
			
		StringBuffer header = new StringBuffer("$CompletedRounds &nbsp; $Date");
		String str = replaceVariables (header);
		String docHeader = "<h4>" + str + "</h4>";
		
		out.println (documentHeadArea("$Preliminary" + title, "", "", ""));
		out.println (docHeader);

		// Individual Ranking
		out.println ("<h3>"+Lang.t("Individual Ranking")+"</h3>");
		out.println (tableTagSimpleBorder("RankingOverviewIndividual"));
		
		// first header line
		String s = TR;
		// In CHU_GER mode the separator columns are sized from the ride count of dressage round 1
		// instead of the rider count. The plus one is added in both branches.
		if (Competition.isCHU_GER()) {
			s += "<th colspan='2'>"+Lang.t("Combined")+"</th> " +
			separatorDummyColumn(Competition.disciplines[Discipline.DR].getRound(1).noOfRides()+1, 20, "white");
			s += "<th colspan='2'>"+Lang.t("Dressage")+"</th> " +
			separatorDummyColumn(Competition.disciplines[Discipline.DR].getRound(1).noOfRides()+1, 20, "white");			
		} else {
			s += "<th colspan='2'>"+Lang.t("Combined")+"</th> " +
			separatorDummyColumn(Competition.noOfRiders()+1, 20, "white");
			s += "<th colspan='2'>"+Lang.t("Dressage")+"</th> " +
			separatorDummyColumn(Competition.noOfRiders()+1, 20, "white");
		}
		s += "<th colspan='2'>"+Lang.t("Showjumping")+"</th> ";
		s += "</tr>"+nl;
		
		out.print (s);

		// copy entries in new ArrayList, then sort each ArrayList by different criteria
		List<ArrayList> list = new ArrayList<ArrayList>(Discipline.MAX_DISCIPLINE);
		for (int i=0; i<=Discipline.LAST; i++) {
			list.add(i, new ArrayList<Rider>(Competition.riders));
		}
		list.get(Discipline.COMB).sort (new IndividualCombinedComparator());
		list.get(Discipline.DR).sort (new IndividualDressageComparator());
		list.get(Discipline.SJ).sort (new IndividualShowjumpingComparator());
		
		// create table rows
		
		int separatorPos = Competition.disciplines[Discipline.DR].getRound(1).noOfRides() -1;
		
		// Each row index i is used on every sorted list, so endRiderPos must not exceed the rider
		// count or get(i) throws. For example, 12 riders and 10 rides in dressage round 1 give 10
		// rows in single team ranking mode.
		int endRiderPos = 0;
		if (Competition.hasMultipleTeamRankings()) {
			// write all riders if there are multiple team rankings
			endRiderPos = Competition.noOfRiders();
		} else {
			// write only as many riders as the first dressage round has rides
			endRiderPos = Competition.disciplines[Discipline.DR].getRound(1).noOfRides();
		}
		
		for (int i=0; i<endRiderPos; i++) {
			String rowStr = TR;
			String tdClass, tdUnderline;
			// The row with index rides-1 gets a bottom border. With 10 rides that is row 9, the
			// last rider who rode dressage round 1.
			if (i==separatorPos) {
				tdClass = tdBottom("class='rank'");
				tdUnderline = tdBottom("");
			} else {
				tdClass = "<td class='rank'>";
				tdUnderline = "<td>";
			}			
			for (int disc=0; disc<=Discipline.LAST; disc++) {
				// Each column has its own sort order, so one row can show a different rider in
				// each discipline.
				Rider rd = (Rider) list.get(disc).get(i); 
				rowStr += tdClass + rd.rankToString(disc) + "</td>";
				rowStr += tdUnderline + rd.fullName() + " (" + rd.getTeam().abbreviation + ")" + "</td>";
			}
			out.print (rowStr + "</tr>");
		}
		out.print (TABLEe);
		
		// The team table starts on a new printed page and repeats the head area and the
		// completed-rounds header.
		if (Competition.hasMultipleTeamRankings()) {
			out.println (nl + "<p style='page-break-before: always'>");
			out.println (documentHeadArea("$Preliminary" + title, "", "", ""));
			out.println (docHeader);
			
			// Team Ranking
			out.println ("<h3>" + Lang.t("Team Ranking") + "</h3>");
			out.println (tableTagSimpleBorder("RankingOverviewTeam"));
			
			// table header
			String rowStr = new String(TR);
			rowStr += "<th colspan='2'>Combined</th> " +
					separatorDummyColumn(Competition.noOfTeams()+1, 20, "white");
			rowStr += "<th colspan='2'>Dressage</th> " +
					separatorDummyColumn(Competition.noOfTeams()+1, 20, "white");
			rowStr += "<th colspan='2'>Showjumping</th> ";
			out.print (rowStr + "</tr>");		
			
			// copy entries in separate ArrayList
			for (int i=0; i<=Discipline.LAST; i++) {
				list.set(i, new ArrayList<Team>(Competition.teams));
			}
			// create different sort orders
			list.get(Discipline.COMB).sort (new TeamCombinedComparator());
			list.get(Discipline.DR).sort (new TeamDressageComparator());
			list.get(Discipline.SJ).sort (new TeamShowjumpingComparator());
			
			for (int i=0; i<Competition.noOfTeams(); i++) {				
				rowStr = new String(TR);
				for (int disc=0; disc<=Discipline.LAST; disc++) {
					Team t = (Team) list.get(disc).get(i);
					rowStr += "<td class='rank'>" + t.rankToString(disc) + "</td>";
					rowStr += "<td class='teamName'>" + t.name + " (" + t.abbreviation + ")" + "</td>";
				}
				out.print (rowStr + "</tr>");			
			}
			out.print (TABLEe);
		
		} else {  // hasMultipleTeamRankings() != true
			out.println( BR );
			
			// Team Ranking
			out.println ("<h3>" + Lang.t("Team Ranking") + "</h3>");
			out.println (tableTagSimpleBorder("RankingOverviewTeam"));
			
			ArrayList<Team> listTeams = new ArrayList<Team>(Competition.teams);
			// Sorting happens before the removal. removeEinzelReiterTeams then numbers ranks by
			// list position, so the comparator order decides the new ranks.
			listTeams.sort (new TeamCombinedComparator());
			if (Competition.isDHM) {
				// DHM: remove all Einzelreiterteams from ranking
				removeEinzelReiterTeams (listTeams);
			}
			
			for (int i=0; i<listTeams.size(); i++) {
				Team t = listTeams.get(i);
				String rowStr = TR;
				rowStr += "<td class='rank'>" + t.rankToString(Discipline.COMB) + "</td>";
				rowStr += "<td>" + t.name + " (" + t.abbreviation + ")" + " " + t.pointsToString(Discipline.COMB) + " " + Lang.t("Points") + BR;
				rowStr += "<span style='font-size: 85%'>" + t.ridersToStringList() + "</span></td>";
				out.print (rowStr + "</tr>");					
			}
			out.print (TABLEe);
		
		}
		
		out.print (documentFootArea());
		
		out.close();
			
		return file;
	}
	
	/**
	 * Removes all Einzelreiterteams (D1, D2, D3) from the DHM ranking and
	 * renumbers the combined ranks of the remaining teams.
	 * 
	 * @param teamsRanking sorted ArrayList
	 */
	private static void removeEinzelReiterTeams (ArrayList<Team> teamsRanking) {
		// 1. remove all Einzelreiterteams
		for (Iterator<Team> iter = teamsRanking.listIterator(); iter.hasNext();) {
			// Removal goes through the iterator, which avoids a ConcurrentModificationException
			// while looping.
			String abbrev = iter.next().abbreviation;
			if (abbrev.equals("D1") || abbrev.equals("D2") || abbrev.equals("D3"))
				iter.remove();
		}
		
		// 2. recalculate ranking
		for (int i=0; i<teamsRanking.size(); i++) {
			// The list copy holds the same Team objects as Competition.teams, so this overwrites
			// their stored combined rank. It stays changed until assignAll runs again. For
			// example, the order A, D1, B becomes A=1, B=2.
			teamsRanking.get(i).rank[Discipline.COMB] = i+1;  // ranking begins with 1
		}
	}
		
}
