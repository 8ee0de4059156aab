/*
 * Shows a modal dialog with three checkboxes preset from MainWin.allowInter,
 * Competition.QualiDHM2019 and Competition.isDHM. OK writes all three back and hides the dialog;
 * Cancel or closing leaves them unchanged, and show returns whether OK was used.
 */
package aquilo.gui;

import aquilo.entity.Competition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class DebugMenuWindow {

	static boolean show(JFrame frame) {

		JPanel panel = new JPanel();
		BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(layout);
		JLabel label = new JLabel("Select Options");
		JCheckBox allowInter = new JCheckBox("Internationale Turniere", MainWin.allowInter);
		JCheckBox QualiDHM2019ranking = new JCheckBox("Wertungssystem 2018/19", Competition.QualiDHM2019);
		JCheckBox DHM = new JCheckBox("DHM Zusatzoptionen", Competition.isDHM);

		// BoxLayout ignores add constraints, so passing the layout object here only adds the
		// component below the previous one.
		panel.add(label, layout);
		panel.add(allowInter, layout);
		panel.add(QualiDHM2019ranking, layout);
		panel.add(DHM, layout);
		final String title = "Debug Options";

		JOptionPane optionPane = new JOptionPane(panel);

		final JButton OKbtn = new JButton(" OK ");
		optionPane.setOptions(new Object[] { OKbtn, "Cancel" });
		// Reset because the static flag keeps the result of an earlier call.
		okSelected = false;

		final JDialog dialog = optionPane.createDialog(frame, title);

		OKbtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {

				MainWin.allowInter = allowInter.isSelected();
				Competition.QualiDHM2019 = QualiDHM2019ranking.isSelected();
				Competition.isDHM = DHM.isSelected();
				dialog.setVisible(false);
				okSelected = true;
			}
		});
		dialog.setVisible(true);

		return okSelected;
	}

	private static boolean okSelected = false;

	/**
	 * With a null frame the dialog has no owner, which lets it open on its own.
	 */
	public static void main(String[] args) {

		show(null);

	}
}
