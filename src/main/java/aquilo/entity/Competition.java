package aquilo.entity;

import aquilo.ranking.PointsAndRanking;
import aquilo.util.Lang;
import aquilo.util.Meta;
import aquilo.util.ObjectElement;
import aquilo.util.XmlDomReader;
import aquilo.util.XmlWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NodeList;

//=========================================================
public final class Competition {
//=========================================================

	private static final Logger logger = LoggerFactory.getLogger(Competition.class);

	public static String name = "";
	public static int ridersPerTeam = 3;

	public static boolean isDHM = false;
	public static boolean QualiDHM2019 = false;

	public static List<Team> teams;
	public static List<Rider> riders;

	public static Discipline[] disciplines;

	private static final String SRNC   = "SRNC";
	private static final String CHIU   = "CHIU";
	private static final String WUEC   = "WUEC";
	private static final String CHU_GER= "CHU_GER";

	private static String type = CHU_GER;

	//-----------------------------------------------------
	public static int noOfTeams() {
	//-----------------------------------------------------
		return teams.size();
	}

	//-----------------------------------------------------
	public static int noOfRiders() {
	//-----------------------------------------------------
		return riders.size();
	}

	//-----------------------------------------------------
	public static Rider getRider(int index) {
	//-----------------------------------------------------
		return riders.get(index);
	}

	//-----------------------------------------------------
	public static String getTypeId() {
	//-----------------------------------------------------
		return type;
	}

	//-----------------------------------------------------
	public static boolean isSRNC() {
	//-----------------------------------------------------
		return (type.equals(SRNC));
	}

	//-----------------------------------------------------
	public static void setTypeSRNC() {
	//-----------------------------------------------------
		type = SRNC;
		Lang.set(0);
	}

	//-----------------------------------------------------
	public static boolean isCHIU() {
	//-----------------------------------------------------
		return (type.equals(CHIU));
	}

	//-----------------------------------------------------
	public static void setTypeCHIU() {
	//-----------------------------------------------------
		type = CHIU;
		Lang.set(0);
	}

	//-----------------------------------------------------
	public static boolean isWUEC() {
	//-----------------------------------------------------
		return (type.equals(WUEC));
	}

	//-----------------------------------------------------
	public static void setTypeWUEC() {
	//-----------------------------------------------------
		type = WUEC;
		Lang.set(0);
	}

	//-----------------------------------------------------
	public static boolean isCHU_GER() {
	//-----------------------------------------------------
		return (type.equals(CHU_GER));
	}

	//-----------------------------------------------------
	public static void setTypeCHU_GER() {
	//-----------------------------------------------------
		type = CHU_GER;
		Lang.set(1);
	}

	//-----------------------------------------------------
	public static boolean hasMultipleTeamRankings() {
	//-----------------------------------------------------
		return type.equals(SRNC) || type.equals(CHIU) || type.equals(WUEC);
	}

	//-----------------------------------------------------
	public static boolean isInternational() {
	//-----------------------------------------------------
		return type.equals(SRNC) || type.equals(CHIU) || type.equals(WUEC);
	}

	//-----------------------------------------------------
	public static void createEmptyCompetition(int maxNoOfTeams, int maxRidesPerDay) {
	//-----------------------------------------------------
		createEmptyTeamsAndRiders(maxNoOfTeams);
		Discipline.createStandardDisciplines();

		disciplines[Discipline.DR].setRoundsInitParams(maxNoOfTeams, maxRidesPerDay);
		disciplines[Discipline.SJ].setRoundsInitParams(maxNoOfTeams, maxRidesPerDay);
	}

	//-----------------------------------------------------
	private static void createEmptyTeamsAndRiders(int maxNoOfTeams) {
	//-----------------------------------------------------
		logger.info("Creating " + maxNoOfTeams + " empty teams with " + ridersPerTeam + " riders each");
		teams = new ArrayList<>(maxNoOfTeams);
		riders = new ArrayList<>(maxNoOfTeams * ridersPerTeam);
		int nextBootNo = 1;
		for (int teamNo = 0; teamNo < maxNoOfTeams; teamNo++) {
			nextBootNo = addEmptyTeamWithEmptyRiders(nextBootNo);
		}
	}//createEmptyTeamsAndRiders()

	//-----------------------------------------------------
	private static int addEmptyTeamWithEmptyRiders(int nextBootNo) {
	//-----------------------------------------------------
		Team team = new Team("","");
		teams.add(team);
		for (int riderNo = 0; riderNo < ridersPerTeam; riderNo++) {
			Rider rider = new Rider(nextBootNo++,"","");
			team.addRider(rider);
			riders.add(rider);
		}
		return nextBootNo;
	}

	//-----------------------------------------------------
	public static boolean isCompleted() {
	//-----------------------------------------------------
		return disciplines[Discipline.DR].isCompleted() && disciplines[Discipline.SJ].isCompleted();
	}

	//-----------------------------------------------------
	public static String completedRounds() {
	//-----------------------------------------------------
		return disciplines[Discipline.DR].completedRounds(",") + " " + disciplines[Discipline.SJ].completedRounds(",");
	}

	//-----------------------------------------------------
	public static boolean hasRoundsIgnoredForRanking() {
	//-----------------------------------------------------
		return disciplines[Discipline.DR].roundsIgnoredForRanking() || disciplines[Discipline.SJ].roundsIgnoredForRanking();
	}

