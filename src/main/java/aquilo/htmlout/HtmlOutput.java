/*
 * Shared base for the output writers: it resolves output paths next to the saved data file, opens
 * UTF-8 print streams, and supplies HTML fragments and styles. putInOutputDir has to succeed
 * first, as it needs a saved data file and chooses the htmlOutput or export subdirectory according
 * to isExport. The document head area comes from DocTitleTemplate.html in that directory, which is
 * written from DEFAULT_DOC_TITLE_TEMPLATE when missing, and its dollar placeholders are filled in.
 * showHtmlMsg and isExport are mutable static flags shared by all writers.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.RankedObject;
import aquilo.gui.MainWin;
import aquilo.util.Lang;
import aquilo.util.Meta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parent of all classes that generate HTML output files.
 */
public abstract class HtmlOutput implements HtmlTags {
	private static final Logger logger = LoggerFactory.getLogger(HtmlOutput.class);

	private static final String stdHtmlOutPath = "htmlOutput";
	public static final String stdExportPath = "export";
	/**
	 * Cleared when the user unticks the checkbox in the information dialog; after that, no further
	 * dialog appears until the flag is set again.
	 */
	public static boolean showHtmlMsg = true;
	/**
	 * Read on each putInOutputDir call, so it must be set before the output path is resolved.
	 */
	public static boolean isExport = false;

	/**
	 * documentHeadArea replaces $CompetitionName, $Title and $Text1 to $Text3; a user-edited
	 * template may also use $Date, $Preliminary and $CompletedRounds, which replaceVariables
	 * fills.
	 */
	public static final String DEFAULT_DOC_TITLE_TEMPLATE =
			"<style>" + nl
					+ "  body, p, div, h2, h3, th, td { font-family: Verdana, sans-serif; }" + nl
					+ "  body, p, div, th, td { font-size: 80%; }" + nl
					+ "  table.simpleBorder { border-collapse: collapse; empty-cells: show; "
					+ "border: 2px solid black; page-break-inside: avoid; }" + nl
					+ "  table.simpleBorder td, th { border: 1px solid black; }" + nl
					+ "  .bkgrGray { background-color: #b8b8b8; }" + nl
					+ "  .qualified { background-color: #ae8; }" + nl
					+ "  td.points    { text-align: center; }" + nl
					+ "  div.ptsMin   { text-align: left; font-size: 60%; }" + nl
					+ "  div.ptsMax   { text-align: right; font-size: 60%; }" + nl
					+ "  td.rank      { text-align: center; font-weight: bold; padding: 1px 8px; }" + nl
					+ "</style>" + nl
					+ nl
					+ "<h2 style='margin-bottom: 0'>$CompetitionName : $Title</h2>" + nl
					+ nl
					+ "<table width='100%' style='border: none'><tr>" + nl
					+ "  <td width='33%' align='left'>$Text1</td>" + nl
					+ "  <td width='33%' align='center'>$Text2</td>" + nl
					+ "  <td width='33%' align='right'>$Text3</td>" + nl
					+ "</tr></table>" + nl;

	public static final String TR_GRAY = "<tr class='bkgrGray'>";

	public static final String FAT_BORDER = "2px solid black";
	/**
	 * Ready-made style attributes, so tables can draw thick borders without repeating the CSS.
	 */
	public static final String STYLE_FAT_BORDER_LEFT = "style='border-left: " + HtmlOutput.FAT_BORDER + "'";
	public static final String STYLE_FAT_BORDER_BOTTOM = "style='border-bottom: " + HtmlOutput.FAT_BORDER + "'";
	public static final String STYLE_FAT_BORDER_BOTTOMLEFT = "style='border-bottom: " + HtmlOutput.FAT_BORDER
			+ "; border-left: " + HtmlOutput.FAT_BORDER + "'";


	public static final String TH_BOTTOM =
			"<th style='border-bottom: " + HtmlOutput.FAT_BORDER + "'>";

	// --------------------------------------------------------------------

	/**
	 * Write html and other output files in a subdirectory "htmlOutput" (or "export" when exporting) of the
	 * competition directory.
	 *
	 * @param filename output file name
	 * @return full path of output file
	 */
	public static File putInOutputDir(String filename) throws IOException {
		File out;

		File inputFile = MainWin.fileHandling.getFile();
		// Output is placed beside the data file, so a competition that has not been saved has no
		// directory to write to.
		if (inputFile == null) {
			throw new IOException("Please save your data first.");
	    }

		if (isExport) {
			out = new File(inputFile.getParent(), stdExportPath);
		} else {
			out = new File(inputFile.getParent(), stdHtmlOutPath);
		}

		// mkdir creates only the last directory level; if creation fails, the error shows up when
		// the file is opened.
		if (!out.isDirectory()) {
			out.mkdir();
		}

		return new File(out, filename);
	}

