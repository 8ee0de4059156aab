/*
 * Writes the program's help page as HTML: one introduction paragraph, then a numbered list built
 * from STEPS, one item per row with its title in bold. The texts are fixed in the code and do not
 * pass through Lang, so they stay English whatever the language setting. When MainWin.fileHandling
 * knows no file, the page goes to the temporary folder; otherwise it goes to putInOutputDir.
 */
package aquilo.htmlout;

import aquilo.gui.MainWin;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The program's help page: what a competition is, then the steps through the menus in the order a
 * user takes them.
 */
public final class HelpPrinter extends HtmlOutput {

	/**
	 * This text and STEPS are written into the page unescaped, which is why the step texts spell >
	 * as &gt;. Any new <, > or & in them must also be written as an entity, or the browser reads
	 * it as markup.
	 */
	private static final String INTRO =
			"A competition is held between teams of student riders in dressage and showjumping. Each "
			+ "discipline runs in knock-out rounds: two or three riders share one horse, and the best rider "
			+ "on each horse (plus lucky losers where the next round needs them) rides in the next round. "
			+ "The program plans the rounds, draws the starting orders, takes the results, ranks riders "
			+ "and teams and writes all documents as HTML, which opens in your web browser.";

	/** Title and text of each step, in the order a user takes them. */
	private static final String[][] STEPS = {
		{"New competition", "File &gt; New Competition ...: enter the name, the rules (SRNC, CHIU, WUEC or "
			+ "CHU_GER), the number of teams (it cannot be changed later) and from how many riders on two "
			+ "riders share a horse. The program then plans the rounds. Save at once with File &gt; Save As ...: "
			+ "all documents are written into the folder htmlOutput next to the data file. Competition &gt; "
			+ "Competition Properties changes name and rules later."},
		{"Teams and riders", "In the list on the left enter each team's name and abbreviation (Help &gt; "
			+ "Abbreviation Map lists the towns and their codes) and the riders' first and last names. The "
			+ "boot numbers are fixed. Print Teams and Riders writes the list for checking in."},
		{"Define rounds", "Under Define Rounds choose Dressage or Showjumping. Each row is a round: Riders, "
			+ "Horses, HoPerGrp (horses per group, e.g. 6,6,3), Result (Style, FaultsStyle or FaultsTime) and "
			+ "FirstHoNo (number of the first horse). Check them before the round is created."},
		{"Create and open a round", "Click Create in the last column: the starting order is made and the "
			+ "round window opens; later the button reads Open. Reset Round... deletes the round so that its "
			+ "definition can be changed."},
		{"Horses, riders and results", "In the round window type the horse names, the riders' boot numbers "
			+ "(or drag a rider from the list on the left onto the Rider cell) and the results: a number "
			+ "such as 7.2 or 6,8, e for eliminated, r for retired, h for renounced, n for no ranking; an "
			+ "empty cell means no result yet. Diff shows the difference to the best ride on the same horse. "
			+ "A click on a column title sorts the rides. Enter the team dressage marks in the TeamDR column "
			+ "of the list on the left. Put the riders qualified in a completed round into the next round."},
		{"Lots and listings", "Print Lots writes the lots to be drawn; Print All and Print Selected list the "
			+ "round in its current order, qualified riders marked in colour. Reset Riders takes all riders "
			+ "off the round."},
		{"Rankings", "The Ranking menu writes the individual dressage and showjumping rankings, the team "
			+ "result details (in input order or by a team ranking), the overview of all rankings and the "
			+ "results in computer-readable form. While rounds are open, riders share places, shown as min and "
			+ "max points. [DHM] Select Rounds Ignore Above leaves the higher rounds out of the ranking."},
		{"Export", "Ranking &gt; Export Competition packs the finished competition's rankings, result files "
			+ "and data file into one zip next to the data file."},
		{"Penalties", "... &gt; Generate Penalty Points Template writes Penalties.txt next to the data file. "
			+ "Enter each team's penalty points in front of its |: every ranking reads them."},
		{"Disclosure of liability", "... &gt; Print Disclosure of Liability writes a LaTeX document with all "
			+ "riders and a column for their signatures, and opens it as PDF. This needs LaTeX (pdflatex)."},
	};

	/**
	 * Writes the help page; where no competition file is known yet, into the system's temporary
	 * folder.
	 *
	 * @param fileName can be null, then "AquiloHelp.html" is used
	 * @return written HTML file
	 */
	//-----------------------------------------------------
	public static File writeHtmlFile(String fileName) throws IOException {
	//-----------------------------------------------------
		if (fileName == null) fileName = "AquiloHelp.html";
		// With no file known to MainWin.fileHandling, putInOutputDir is not used and the page goes
		// into the folder named by the java.io.tmpdir system property.
		File file = (MainWin.fileHandling.getFile() == null) ? new File(System.getProperty("java.io.tmpdir"), fileName)
				: putInOutputDir(fileName);
		// Every print below goes to this stream until it is closed at the end.
		PrintStream out = openHtmlOutputFile(file);

		out.print(htmlDocumentHead("Help"));
		// The wrapper left-aligns the text, caps its width at 50em and centres it with the auto
		// margins.
		out.println("<div style='text-align: left; max-width: 50em; margin: auto;'>");
		out.println("<h2>AQUILO Help</h2>");
		// nl only breaks the page's source into lines and has no effect on how the browser shows
		// it.
		out.println("<p>" + INTRO + "</p>" + nl + "<ol>");
		// Each STEPS row holds two strings, title then text. The list numbers them in array order,
		// so reordering STEPS reorders the page.
		for (String[] step : STEPS) {
			out.println("<li><b>" + step[0] + "</b>: " + step[1] + "</li>");
		}
		// Closes the list and the wrapper opened above, before the shared foot area is appended.
		out.println("</ol>" + nl + "</div>");

		out.print(documentFootArea());
		out.close();
		return file;
	}
}
