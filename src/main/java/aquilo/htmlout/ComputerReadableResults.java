/*
 * Writes the competition results to a plain-text exchange file or to a JSON file in the output
 * directory, after recomputing all points and rankings. Both writers walk every team and each of
 * its riders and write three ranks for each, for the disciplines COMB, DR and SJ, with 999 where
 * no ranking exists. The text file orders teams with TeamCombinedComparator, while the JSON file
 * keeps the order of Competition.teams. Both rely on putInOutputDir, which needs the data to have
 * been saved.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;
import aquilo.entity.Rider;
import aquilo.entity.Team;
import aquilo.ranking.PointsAndRanking;
import aquilo.ranking.TeamCombinedComparator;
import aquilo.util.Meta;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Computer-readable results exchange file.
 */
public final class ComputerReadableResults extends HtmlOutput {

	/**
	 * Writes one value per line so a reader can parse by position: three header lines, then for
	 * each team the marker TEAM, abbreviation, name and three ranks, then for each rider the full
	 * name and three ranks. No rider count is written, so a parser finds the end of a team at the
	 * next TEAM line or at the end of the file. A null filename gives a name built from the
	 * competition name.
	 */
	public static File writeFile(String filename) throws IOException {
		// Rankings are recomputed first so the written ranks match the current data.
		PointsAndRanking.assignAll();
		if (filename == null) {
			filename = "Results of " + Competition.name + ".txt";
		}

		File file = HtmlOutput.putInOutputDir(filename);
		PrintStream out = openHtmlOutputFile(file);

		out.println("STUDENT RIDING COMPETITION RESULTS EXCHANGE FILE, VERSION 1.0");
		out.println(Meta.nameVersionIssueDate());
		out.println(Competition.name);

		// Sorting a copy leaves the order of Competition.teams itself unchanged.
		List<Team> teamlist = new ArrayList<>(Competition.teams);
		teamlist.sort(new TeamCombinedComparator());
		for (Team team : teamlist) {
			out.println("TEAM"); // mark begin of new team for simple parsing
			out.println(team.abbreviation);
			out.println(team.name);

			out.println(rankOr999(team, Discipline.COMB));
			out.println(rankOr999(team, Discipline.DR));
			out.println(rankOr999(team, Discipline.SJ));

			Iterator<Rider> riderIt = team.riderIterator();
			while (riderIt.hasNext()) {
				Rider rider = riderIt.next();
				out.println(rider.firstName + " " + rider.getLastName());

				out.println(rankOr999(rider, Discipline.COMB));
				out.println(rankOr999(rider, Discipline.DR));
				out.println(rankOr999(rider, Discipline.SJ));
			}
		}
		out.close();
		return file;
	}

	/**
	 * Builds one JSON object with competitionName, aquiloVersion and a teams array, in which each
	 * team holds its name, abbreviation, three ranks and a riders array. The object is written
	 * indented by four spaces, and the same text is returned.
	 */
	public static String writeResultJSON(String filename) throws IOException {
		PointsAndRanking.assignAll();
		if (filename == null) {
			filename = "Results of " + Competition.name + ".json";
		}

		File file = HtmlOutput.putInOutputDir(filename);
		PrintStream out = openHtmlOutputFile(file);

		JSONObject options = new JSONObject();
		options.put("competitionName", Competition.name);
		options.put("aquiloVersion", Meta.programVersion);

		JSONArray teams = new JSONArray();
		for (Team team : Competition.teams) {
			JSONObject teamObj = new JSONObject();
			teamObj.put("teamName", team.name);
			teamObj.put("teamAbb", team.abbreviation);
			teamObj.put("team_rank_CO", rankOr999(team, Discipline.COMB));
			teamObj.put("team_rank_DR", rankOr999(team, Discipline.DR));
			teamObj.put("team_rank_SJ", rankOr999(team, Discipline.SJ));

			JSONArray riderList = new JSONArray();
			Iterator<Rider> riderIt = team.riderIterator();
			while (riderIt.hasNext()) {
				Rider rider = riderIt.next();
				JSONObject riderObj = new JSONObject();

				riderObj.put("riderName", rider.firstName + " " + rider.getLastName());
				riderObj.put("rider_rank_CO", rankOr999(rider, Discipline.COMB));
				riderObj.put("rider_rank_DR", rankOr999(rider, Discipline.DR));
				riderObj.put("rider_rank_SJ", rankOr999(rider, Discipline.SJ));

				riderList.put(riderObj);
			}
			teamObj.put("riders", riderList);
			teams.put(teamObj);
		}
		options.put("teams", teams);

		out.print(options.toString(4));

		out.close();
		// The object has not changed since it was printed, so the returned text equals the file
		// content.
		return options.toString(4);
	}

	/**
	 * Returns the rank at index type, or 999 when hasRanking reports none, so every field is an
	 * integer; for example, a rider without an SJ ranking gets 999.
	 */
	private static int rankOr999(RankedObject ro, int type) {
		return ro.hasRanking(type) ? ro.rank[type] : 999;
	}
}