	/**
	 * Open file and show file path in message box.
	 */
	public static PrintStream openHtmlOutputFile(File file) throws IOException {
		// The information dialog appears before the file is opened, so it is shown even if opening
		// then fails.
		showHtmlOutputMsg(file.getParentFile());

		PrintStream out;
		try {
			// Autoflush is on and the output is UTF-8, matching the charset that htmlDocumentHead
			// declares.
			out = new PrintStream(new FileOutputStream(file), true, StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			throw e;
		}

		logger.info("Writing HTML to " + file.getAbsolutePath());
		return out;
	}

	public static void showHtmlOutputMsg(File htmlOutputDir) {
		// Nothing is shown once the message is disabled, or when the file has no parent directory.
		if (!showHtmlMsg || htmlOutputDir == null) {
			return;
		}

		String msg = "\nAll output is generated as HTML. HTML is the native document format of the WWW." + "\n"
				+ "You can view it with a webbrowser, edit it in a text processor (MS Word) or"
				+ "\n"
				+ "publish it directly on the Internet. To print the document please use the Print"
				+ "\n"
				+ "function of your browser." + "\n"
				+ "\n"
				+ "All generated HTML files are saved in a directory next to your data file and" + "\n"
				+ "opened automatically in your standard webbrowser. Currently the directory is:" + "\n"
				+ "\n"
				+ htmlOutputDir.getAbsolutePath()
				+ "\n\n";
		JCheckBox cb = new JCheckBox("Show this message again", true);
		cb.setBorder(new EmptyBorder(10, 0, 10, 0));
		JOptionPane.showMessageDialog(null, new Object[] {msg, cb},
				"Generating HTML Output", JOptionPane.INFORMATION_MESSAGE);

		// Keeps the checkbox state, so unticking it suppresses the message on later calls.
		showHtmlMsg = cb.isSelected();
	}
	// --------------------------------------------------------------------

	public static String htmlDocumentHead(String title) {
		// Writes the document from the doctype up to the opening body tag; the caller must close
		// body and html, for example with documentFootArea.
		return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" + nl
				+ "<html>" + nl
				+ "<head>" + nl
				+ "  <meta http-equiv='content-type' content='text/html; charset=UTF-8'>" + nl
				+ "  <meta name='generator' content='AQUILO " + Meta.programVersion + "'>" + nl
				+ "  <title>" + Competition.name + ": " + title + "</title>" + nl
				+ "</head>" + nl + nl
				+ "<body style='text-align: center;'>" + nl;
	}

	public static String documentHeadArea(String title, String text1, String text2, String text3)
			throws IOException {
		StringBuffer template = readDocTitleTemplate();
		if (template == null) {
			return "<h3>" + Competition.name + " : " + title + "</h3>" + nl + nl;
		}
		// Each replacement changes only the first occurrence of its placeholder, so a second
		// $Title in a template stays as written.
		replaceSubString(template, "$Title", title);
		replaceSubString(template, "$Text1", text1);
		replaceSubString(template, "$Text2", text2);
		replaceSubString(template, "$Text3", text3);
		replaceVariables(template);
		return template.toString();
	}

	public static String replaceVariables(StringBuffer template) {
		// The pattern uses the default locale, so day and month names follow the system language.
		final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE dd. LLL. yyyy HH:mm");
		replaceSubString(template, "$CompetitionName", Competition.name);

		String date = LocalDateTime.now().format(formatter);
		replaceSubString(template, "$Date", date);

		String s = "";
		// The Preliminary label appears only while the competition is incomplete and no rounds are
		// ignored for ranking, whereas the completed-rounds count appears whenever the competition
		// is incomplete.
		if (!Competition.isCompleted() && !Competition.hasRoundsIgnoredForRanking()) {
			s = Lang.t("Preliminary") + " ";
		}
		replaceSubString(template, "$Preliminary", s);

		s = "";
		if (!Competition.isCompleted()) {
			s = Lang.t("Completed Rounds") + ": " + Competition.completedRounds();
		}
		replaceSubString(template, "$CompletedRounds", s);

		return template.toString();
	}
	// --------------------------------------------------------------------

	public static String documentFootArea() {
		// Closes the body and html elements opened by htmlDocumentHead, with a promotion line
		// placed before them.
		return nl + "<p style='text-align: center; font-size: 70%;'>" + Meta.promotion() + "</p>" + nl
				+ "</body>" + nl + "</html>";
	}

	/**
	 * This form centres the table; the two-argument form below sets a width instead of an
	 * alignment.
	 */
	public static String tableTagSimpleBorder(String id) {
		return "<table id='" + id + "' class='simpleBorder' align='center' border='1' cellspacing='0'>";
	}

	public static String tableTagSimpleBorder(String id, String width) {
		return "<table id='" + id + "' class='simpleBorder' width='" + width + "' border='1' cellspacing='0'>";
	}

	// --------------------------------------------------------------------
	/**
	 * read template to generate headline
	 */
	private static StringBuffer readDocTitleTemplate() throws IOException {
		// The template is resolved through putInOutputDir, so an export run reads and creates its
		// own copy in the export directory.
		File file = HtmlOutput.putInOutputDir("DocTitleTemplate.html");
		StringBuffer template = new StringBuffer(1000);
		try {
			// A missing template is first created from the default, which gives users a file they
			// can edit for later runs.
			if (!file.exists()) {
				FileOutputStream fos = new FileOutputStream(file);
				PrintStream out = new PrintStream(fos, true, StandardCharsets.UTF_8);
				out.append(DEFAULT_DOC_TITLE_TEMPLATE);
				out.close();
			}
			// The surrounding HTML comments mark where the template text begins and ends in the
			// generated page.
			template.append(nl + "<!-- start inserted from DocTitleTemplate.html -->" + nl);
			// Read as UTF-8, the charset it was written in and that the page declares.
			BufferedReader in = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				template.append(line).append(nl);
			}
			in.close();
			template.append("<!-- end inserted from DocTitleTemplate.html -->" + nl + nl);
		} catch (IOException e) {
			// On any read or write error, the built-in default is used without the marker
			// comments.
			logger.warn(e.getMessage(), e);
			template = new StringBuffer(DEFAULT_DOC_TITLE_TEMPLATE);
		}
		return template;
	}

