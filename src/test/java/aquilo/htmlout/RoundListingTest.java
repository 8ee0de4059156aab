/*
 * Lists the first dressage round of a four-team competition as HTML after riders 1 and 2 got 7.2
 * and 'e'. Then it empties the round and checks that listing it throws IOException and leaves no
 * file behind.
 */
package aquilo.htmlout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aquilo.TestCompetition;
import aquilo.entity.Discipline;
import aquilo.entity.Round;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoundListingTest {

	@Test
	void roundIsListedAndAFailedListingLeavesNoFile(@TempDir File dir) throws Exception {
		TestCompetition.create(4, new File(dir, "c.chu"));
		Round round = TestCompetition.fill(Discipline.DR, 0, new int[] {1, 2}, "7.2", "e");
		File file = RoundListing.writeHtmlFile(round, null);
		String html = Files.readString(file.toPath());
		// Spaces in names become &nbsp; and marks have two decimals. The closing html tag at the
		// end shows the file was written completely.
		assertTrue(html.contains("First 1&nbsp;Last 1") && html.contains("7.20") && html.endsWith("</html>"), html);

		// no rides to list: the cause reaches the caller and no half-written file stays
		round.clearRides();
		assertThrows(IOException.class, () -> RoundListing.writeHtmlFile(round, null));
		// The file from the first listing is gone after the failed one.
		assertFalse(file.exists());
	}
}
