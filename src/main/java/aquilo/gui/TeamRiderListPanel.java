package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.Rider;
import aquilo.entity.Team;
import aquilo.htmlout.TeamsAndRiders;
import aquilo.util.CityComp;
import aquilo.util.WebBrowser;

import java.awt.BorderLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The teams and their riders, where they are entered and from where riders are dragged onto a
 * round.
 */
@SuppressWarnings("serial")
public class TeamRiderListPanel extends JPanel {

	private static final Logger logger = LoggerFactory.getLogger(TeamRiderListPanel.class);

	/**
	 * Column indexes must match the order of titles and columnPreferredWidth. The columns before
	 * BOOTNO belong to the team.
	 */
	private static final int COLUMNINDEX_TEAM     = 0;
	private static final int COLUMNINDEX_ABBR     = 1;
	private static final int COLUMNINDEX_TEAMDR   = 2;
	private static final int COLUMNINDEX_BOOTNO   = 3;
	private static final int COLUMNINDEX_FIRSTNAME= 4;
	private static final int COLUMNINDEX_LASTNAME = 5;

	private static final String[] titles = { "Team", "Abbr.", "TeamDR", "BootNo", "First name", "Last name" };
	private static final int[] columnPreferredWidth = { 90, 40, 50, 45, 80, 80 };

	private final JTable table;
	private final Model model;
	private final DragSource dragSource;

	public TeamRiderListPanel() {
		setLayout(new BorderLayout());

		model = new Model();
		table = new JTable(model);
		for (int i = 0; i < titles.length; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(columnPreferredWidth[i]);
		DefaultTableCellRenderer drRenderer = new DefaultTableCellRenderer();
		drRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		drRenderer.setToolTipText("<html>enter team dressage mark here<br>'e' for eliminate<br>'r' for retired during ride<br>'h' for renounced for horse<br>'n' no (team) ranking");
		table.getColumnModel().getColumn(COLUMNINDEX_TEAMDR).setCellRenderer(drRenderer);
		add(new JScrollPane(table), BorderLayout.CENTER);

		// The rider itself is passed via MainWin.dndObject, as in RidesTable.
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_MOVE, e -> {
			// A drag that starts below the last row finds row -1, and then nothing is dragged.
			int row = table.rowAtPoint(e.getDragOrigin());
			if (row < 0) return;
			table.clearSelection();  // JTable handles drag'n'drop and selection at the same time
			MainWin.dndObject = model.riders.get(row);
			// The transferable is only an empty string, so the drop side has to read
			// MainWin.dndObject.
			dragSource.startDrag(e, DragSource.DefaultMoveDrop, new StringSelection(""), null);
		});

		JPanel panel = new JPanel();
		JButton but = new JButton("Print Teams and Riders");
		but.addActionListener(e -> {
			try {
				// Any failure, in writing the file or in opening the browser, is logged and shown,
				// and the panel stays usable.
				WebBrowser.open(TeamsAndRiders.writeHtmlFile());
			} catch (Exception ex) {
				logger.warn(ex.getMessage(), ex);
				JOptionPane.showMessageDialog(MainWin.self, ex.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		panel.add(but);
		add(panel, BorderLayout.SOUTH);

		MainWin.jTableRegister.add(table);
	}

	/**
	 * In a CHU_GER competition, a team name without a listed town or an abbreviation that is no
	 * listed code asks the user (choise 0 for the name, 1 for the abbreviation): MIX makes the
	 * team a mixed team, Cancel keeps the old value. MIX and the individual riders' teams D1, D2,
	 * D3 of a DHM pass. Returns true if the value v is to be set.
	 */
	//-----------------------------------------------------
	private static boolean checkCity(Team team, String v, int choise) {
	//-----------------------------------------------------
		if (!Competition.isCHU_GER() || v.equals("MIX")
				|| v.equals("D1") || v.equals("D2") || v.equals("D3"))
			return true;
		CityComp cc = new CityComp();
		if (choise == 0) {
			for (String city : cc.getCities()) {
				// A name passes if it only contains a listed town. An abbreviation has to equal a
				// listed code exactly.
				if (v.contains(city))
					return true;
			}
		} else if (cc.getAbbreviations().contains(v)) {
			return true;
		}
		// Answer 0 sets MIX as both name and abbreviation, whichever of the two was edited. In
		// every case the typed value is not set.
		if (MessageWindow.showCityNotFound(choise) == 0) {
			team.name = "MIX";
			team.abbreviation = "MIX";
		}
		return false;
	}

	/**
	 * One row per rider, team after team in Competition.teams order; the team columns belong to
	 * the first rider's row of each team.
	 */
	static class Model extends AbstractTableModel {

		/**
		 * Filled in the constructor, so the rows follow the teams and riders present at that time.
		 */
		final List<Rider> riders = new ArrayList<>();

		Model() {
			for (Team team : Competition.teams)
				riders.addAll(team.getRiders());
		}

		private boolean isFirstOfTeam(int row) {
			Rider rider = riders.get(row);
			// An identity check: only the row whose rider is the team's rider 0 carries the team
			// columns.
			return rider.getTeam().getRider(0) == rider;
		}

		@Override
		public int getColumnCount() {
			return titles.length;
		}

		@Override
		public int getRowCount() {
			return riders.size();
		}

		@Override
		public String getColumnName(int column) {
			return titles[column];
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Boot numbers are fixed. Team columns can be edited only on a team's first row, rider
			// columns on every row.
			if (columnIndex == COLUMNINDEX_BOOTNO)
				return false;
			return columnIndex > COLUMNINDEX_BOOTNO || isFirstOfTeam(rowIndex);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Rider rider = riders.get(rowIndex);
			Team team = rider.getTeam();
			// Team columns of the later rows stay blank, so each team is shown once.
			if (columnIndex < COLUMNINDEX_BOOTNO && !isFirstOfTeam(rowIndex))
				return "";
			switch (columnIndex) {
				case COLUMNINDEX_TEAM:
					return team.name;
				case COLUMNINDEX_ABBR:
					return team.abbreviation;
				case COLUMNINDEX_TEAMDR:
					return team.getResult().toString(0);
				case COLUMNINDEX_BOOTNO:
					return rider.bootNo;
				case COLUMNINDEX_FIRSTNAME:
					return rider.firstName;
				case COLUMNINDEX_LASTNAME:
					return rider.getLastName();
			}
			// Null is returned for a column index outside the switch.
			return null;
		}

		@Override
		public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
			Rider rider = riders.get(rowIndex);
			Team team = rider.getTeam();
			// The text is trimmed, so a value of only spaces becomes empty.
			String v = ((String) newValue).trim();

			switch (columnIndex) {
				case COLUMNINDEX_TEAM:
					if (checkCity(team, v, 0))
						team.name = v;
					break;
				case COLUMNINDEX_ABBR:
					if (checkCity(team, v, 1))
						team.abbreviation = v;
					break;
				case COLUMNINDEX_TEAMDR:
					// Sets value 0 of the team's result. Result.set is given the trimmed text as
					// typed.
					team.getResult().set(0, v);
					break;
				case COLUMNINDEX_FIRSTNAME:
					rider.firstName = v;
					break;
				case COLUMNINDEX_LASTNAME:
					rider.setLastName(v);
					break;
			}
			// Fired even where checkCity kept the old value, so that a MIX set in the dialog shows
			// in both team columns.
			fireTableDataChanged();
			// Marks the data as changed after every edit, even where nothing was set.
			MainWin.fileHandling.dataChanged();
		}
	}
}
