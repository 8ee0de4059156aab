/*
 * Builds a LaTeX document that lists every rider with boot number, name, team and an empty
 * signature cell. It then runs pdflatex on it in the same folder and opens the resulting PDF. The
 * competition name, rider names and team names go through latex() so that LaTeX's special
 * characters print literally. A pdflatex that cannot start, an interruption while waiting and a
 * non-zero exit code each surface as an IOException.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.Rider;
import aquilo.util.Lang;
import aquilo.util.WebBrowser;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Disclosure of liability for all riders to sign, written as LaTeX and turned into a PDF by
 * pdflatex.
 */
public final class LiabilityDisclosure extends HtmlOutput {

	/**
	 * Writes the LaTeX document into the output folder, runs pdflatex there and opens the PDF.
	 *
	 * @param fileName can be null, then "LiabilityDisclosure.tex" is used
	 * @return written LaTeX file
	 * @throws IOException also where pdflatex is missing or fails
	 */
	//-----------------------------------------------------
	public static File writeFile(String fileName) throws IOException {
	//-----------------------------------------------------
		if (fileName == null) fileName = "LiabilityDisclosure.tex";
		// The .tex file uses the same output folder and stream helpers as the HTML documents.
		File file = putInOutputDir(fileName);
		PrintStream out = openHtmlOutputFile(file);

		out.println("\\documentclass[a4paper,11pt]{article}");
		out.println("\\usepackage[utf8]{inputenc}");
		out.println("\\usepackage{longtable}");
		out.println("\\setlength{\\textwidth}{17cm}\\setlength{\\oddsidemargin}{-0.5cm}");
		out.println("\\setlength{\\textheight}{24cm}\\setlength{\\topmargin}{-1.5cm}");
		out.println("\\pagestyle{empty}");
		out.println("\\begin{document}");
		out.println("\\section*{" + latex(Competition.name) + ": " + Lang.t("Disclosure of Liability") + "}");
		out.println(Lang.t("Every rider takes part in this competition at his or her own risk. The organizer "
				+ "accepts no liability for injuries or damage. With their signature the riders confirm that "
				+ "they have read this."));
		// longtable lets the list run over several pages, and \endhead repeats the header row on
		// each page.
		out.println("\\begin{longtable}{|r|p{5cm}|p{4cm}|p{5.5cm}|}");
		out.println("\\hline " + Lang.t("No") + " & " + Lang.t("Rider") + " & " + Lang.t("Team") + " & "
				+ Lang.t("Signature") + " \\\\ \\hline \\endhead");
		for (Rider rider : Competition.riders) {
			// \rule{0pt}{9mm} is an invisible strut that makes each row at least 9mm tall, which
			// leaves room for a signature.
			out.println(rider.bootNo + " & " + latex(rider.fullName()) + " & " + latex(rider.getTeam().name)
					+ " & \\rule{0pt}{9mm} \\\\ \\hline");
		}
		out.println("\\end{longtable}");
		out.println("\\end{document}");
		// The file must be closed before pdflatex reads it, or buffered text could be missing.
		out.close();

		File dir = file.getParentFile();
		Process pdflatex;
		try {
			// nonstopmode keeps pdflatex from stopping to ask for input on errors, so waitFor
			// below can return. The discarded output means no pipe can fill up and block the
			// process.
			pdflatex = new ProcessBuilder("pdflatex", "-interaction=nonstopmode", file.getName())
					.directory(dir).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e) {
			// A missing pdflatex shows up as an IOException from start. The message names the
			// written .tex file so the user can still compile it by hand.
			throw new IOException("pdflatex could not be started, please install LaTeX. "
					+ "The LaTeX file is " + file.getAbsolutePath(), e);
		}
		int exitCode;
		try {
			exitCode = pdflatex.waitFor();
		} catch (InterruptedException e) {
			// After killing the process, the interrupt flag is set again so that callers further
			// up still see the interrupt.
			pdflatex.destroy();
			Thread.currentThread().interrupt();
			throw new IOException("pdflatex was interrupted", e);
		}
		if (exitCode != 0) {
			throw new IOException("pdflatex failed with exit code " + exitCode + ", see its log in " + dir);
		}
		// The PDF name is fileName without its trailing .tex, plus .pdf; for example,
		// LiabilityDisclosure.tex gives LiabilityDisclosure.pdf in dir, where pdflatex ran.
		WebBrowser.open(new File(dir, fileName.replaceFirst("\\.tex$", "") + ".pdf"));
		return file;
	}

	/**
	 * Escapes LaTeX's special characters.
	 */
	//-----------------------------------------------------
	private static String latex(String text) {
	//-----------------------------------------------------
		StringBuilder sb = new StringBuilder();
		// Each input character is handled once, so the braces added for a backslash are not
		// escaped again.
		for (char c : text.toCharArray()) {
			switch (c) {
				// Backslash, tilde and caret need text commands, because with a backslash in front
				// they would become a line break or an accent.
				case '\\': sb.append("\\textbackslash{}"); break;
				case '~' : sb.append("\\textasciitilde{}"); break;
				case '^' : sb.append("\\textasciicircum{}"); break;
				// These seven characters print literally once a backslash is put in front, so
				// "R&D" becomes "R\&D".
				case '&': case '%': case '$': case '#': case '_': case '{': case '}':
					sb.append('\\').append(c); break;
				default  : sb.append(c);
			}
		}
		return sb.toString();
	}
}