	// --------------------------------------------------------------------

	public static String tdBottom(String more) {
		return "<td " + more + " style='border-bottom: " + HtmlOutput.FAT_BORDER + "'>";
	}

	/**
	 * Generate a helper table row to separate two rectangles within a <table>, that is rows and columns spanning.
	 */
	static String separatorDummyRow(int colspan, int height, String color) {
		// A font size of 1px keeps the empty cell from being stretched by the line height, so the
		// height setting decides the gap.
		return "<tr><td colspan='" + colspan + "' style='height: " + height + "; "
				+ "padding: 0; background: " + color + "; font-size: 1px;'></td></tr>";
	}

	/**
	 * Generate a helper table column to separate two rectangles within a <table>, that is rows and columns spanning.
	 */
	static String separatorDummyColumn(int rowspan, int width, String color) {
		return "<td rowspan='" + rowspan + "' style='width: " + width + "px ; "
				+ "padding: 0; background: " + color + ";'></td>";
	}

	// --------------------------------------------------------------------

	private static boolean replaceSubString(StringBuffer sb, String old, String nw) {
		// Only the first occurrence is replaced, and the return value reports whether one was
		// found.
		int idx = sb.toString().indexOf(old);
		if (idx < 0) {
			return false;
		}
		sb.replace(idx, idx + old.length(), nw);
		return true;
	}

	/**
	 * Generates the html snippet of minimum and best possible points, if the two are not equal.
	 */
	public static String separateIfNotEqual(double min, double max) {
		// Uses exact double comparison: min 12.0 and max 15.5 give two divs styled by ptsMin and
		// ptsMax, while 15.5 and 15.5 give just 15.5.
		if (min != max) {
			return "<div class='ptsMin'>" + min + "</div> <div class='ptsMax'>" + max + "</div>";
		} else {
			return "" + max;
		}
	}


	public static String pointsToHtml(RankedObject ro, int type) {
		// The object's pointsMin and points at index type become the lower and upper value of the
		// snippet.
		return separateIfNotEqual(ro.pointsMin[type], ro.points[type]);
	}

	public static String rankToHtml(RankedObject ro, int type) {
		// An indefinite rank yields a single space instead of a rank.
		if (ro.rankDefinite(type)) {
			return ro.rankToString(type);
		}
		return " ";
	}
}
