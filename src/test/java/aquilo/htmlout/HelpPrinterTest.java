/*
 * Writes the help page while MainWin.fileHandling knows no file. Checks that it is placed in the
 * JVM temp directory and that its sections appear in the order New competition, Define rounds,
 * Rankings, Disclosure of liability.
 */
package aquilo.htmlout;

import static org.junit.jupiter.api.Assertions.*;

import aquilo.gui.FileMenuAndActions;
import aquilo.gui.MainWin;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class HelpPrinterTest {

	@Test
	void helpIsWrittenBeforeAnyFileIsKnown() throws Exception {
		// Turns off the HTML message dialog, so writing does not stop at a dialog.
		HtmlOutput.showHtmlMsg = false;
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		MainWin.fileHandling = new FileMenuAndActions(null, null);
		File file = HelpPrinter.writeHtmlFile("HelpPrinterTest.html");
		assertEquals(tmp, file.getParentFile());
		String html = Files.readString(file.toPath());
		assertTrue(html.indexOf("New competition") < html.indexOf("Define rounds")
				&& html.indexOf("Define rounds") < html.indexOf("Rankings")
				&& html.indexOf("Rankings") < html.indexOf("Disclosure of liability"));
		// The file lies outside JUnit's temp directory, so it is removed here.
		file.delete();
	}
}
