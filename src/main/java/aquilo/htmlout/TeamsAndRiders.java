package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.Rider;
import aquilo.entity.Team;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;

/**
 * Shows all teams and riders before a competition starts (before first round)
 * to prepare team collection 
 */
public final class TeamsAndRiders extends HtmlOutput {
	
	/**
	 * Writes a checklist of every team followed by its riders, with two empty notes columns per
	 * row.
	 */
	public static File writeHtmlFile() throws IOException {

		// first create filename
		File file = putInOutputDir ("TeamsAndRiders.html");
		PrintStream out = openHtmlOutputFile (file);

		String title = "All Teams and Riders";
		out.append (htmlDocumentHead(title));  // <HTML> <HEAD> ... </HEAD>
		out.append (documentHeadArea(title, "", "", "$Date"));
		
		// When there are no teams, this returns without writing the table, only the footer.
		if (Competition.teams == null) {
			out.print (documentFootArea());
			out.close();
			return file;
		}
	
		// the notes columns stay empty for the user to check by hand
		
		out.println ("<style>" +nl+
			"  td.teamName  { font-weight: bold; }" +nl+   
			"  td.bootNo    { text-align: center; }" +nl+
			"  td.riderName {  }" +nl+ 
			"  td.notes     {  }" +nl+ 
		  "</style>" +nl);
		
		out.println (tableTagSimpleBorder("TeamsAndRiders", "100%"));
 
		// go through all teams
		Iterator<Team> it = Competition.teams.iterator();
		while (it.hasNext()) {
			Team t = it.next();
			// Each team's rows form their own tbody. The last team's tbody and the separator after
			// it are not written.
			out.println ("<tbody>");  // one <tbody> per team
			
			out.println ("<tr>");
			out.println ("  <td class='teamName' width='40%' colspan='2'>" + t.name + " (" + t.abbreviation + ")" + "</td>");
			out.println ("  <td class='notes' width='30%'>&nbsp;</td>");
			out.println ("  <td class='notes' width='30%'>&nbsp;</td>");
			out.println ("</tr>");
			
			// go through all riders of this team
			Iterator<Rider> itRiders = t.riderIterator();
			while (itRiders.hasNext()) {
				Rider r = itRiders.next();
				out.println ("<tr>");			
				out.println ("  <td class='bootNo'>" + r.bootNo + "</td>");
				out.println ("  <td class='riderName'>" + r.firstName + " " + r.getLastName() + "</td>");
				out.println ("  <td class='notes'>&nbsp;</td>");
				out.println ("  <td class='notes'>&nbsp;</td>");
				out.println ("</tr>");
			}	
			
			// The separator row and the closing tbody are written only between teams, so the last
			// team gets neither before the table ends.
			if (it.hasNext()) {  // not last team
				out.println(separatorDummyRow (4, 6, "white"));
				out.println ("</tbody>" +nl);
			} else  // end team loop without last separator
				break;
		}
		out.print (TABLEe);
		
		out.print (documentFootArea());
		out.close();
		return file;
	}

}
