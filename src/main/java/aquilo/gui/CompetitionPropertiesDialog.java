/*
 * Shows a modal form for a competition's name, rule set, team count and the rider count at which
 * two-riders-per-horse rounds start, and on OK writes these into static fields of Competition and
 * MainWin. The OK button starts disabled and is enabled by edits that leave the name non-empty.
 * Its listener applies name, rules and numbers in that order and hides the dialog only when all
 * succeed. show then returns the static okSelected flag the listener sets.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.util.CityComp;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * Shows the CompetitionPropertiesDialog where the user can define name, Rules, Number of Teams and Riders
 */
public final class CompetitionPropertiesDialog {

	/**
	 * Returns true only after OK applied every value; Cancel, the window close button or a failed
	 * check leaves it false. With isNew false the fields show the current competition and the two
	 * numbers are read-only.
	 */
	public static boolean show(JFrame frame, boolean isNew) {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;

		Insets insets = new Insets(20, 5, 0, 5);
		c.insets = insets;
		c.gridy = 0;
		c.gridx = 0;
		panel.add(new JLabel("Competition Name                   "), c);
		c.gridx++;

		String compName;
		if (isNew)
			compName = "";
		else
			compName = Competition.name;

		JTextField tfCompName = new JTextField(compName, 26);
		panel.add(tfCompName, c);
		c.gridy++;

		c.gridx = 0;
		panel.add(new JLabel("Competition Type / Rules"), c);
		c.gridx++;

		String[] values = { " SRNC (3 team rankings: DR, SJ, COMB)", //
				" CHIU (same as SRNC)", //
				" WUEC (team combined only, WUEC formula)", //
				" CHU_GER (DAR Regeln, Ausgabe auf Deutsch)" //
		};
		// The entry order must match the switch in the OK listener and its index-3 test for name
		// rewriting; if no rule predicate holds, the combo keeps its first entry.
		final JComboBox<String> cbRules = new JComboBox<>(values);
		if (Competition.isSRNC()) {
			cbRules.setSelectedIndex(0);
		} else if (Competition.isCHIU()) {
			cbRules.setSelectedIndex(1);
		} else if (Competition.isWUEC()) {
			cbRules.setSelectedIndex(2);
		} else if (Competition.isCHU_GER()) {
			cbRules.setSelectedIndex(3);
		}
		panel.add(cbRules, c);
		c.gridy++;

		c.gridx = 0;
		panel.add(new JLabel("Number of Teams"), c);
		c.gridx++;

		final JTextField tfNoOfTeams = new JTextField("" + MainWin.noOfTeamsInit, 4);
		tfNoOfTeams.setEnabled(isNew);
		panel.add(tfNoOfTeams, c);
		c.gridy++;

		c.gridx = 0;
		c.gridwidth = 2;
		// Spanning both columns with fill lets the HTML label wrap inside the 450-pixel preferred
		// size set below.
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 0, 5);
		JLabel note;
		panel.add(note = new JLabel("<html>The number of teams can not be changed later. "
				+ "A number not divisible by 3 is allowed."), c);
		note.setPreferredSize(new Dimension(450, 50));
		c.gridy++;

		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = insets;
		panel.add(new JLabel("Start \"2 riders per horse\" at "), c);
		c.gridx++;

		final String[] maxNoOfRidersFTPHValues = { "  2 riders", "  4 riders", "  6 riders", "  8 riders", " 10 riders",
				" 12 riders", " 14 riders", " 16 riders", " 18 riders", " 20 riders"
		};
		// Every entry has the same width because the OK listener parses only its first four
		// characters.
		final JComboBox<String> cbMaxRidersFTPH = new JComboBox<>(maxNoOfRidersFTPHValues);
		// Index 1 is the "4 riders" entry, the default for a new competition; an existing one
		// shows its own setting (2 riders at index 0, 4 at 1, ...).
		cbMaxRidersFTPH.setSelectedIndex(isNew ? 1 : MainWin.maxRidersForTwoPerHorse / 2 - 1);
		cbMaxRidersFTPH.setEnabled(isNew);
		panel.add(cbMaxRidersFTPH, c);
		c.gridy++;

