/*
 * Puts one radio button per discipline index from Discipline.FIRST to Discipline.LAST in a left
 * column and a RoundsTable for the selected discipline in the center. Discipline.DR is preselected
 * and shown first. Choosing another button looks the discipline up by the button's action command
 * id and switches the table to it.
 */
package aquilo.gui;

import aquilo.entity.Discipline;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DisciplineDefPanel extends JPanel {

	private RoundsTable rt;
	private Discipline[] disciplines;
	final static Logger logger = LoggerFactory.getLogger(DisciplineDefPanel.class);

	
	public DisciplineDefPanel(Discipline[] disciplines) {

		this.disciplines = disciplines;
		setLayout(new BorderLayout());
		int def = Discipline.DR;

		JPanel selection = new JPanel();
		selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
		selection.setBorder(BorderFactory.createEmptyBorder(8, 15, 2, 15));
		selection.add(new JLabel("Define Rounds:"));

		ButtonGroup group = new ButtonGroup();
		JRadioButton r;
		// The array must be indexed by the discipline constants and hold an entry at every index
		// up to Discipline.LAST.
		for (int i = Discipline.FIRST; i <= Discipline.LAST; ++i) {
			r = new JRadioButton(disciplines[i].name);
			r.setActionCommand(disciplines[i].getId());

			if (i == def)
				r.setSelected(true);

			group.add(r);
			selection.add(r);

			r.addActionListener(new switchDisciplineAction());
		}

		add(selection, BorderLayout.WEST);

		rt = new RoundsTable(disciplines[def]);
		add(rt, BorderLayout.CENTER);
	}

	/**
	 * Only repaints the table of the discipline currently shown, so changed values become visible.
	 */
	public void updateTable() {
		rt.table.repaint();
	}

	private final class switchDisciplineAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {

			Discipline discipline;
			// An id the lookup rejects is ignored and the table keeps its discipline.
			try {
				discipline = Discipline.getForId(arg0.getActionCommand());
			} catch (Exception e) {
				return;
			}

			rt.setDiscipline(discipline);
		}
	}

}