	//-----------------------------------------------------
	public static String roundsConsideredForRanking() {
	//-----------------------------------------------------
		return "Dressur bis " + disciplines[Discipline.DR].getIgnoreRoundsAbove() + ". Runde" +
		   ", Springen bis " + disciplines[Discipline.SJ].getIgnoreRoundsAbove() + ". Runde";
	}

	//-----------------------------------------------------
	public static void writeAsXml(File file) throws IOException {
	//-----------------------------------------------------
		try (FileOutputStream fos = new FileOutputStream(file)) {
			XmlWriter xw = new XmlWriter(new PrintStream(fos, true, StandardCharsets.UTF_8));
			logger.info("Writing competition to " + file.getAbsolutePath());
			xw.newline();
			xw.writeComment(Meta.promotion());
			xw.writeComment("WARNING!  Do not edit this file unless you really know what you are doing!");
			xw.newline();
			String xmlVersionInfo = "fileVersion='1.0' programVersion='" + Meta.programVersion + "'";
			xw.startGroup("Competition", "type='" + getTypeId() + "' " + xmlVersionInfo);
			xw.writeElement("name", name);
			xw.writeElement("isDHM"     , isDHM);
			xw.writeElement("qualiDHM2019", QualiDHM2019);

			if (disciplines != null) {
				xw.startGroup("disciplines");
				for (int iDisc = 0; iDisc <= Discipline.LAST; iDisc++) {
					disciplines[iDisc].writeAsXml(xw);
				}
				xw.endGroup("disciplines");
			}

			xw.writeComment("===========================================");

			if (teams != null) {
				xw.startGroup("teams");
				for (Team team : teams) {
					team.writeAsXml(xw);
				}
				xw.endGroup("teams");
			}
			xw.endGroup("Competition");
		}
	}//writeAsXml()

	//-----------------------------------------------------
	public static void readFromXml(File file) throws Exception {
	//-----------------------------------------------------
		XmlDomReader xml = new XmlDomReader();
		logger.info("Reading competition from " + file.getAbsolutePath());
		xml.parse(file);
		ObjectElement objects = new ObjectElement(xml.getDocumentRoot());

		name = objects.getField("name"); //$NON-NLS-1$
		setTypeFromString(objects.getAttribute("type"));
		isDHM = false;
		QualiDHM2019 = false;
		try {
			isDHM 	   = objects.getBoolField("isDHM");
			QualiDHM2019 = objects.getBoolField("qualiDHM2019");
		}
		catch (Exception e) {
			logger.info("Old Data format... Assuming default values...");
		}

		logger.info("Reading teams and riders ..");
		teams = new ArrayList<>(18);
		riders = new ArrayList<>(3*18);
		NodeList teamNodes = objects.getElement().getElementsByTagName("Team"); //$NON-NLS-1$
		for (int i=0; i<teamNodes.getLength(); i++) {
			Team team = new Team();
			team.readFromXml(new ObjectElement(teamNodes.item(i)));
			teams.add(team);
		}

		logger.info("Reading disciplines, rounds and rides ..");
		disciplines = new Discipline[Discipline.MAX_DISCIPLINE];
		NodeList discNodes = objects.getElement().getElementsByTagName("Discipline"); //$NON-NLS-1$
		for (int iDisc=0; iDisc<discNodes.getLength(); iDisc++) {
			Discipline discipline = new Discipline(0, null);
			discipline.readFromXml(new ObjectElement(discNodes.item(iDisc)));
			disciplines[discipline.getIndex()] = discipline;
		}
	}//readFromXml()

	//-----------------------------------------------------
	public static Rider findRiderByBootNo(int bootNo) {
	//-----------------------------------------------------
		for (int iRider = 0; iRider < noOfRiders(); iRider++) {
			if (getRider(iRider).bootNo == bootNo) {
				return getRider(iRider);
			}
		}
		return null;
	}//findRiderByBootNo()

	//-----------------------------------------------------
	private static void setTypeFromString(String newType) throws Exception {
	//-----------------------------------------------------
		switch (newType) {
			case SRNC   : setTypeSRNC(); break;
			case CHIU   : setTypeCHIU(); break;
			case WUEC   : setTypeWUEC(); break;
			case CHU_GER: setTypeCHU_GER(); break;
			default : throw new Exception("Invalid competition type \"" + newType + "\"");
		}
	}//setTypeFromString()

	//-----------------------------------------------------
	public static void printTeamsWithRiders(boolean rider5) {
	//-----------------------------------------------------
		if (teams == null) return;
		PointsAndRanking.assignAll();
		PrintWriter out = new PrintWriter(System.out);
		for (Team team : teams) {
			out.println(team);
			out.print(team.ridersToString(rider5));
			out.println("                       Team:" + team.pointsAndRankToString());
			out.println();
		}
		out.flush();
	}// printTeamsWithRiders()

	//-----------------------------------------------------
	public static void printAllRounds(boolean rides) {
	//-----------------------------------------------------
		if (disciplines == null) return;
		PointsAndRanking.assignAll();
		for (int i = 0; i <= Discipline.LAST; i++) {
			if (disciplines[i] == null) continue;
			logger.info("{}", disciplines[i]);
			disciplines[i].printRounds(rides);
		}
	}// printAllRounds()

}//class Competition
