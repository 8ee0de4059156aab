package aquilo;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.entity.Team;
import aquilo.gui.FileActionListener;
import aquilo.gui.FileMenuAndActions;
import aquilo.gui.MainWin;
import aquilo.htmlout.HtmlOutput;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test fixture: small CHU_GER competitions built through the program's own entity code.
 */
public final class TestCompetition {

	/**
	 * Creates a competition of noOfTeams teams (3 riders each, boot numbers 1, 2, 3 ...), team i
	 * named "Team i" with abbreviation "Ti", rider n named "First n" "Last n"; writes it to file,
	 * which then is the current file of MainWin.fileHandling. The HTML message dialog is off.
	 */
	public static void create(int noOfTeams, File file) throws Exception {
		Competition.setTypeCHU_GER();
		Competition.name = "CHU Test";
		Competition.isDHM = false;
		// Boot numbers are assigned here; the names below are built from them so tests can find
		// riders as "First n".
		Competition.createEmptyCompetition(noOfTeams, 4);
		for (int t = 0; t < noOfTeams; t++) {
			Team team = Competition.teams.get(t);
			team.name = "Team " + (t + 1);
			team.abbreviation = "T" + (t + 1);
			for (Rider rider : team.getRiders()) {
				rider.firstName = "First " + rider.bootNo;
				rider.setLastName("Last " + rider.bootNo);
			}
		}
		// Off, so writing HTML pages shows no message dialog during tests.
		HtmlOutput.showHtmlMsg = false;
		// Written before it becomes the current file, so the file exists when fileHandling opens
		// it.
		Competition.writeAsXml(file);
		// Saving through this listener writes the real competition data; the other callbacks do
		// nothing.
		MainWin.fileHandling = new FileMenuAndActions(new FileActionListener() {
			public void fileNew() { }
			public void fileOpen(File f) { }
			public void fileSave(File f) throws Exception { Competition.writeAsXml(f); }
			public void fileNameChanged(File f) { }
		}, null);
		MainWin.fileHandling.open(file);
	}

	/**
	 * Creates the starting order of round roundIndex of discipline disc (where it has none yet),
	 * puts the riders given by boot number on its rides in start order and enters the results as
	 * typed in a round window; the values of a result with several values are separated by ';'.
	 */
	public static Round fill(int disc, int roundIndex, int[] bootNos, String... results) throws Exception {
		Round round = Competition.disciplines[disc].getRound(roundIndex);
		// An existing starting order is kept, so calling fill again only replaces riders and
		// results.
		if (round.noOfRides() == 0)
			round.createEmptyStartingOrder();
		for (int i = 0; i < bootNos.length; i++) {
			Ride ride = round.getRide(i);
			ride.setRider(Competition.findRiderByBootNo(bootNos[i]));
			// Limit -1 keeps trailing empty values: "0;" gives two values, the second empty.
			String[] values = results[i].split(";", -1);
			for (int v = 0; v < values.length; v++)
				ride.getResult().set(v, values[v]);
		}
		// Called once all results are entered, so the diffs use the complete round.
		round.assignDiffsForAllHorses();
		return round;
	}

	/**
	 * Rides every round of the discipline: the first round with all riders by boot number, each
	 * later round with the riders qualified in the round before. Marks fall with the start number
	 * (no ties); a round of two values gets 0 faults and the mark.
	 */
	public static void completeDiscipline(int disc) throws Exception {
		Discipline discipline = Competition.disciplines[disc];
		List<Rider> riders = new ArrayList<>(Competition.riders);
		for (int r = 0; r < discipline.getNoOfRounds(); r++) {
			int[] bootNos = new int[riders.size()];
			String[] results = new String[riders.size()];
			for (int i = 0; i < riders.size(); i++) {
				bootNos[i] = riders.get(i).bootNo;
				// Marks fall strictly: i = 0 gives 8.0, i = 1 gives 7.899, i = 2 gives 7.796.
				// Rounding to three decimals keeps floating-point noise out of the typed text.
				String mark = String.valueOf(Math.round((8.0 - 0.1 * i - 0.001 * i * i) * 1000) / 1000.0);
				// STYLE rounds take the mark alone; other rounds take a first value of 0 and then
				// the mark.
				results[i] = discipline.getRound(r).resultType.equals(Round.STYLE) ? mark : "0;" + mark;
			}
			Round round = fill(disc, r, bootNos, results);
			// The next round is ridden by the riders this round qualifies, in the order
			// getQualifiedRiders returns them.
			riders = round.getQualifiedRiders();
		}
	}

	/**
	 * Both disciplines ridden and every team's dressage mark entered (team i gets 7.5 - 0.1 i).
	 */
	public static void complete() throws Exception {
		completeDiscipline(Discipline.DR);
		completeDiscipline(Discipline.SJ);
		// The dressage mark goes in as typed text at value 0 of the team result.
		for (int t = 0; t < Competition.noOfTeams(); t++)
			Competition.teams.get(t).getResult().set(0, String.valueOf(7.5 - 0.1 * t));
	}
}
