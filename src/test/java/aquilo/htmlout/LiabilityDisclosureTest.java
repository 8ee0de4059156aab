/*
 * Writes the liability disclosure for a two-team competition as a TeX file in htmlOutput and
 * checks each rider's row: boot number, full name, team. Rider 1's last name holds TeX special
 * characters, and each must appear escaped.
 */
package aquilo.htmlout;

import static org.junit.jupiter.api.Assertions.*;

import aquilo.TestCompetition;
import aquilo.entity.Competition;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LiabilityDisclosureTest {

	@TempDir
	Path dir;

	@Test
	void texListsEveryRiderEscaped() throws Exception {
		TestCompetition.create(2, dir.resolve("comp.chu").toFile());
		Competition.riders.get(0).setLastName("M_ller & {Co} 100% #1 $ ~^\\");
		Path out = dir.resolve("htmlOutput");
		try {
			// Without pdflatex this throws. An IOException is accepted if its message names
			// pdflatex or the PDF exists anyway; the .tex file is checked either way.
			LiabilityDisclosure.writeFile(null);
		} catch (IOException e) {
			// without pdflatex; with it, only the browser may be missing
			assertTrue(e.getMessage().contains("pdflatex") || Files.exists(out.resolve("LiabilityDisclosure.pdf")),
					e.getMessage());
		}
		String tex = Files.readString(out.resolve("LiabilityDisclosure.tex"));
		assertTrue(tex.contains("1 & First 1 M\\_ller \\& \\{Co\\} 100\\% \\#1 \\$ "
				+ "\\textasciitilde{}\\textasciicircum{}\\textbackslash{} & Team 1 &"));
		// Boot numbers 1 to 3 belong to Team 1 and 4 to 6 to Team 2.
		for (int n = 2; n <= 6; n++)
			assertTrue(tex.contains(n + " & First " + n + " Last " + n + " & Team " + (n < 4 ? 1 : 2) + " &"));
	}
}
