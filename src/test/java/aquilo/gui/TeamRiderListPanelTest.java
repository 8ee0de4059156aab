/*
 * Drives the table model of TeamRiderListPanel directly, with no window: one row per rider, three
 * rows per team as TestCompetition builds them. The first test checks that edits reach the Team
 * and Rider objects, how values read back and which cells can be edited. The second checks that an
 * unknown team name or abbreviation asks a question only in a CHU_GER competition. In a headless
 * run every dialog throws HeadlessException, which the tests use to see that a question was shown.
 */
package aquilo.gui;

import static org.junit.jupiter.api.Assertions.*;

import aquilo.TestCompetition;
import aquilo.entity.Competition;
import aquilo.entity.Team;

import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamRiderListPanelTest {

	@TempDir
	File dir;

	@Test
	void editsReachTeamsAndRiders() throws Exception {
		TestCompetition.create(2, new File(dir, "c.xml"));
		TeamRiderListPanel.Model m = new TeamRiderListPanel.Model();
		// 2 teams of 3 riders give 6 rows.
		assertEquals(6, m.getRowCount());
		// Right after opening nothing has changed, so no question is shown and NO_OPTION comes
		// back.
		assertEquals(JOptionPane.NO_OPTION, MainWin.fileHandling.offerSaveIfDataChanged());

		// row 3 is the first rider of the second team
		m.setValueAt(" Uni Münster ", 3, 0);
		m.setValueAt("MS", 3, 1);
		// The comma is read as a decimal point: stored as 7.25 and shown again as "7.25".
		m.setValueAt("7,25", 3, 2);
		// Row 4 is the second rider of team 2, boot number 5, as column 3 reads below.
		m.setValueAt("Anna", 4, 4);
		m.setValueAt("Berg", 4, 5);
		Team team = Competition.teams.get(1);
		// The name typed with spaces around it is kept trimmed.
		assertEquals("Uni Münster", team.name);
		assertEquals("MS", team.abbreviation);
		assertEquals(7.25, team.getResult().getResult(0));
		assertEquals("Anna Berg", Competition.findRiderByBootNo(5).fullName());
		assertEquals("7.25", m.getValueAt(3, 2));
		assertEquals(5, m.getValueAt(4, 3));
		assertEquals("Berg", m.getValueAt(4, 5));
		// After the edits the data counts as changed, so the save question is a dialog and throws.
		assertThrows(HeadlessException.class, () -> MainWin.fileHandling.offerSaveIfDataChanged());

		// boot numbers are never editable, team columns only on a team's first rider row
		assertFalse(m.isCellEditable(3, 3));
		assertTrue(m.isCellEditable(3, 0));
		assertFalse(m.isCellEditable(4, 0));
		assertFalse(m.isCellEditable(5, 2));
		assertTrue(m.isCellEditable(5, 4));
		assertEquals("", m.getValueAt(4, 0));
		assertEquals("T1", m.getValueAt(0, 1));
	}

	@Test
	void unknownTownsAskInChuGerOnly() throws Exception {
		TestCompetition.create(1, new File(dir, "c.xml"));
		TeamRiderListPanel.Model m = new TeamRiderListPanel.Model();
		Team team = Competition.teams.get(0);

		// MIX and the DHM individual teams pass without asking
		m.setValueAt("D1", 0, 0);
		m.setValueAt("MIX", 0, 1);
		assertEquals("D1", team.name);
		assertEquals("MIX", team.abbreviation);

		// an unknown town or code asks (the dialog throws headless) and nothing is set
		assertThrows(HeadlessException.class, () -> m.setValueAt("Atlantis", 0, 0));
		assertThrows(HeadlessException.class, () -> m.setValueAt("MSX", 0, 1));
		// A rejected question leaves the values set before unchanged.
		assertEquals("D1", team.name);
		assertEquals("MIX", team.abbreviation);

		// The competition type is static state, so it is set back to CHU_GER before the asserts
		// for the tests that follow.
		Competition.setTypeCHIU();
		m.setValueAt("Atlantis", 0, 0);
		m.setValueAt("AT", 0, 1);
		Competition.setTypeCHU_GER();
		assertEquals("Atlantis", team.name);
		assertEquals("AT", team.abbreviation);
	}
}