		c.gridx = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 25, 5);
		JLabel noteMaxRiders;
		panel.add(noteMaxRiders = new JLabel("<html>Lower rounds usually have 3 riders per horse "
				+ "and higher rounds only 2 riders per horse. "
				+ "If there is only a certain number of riders left the program will "
				+ "create rounds with only 2 riders per horse automatically. "
				+ "This may influence the number of horses or rounds you need. "), c);
		noteMaxRiders.setPreferredSize(new Dimension(450, 80));

		JOptionPane optionPane = new JOptionPane(panel);

		// A button component is used as the option so its enabled state can follow the name field,
		// and its own listener has to hide the dialog.
		final JButton okBtn = new JButton(" OK ");
		okBtn.setEnabled(false);
		optionPane.setOptions(new Object[] { okBtn, "Cancel" });
		optionPane.setInitialValue(okBtn);

		final JDialog dialog = optionPane.createDialog(frame, isNew ? "New Competition" : "Competition Properties");
		okSelected = false;

		tfCompName.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				changed();
			}

			private void changed() {
				okBtn.setEnabled(!tfCompName.getText().isEmpty());
			}

		});

		// The name and window title are set and the data marked changed before the rule checks, so
		// they remain even when a later check keeps the dialog open.
		okBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {

				// set new competition name
				if (cbRules.getSelectedIndex() == 3) {
					Competition.name = evaluateName(tfCompName.getText());
				} else
					Competition.name = tfCompName.getText();

				MainWin.fileHandling.dataChanged();
				MainWin.self.setTitle(Competition.name);

				// set rules and check for unavailable international Rules
				switch (cbRules.getSelectedIndex()) {
				case 0:
					Competition.setTypeSRNC();
					break;
				case 1:
					Competition.setTypeCHIU();
					break;
				case 2:
					Competition.setTypeWUEC();
					break;
				case 3:
					Competition.setTypeCHU_GER();
					break;
				default:
					okSelected = false; // don't close the dialog
					return;
				}
				// International rule sets need MainWin.allowInter; the chosen type is already
				// stored when this keeps the dialog open.
				if (!Competition.isCHU_GER() && !MainWin.allowInter) {
					MessageWindow.showNoInterDialog();
					okSelected = false; // don't close the dialog
					return;
				}

				// set number of teams and the max number of riders per horse
				try {
					MainWin.noOfTeamsInit = Integer.parseInt(tfNoOfTeams.getText().trim());
					// From " 12 riders" the first four characters are " 12 ", trimmed to 12; "  2
					// riders" gives 2.
					MainWin.maxRidersForTwoPerHorse = Integer.parseInt(((String) cbMaxRidersFTPH.getSelectedItem())
							.substring(0, 4).trim());
				} catch (NumberFormatException e1) {
					// A non-numeric team count throws before assignment, so noOfTeamsInit keeps
					// its old value and the dialog stays open without a message.
					return; // don't close the dialog
				}
				
				dialog.setVisible(false);
				okSelected = true;
			}
		});

		// Blocks until OK hides the dialog or Cancel or closing ends it; each call builds a new
		// dialog, so it is disposed here.
		dialog.setVisible(true);
		dialog.dispose();
		return okSelected;
	}

	/**
	 * Names containing "DHM" or "Quali" stay as typed; otherwise the first CityComp city, in list
	 * order, found as a case-sensitive substring makes the name "CHU " plus that city, so "Spring
	 * Cup X" with X listed becomes "CHU X".
	 */
	private static String evaluateName(String name) {

		// DHM and qualification names stay; otherwise a contained city gives the name "CHU <city>"
		ArrayList<String> cities = new CityComp().getCities();
		if (name.contains("DHM") || name.contains("Quali"))
			return name;
		for (String city : cities) {
			if (name.contains(city))
				return "CHU " + city;
		}
		return name;
	}

	/**
	 * Written by the OK listener and read by show after the dialog returns; show resets it before
	 * each run.
	 */
	private static boolean okSelected = false;

}
