package aquilo.gui;

import aquilo.comparator.NamedComparator;
import aquilo.comparator.RideDifferenceComparator;
import aquilo.comparator.RideHorseNoComparator;
import aquilo.comparator.RideResultComparator;
import aquilo.comparator.RideRiderBootNoComparator;
import aquilo.comparator.RideStartNoComparator;
import aquilo.comparator.RideTeamComparator;
import aquilo.entity.Competition;
import aquilo.entity.Result;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.util.Fmt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A table which contains the rides of a round.
 */
@SuppressWarnings("serial")
class RidesTable extends JTable implements SwingConstants {

	private static final Logger logger = LoggerFactory.getLogger(RidesTable.class);

	/**
	 * Inner classes use self so they refer to this table without writing RidesTable.this.
	 */
	private RidesTable self = this;             // local copy of this for use in inner classes
	
	Round rnd;                                  // round mapped by this table
	private List<String> columnTitles;          // names of the columns (String)
	private List<Boolean> columnEditable;       // flags whether column editable
	private List<Object> columnComparator;      // column comparator for sorting

	AbstractTableModel model;
	
	/* different index of columns */
	private static final int COLUMNINDEX_START    = 0;  // position of start no
	private static final int COLUMNINDEX_HORSENO  = 1;  // position of horse no
	private static final int COLUMNINDEX_HORSE    = 2;  // position of horse name
	private static final int COLUMNINDEX_RIDER    = 3;  // position of rider
	private static final int COLUMNINDEX_TEAM     = 4;  // position of rider team
	private static final int COLUMNINDEX_1stRESULT= 5;  // position of first result value
	/**
	 * Not final because it depends on how many values the round's Result has: first diff column =
	 * 5 + noOfValues; for example 3 values put the diffs at 8 to 10.
	 */
	private int COLUMNINDEX_1stDIFF               ;  // position of first result diff col 

	// Drag and Drop
	private DragSource dragSource;                    // DragSource and
	private DragGestureListener dragListener;         // the associated Listener in case we are the Drag Source
	private DropTarget dropTarget;                    // DropTarget and 
	private DropTargetListener dropListener;          // the associated Listener in case we are the Drop Target
	/** Shared by all rides tables, so a drop in one table clears the drag start of another. */
	private static RidesTable dragSourceTable;

	/**
	 * The round must hold at least one ride, since the result columns are built from ride 0's
	 * Result and all rides are assumed to have the same number of values.
	 */
	RidesTable(Round round) {
		this.rnd=round;
		this.columnTitles=new ArrayList< String>();
		this.columnEditable=new ArrayList< Boolean>();
		this.columnComparator=new ArrayList< Object>();
		this.model=new Model();
		setModel(this.model);
		createRideColumns(round.getRide(0));
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addMouseListenerToTableHeader();
		
		// compute viewport size
		int width = this.getColumnModel().getTotalColumnWidth();
		// Example: 10 rides at 16 px row height give (10 + 1) * 16 + 4 = 180 px; the extra row is
		// room for the header.
		int height = (getRowCount() + 1) * getRowHeight() + 4;  // add 4 pixel to ensure last row is not cut
		// From about 26 rides on at 16 px, the height is capped at 440 px and the table scrolls.
		if (height > 440) height = 440;
		this.setPreferredScrollableViewportSize(new Dimension(width, height));  
		initDragDropSupport();
		
		initKeyBindings();
		
		MainWin.jTableRegister.add(this);
	}

	/**
	 * The three lists are filled by model index, so titles, editable flags and comparators must be
	 * added in the same order as the COLUMNINDEX constants, or getValueAt and the header sort will
	 * point at the wrong column.
	 */
	private void createRideColumns(Ride ride) {
		
	final Color columnColor = new Color(0xEEEEEE);

	// start no
	this.columnTitles.add(COLUMNINDEX_START, "Start");
	this.columnEditable.add(COLUMNINDEX_START, false);
	DefaultTableCellRenderer startNoCellRenderer= new DefaultTableCellRenderer();
	startNoCellRenderer.setBackground(columnColor);
	startNoCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	startNoCellRenderer.setToolTipText("starting order");
	TableColumn column = new TableColumn(COLUMNINDEX_START, 30, startNoCellRenderer, null);
	this.addColumn(column);
	this.columnComparator.add(COLUMNINDEX_START, new RideStartNoComparator());
	
	// horseNo
	this.columnTitles.add(COLUMNINDEX_HORSENO, "HorseNo");
	this.columnEditable.add(COLUMNINDEX_HORSENO, false);
	DefaultTableCellRenderer horseNoCellRenderer= new DefaultTableCellRenderer();
	horseNoCellRenderer.setBackground(columnColor);
	horseNoCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	horseNoCellRenderer.setToolTipText("..th rider on horse number..");
	column = new TableColumn(COLUMNINDEX_HORSENO, 60, horseNoCellRenderer, null);
	this.addColumn(column);
	this.columnComparator.add(COLUMNINDEX_HORSENO, new RideHorseNoComparator());
	
	
	// horse
	this.columnTitles.add(COLUMNINDEX_HORSE, "Horse");
	this.columnEditable.add(COLUMNINDEX_HORSE, true);
	DefaultTableCellRenderer horseCellRenderer= new DefaultTableCellRenderer();
	horseCellRenderer.setToolTipText("enter horses name here");
	column = new TableColumn(COLUMNINDEX_HORSE, 110, horseCellRenderer, null);
	this.addColumn(column);
	this.columnComparator.add(COLUMNINDEX_HORSE, new RideHorseNoComparator());
	
	// Rider
	this.columnTitles.add(COLUMNINDEX_RIDER, "Rider");
	this.columnEditable.add(COLUMNINDEX_RIDER, true);
	DefaultTableCellRenderer riderCellRenderer= new DefaultTableCellRenderer();
	riderCellRenderer.setToolTipText("<html>enter riders bootNo or<br>drag a rider here to assign him to his horse");
	column = new TableColumn(COLUMNINDEX_RIDER, 170, riderCellRenderer, null);
	this.addColumn(column);
	this.columnComparator.add(COLUMNINDEX_RIDER, new RideRiderBootNoComparator());

	// Team
	this.columnTitles.add(COLUMNINDEX_TEAM, "Team");
	this.columnEditable.add(COLUMNINDEX_TEAM, false);
	DefaultTableCellRenderer teamCellRenderer= new DefaultTableCellRenderer();
	column = new TableColumn(COLUMNINDEX_TEAM, 90, teamCellRenderer, null);
	this.addColumn(column);
	this.columnComparator.add(COLUMNINDEX_TEAM, new RideTeamComparator());

	// Results - one editable column per result value
	int columnIndex=COLUMNINDEX_1stRESULT;
	final Result result= ride.getResult();
	
	JTextField jtf = new JTextField();
	jtf.setHorizontalAlignment(JTextField.RIGHT);
	jtf.setBorder(BorderFactory.createEmptyBorder());
		DefaultCellEditor cellEditor = new DefaultCellEditor(jtf);
		for (int r = 0; r < result.noOfValues(); r++) {
			this.columnTitles.add(columnIndex, result.getDescription(r));
			this.columnEditable.add(columnIndex, true);
			DefaultTableCellRenderer cellRenderer= new DefaultTableCellRenderer();
			cellRenderer.setHorizontalAlignment(JTextField.RIGHT);
			cellRenderer.setToolTipText("<html>enter result of ride here<br>'e' for eliminate<br>'r' for retired during ride<br>'h' for renounced for horse<br>'n' no (team) ranking");
			column = new TableColumn(columnIndex, 57, cellRenderer, cellEditor);
			this.addColumn(column);
			this.columnComparator.add(columnIndex, new RideResultComparator());
			columnIndex++;
		}
		
		// Set after the result loop so that it equals COLUMNINDEX_1stRESULT + noOfValues; the
		// model uses it as the split between result and diff columns.
		this.COLUMNINDEX_1stDIFF=columnIndex;	
		// difference columns, not editable
		for (int r = 0; r < result.noOfValues(); r++) {
			String txt=result.getDescription(r);
			this.columnTitles.add(columnIndex, txt + "Diff");
			this.columnEditable.add(columnIndex, false);
			DefaultTableCellRenderer cellRenderer= new DefaultTableCellRenderer();
			cellRenderer.setBackground(columnColor);
			cellRenderer.setHorizontalAlignment(JTextField.RIGHT);
			cellRenderer.setToolTipText("difference to best rider on same horse");
			column = new TableColumn(columnIndex, 57, cellRenderer, null);
			this.addColumn(column);
			this.columnComparator.add(columnIndex, new RideDifferenceComparator());
			columnIndex++;
		}
	}
	
	/**
	 * The result text must parse as a double, and a style mark below 3.5 asks the user for
	 * eliminated or retired, set as if typed ("e", "r"); choosing to keep the value or closing the
	 * dialog leaves it unchanged.
	 */
	private void checkSmallStyleResult(final Result result, final Ride ride) {
		if(rnd.resultType.equals("Style")){
			if(result.getState() == 0){
				if(Double.parseDouble(result.toString()) < 3.5){
					switch (MessageWindow.showResultTooSmall(result)) {
					case 0:
						ride.getResult().set(0, "e");
						break;
					case 1:
						ride.getResult().set(0, "r");
						break;
					}
				}
			}
		}
	}

	/**
	 * A rider may start only once per round: the earlier ride is cleared before the rider is set.
	 * Rider.notDefined skips the check, so any number of rides may stay empty. Returns false only
	 * if the user cancels a drag or closes its dialog.
	 */
	private boolean setRider_CheckDuplicate(final Ride ride, final Rider newRider,boolean isDrag) {
		// check duplicate starting in round
		if(newRider != Rider.notDefined){
			Ride rdx = rnd.findRider(newRider);
			if (rdx != null){
				if (isDrag) {
					String msg = "Rider " + newRider.bootNo + " \"" + newRider.fullName()
							+ "\" is already used at StartNo " + rdx.startNo
							+ " in " + rnd.name
							+ "\nDelete the above occurrence and use rider at new position?";
					if (JOptionPane.showConfirmDialog(MainWin.self, msg, "Duplicate Rider in Round", JOptionPane.OK_CANCEL_OPTION)
							!= JOptionPane.OK_OPTION) {
						return false;
					}
				}
				// Reached without asking when isDrag is false, so typed input and drags inside the
				// same table move the rider silently.
				rdx.setRider(Rider.notDefined);
			}
		}
		
		ride.setRider(newRider);
		model.fireTableDataChanged();
		MainWin.fileHandling.dataChanged();
		return true;
	}

	/**
	 * Set up drag and drop support
	 */
	private void initDragDropSupport() {
		this.dragSource = new DragSource();
		this.dragListener = new DragRiderListener();
		this.dragSource.createDefaultDragGestureRecognizer(
				this,
				DnDConstants.ACTION_MOVE,
				this.dragListener);

		this.dropListener = new DropRiderListener();
		this.dropTarget = new DropTarget(this, this.dropListener);
	}

	/**
	 * Capture clicks on table header to sort rides.
	 */
	private void addMouseListenerToTableHeader() {
		this.setColumnSelectionAllowed(false);

		MouseAdapter listMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				TableColumnModel columnModel = getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column     = convertColumnIndexToModel(viewColumn);
				// Only single clicks on a real column sort; -1 means the click was past the last
				// column.
				if (e.getClickCount() != 1 || column == -1) {
					return;
				}
				NamedComparator comp= (NamedComparator) columnComparator.get(column);
				if(comp == null) return;
				logger.info("Sorting rides by " + comp.getOrderName() + " ...");
				rnd.sortRides(comp);
				model.fireTableDataChanged();
			}
		};

		final JTableHeader th = this.getTableHeader();
		th.setToolTipText("click to sort by this column");
		th.addMouseListener(listMouseListener);
	}

	private void initKeyBindings() {
		// the delete key clears the selected cells
		InputMap im = self.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = self.getActionMap();
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        am.put("delete", new AbstractAction() {
        	@Override
			public void actionPerformed(ActionEvent e) {
        		int[] rows= self.getSelectedRows();
        		int[] cols=self.getSelectedColumns();
        		for (int row:rows) {
        			for (int col:cols) {
        				// Empty selections give no rows; the check also keeps negative indices
        				// from reaching the conversion calls.
        				if (row<0||col<0) continue;
        				int modelRow=self.convertRowIndexToModel(row);
        				int modelCol=self.convertColumnIndexToModel(col);
        				// An empty string goes through setValueAt, so clearing uses the same paths
        				// as typing: the horse name is emptied and a result is set to its empty
        				// value.
        				self.getModel().setValueAt("", modelRow, modelCol);
        			}
        		}
        	}
        });
	}

	/**
	 * The model holding the data of the table.
	 */
	@SuppressWarnings("serial")
	public class Model extends AbstractTableModel {
		@Override
		public int getColumnCount() {
			return columnTitles.size();
		}

		@Override
		public int getRowCount() {
			return rnd.noOfRides();
		}

		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			final Ride ride = rnd.getRide(rowIndex);

			switch (columnIndex) {
				case COLUMNINDEX_START:
					return ride.startNo;
				case COLUMNINDEX_HORSENO:
					return Fmt.toOrdinal(ride.riderOnHorse) + " on " + Fmt.propFontExtL(ride.getHorse().getHorseNo());
				case COLUMNINDEX_HORSE:
					return ride.getHorse().name;
				case COLUMNINDEX_RIDER:
					Rider rider=ride.getRider();
					if (rider==Rider.notDefined) {
						return "";
					} else {
						return " " + Fmt.propFontExtL(Integer.toString(rider.bootNo)) + "  " +  rider.firstName + " " + rider.getLastName();
					}
				case COLUMNINDEX_TEAM:
					return ride.getRider().getTeam().name;
			}
			
			Result result = ride.getResult();

			if (COLUMNINDEX_1stRESULT <= columnIndex
			  && columnIndex < COLUMNINDEX_1stDIFF) {
				return result.toString(columnIndex - COLUMNINDEX_1stRESULT);
			} else if (COLUMNINDEX_1stDIFF <= columnIndex) {
				return result.diffToString(columnIndex - COLUMNINDEX_1stDIFF);
			}

			return null;
		}

		@Override
		public String getColumnName(final int column) {
			return columnTitles.get(column);
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			return columnEditable.get(columnIndex);
		}

		@Override
		public void setValueAt(final Object newValue,
				final int rowIndex, final int columnIndex) {

			final Ride ride = rnd.getRide(rowIndex);
			String v = ((String) newValue).trim();

			switch (columnIndex) {
				case COLUMNINDEX_HORSE:  // take direct input in horse column
					ride.getHorse().name = v;
					break;

				case COLUMNINDEX_RIDER:   // take direct input in rider column

					// Only the first word is read as a boot number, so "12 Miller" finds rider 12.
					try {
						// this is to allow to use a name separator
						int idx = v.indexOf(' ');
						if (idx < 0) {
							idx = v.length();
						}
						
						String s = v.substring(0, idx);
						
						// Blank input clears the rider, but parseInt("") then throws and is
						// logged, which also ends the case.
						if(s.isEmpty()){
							ride.setRider(Rider.notDefined);
						}
						
						Rider r = Competition.findRiderByBootNo(Integer.parseInt(s));
						
						// warn if the rider is not among the qualified riders of the previous round
						try {
                            // getLevel()-2 is taken as the previous round's index; in the first
                            // round the lookup throws, and the catch below lets any rider through.
                            if(!rnd.getDiscipline().getRound(rnd.getLevel()-2).getQualifiedRiders().contains(r)){
                            	int incorrectRider = MessageWindow.showRiderNotInNextRound(r,rnd);
                            	System.out.println(incorrectRider);
                            	if(incorrectRider == JOptionPane.YES_OPTION){
                            		r = null;
                            	}
                            }
                        } catch (Exception e) {
                            logger.warn(e.getMessage(), e);
                        }
						
						// r is null if no boot number matched or the user chose "Clear Rider";
						// reassigning the same rider is a no-op.
						if (r != null && r != ride.getRider()) {
							setRider_CheckDuplicate(ride, r, false);
						}
						break;   

					} catch (NumberFormatException ex) {
						logger.warn(ex.getMessage(), ex);
					}
					break;

				default:  // all other cases are results
					Result res = ride.getResult();
					if (columnIndex < COLUMNINDEX_1stRESULT
							|| columnIndex >= COLUMNINDEX_1stDIFF)
						break;
					// The model column minus COLUMNINDEX_1stRESULT is the value index; the follow-up
					// checks run only when set reports success.
					if (ride.getResult().set(columnIndex - COLUMNINDEX_1stRESULT, v)) {
						if(Competition.isCHU_GER()){ checkSmallStyleResult(res,ride); }
						List<Ride> rides = rnd.assignDiffsForHorse(ride.getHorse());
						// More than one ride sharing the best result on a horse needs a decision
						// by the user: in the final it means no winner, in earlier rounds it
						// affects qualification.
						if(rides.size() > 1){
							if(rnd.isLastRound()){
								JOptionPane.showMessageDialog(MainWin.self, "Confirm no rider finished the final round?\n\n"
										+ "If true, all riders of the round will be ranked last in this round.\n"
										+ "If false, correct the result that one rider wins the round."
										, "Warning", JOptionPane.WARNING_MESSAGE);
							}else {
								String ridesString = "" + rides.size() + " rides with the best and equal result:\n\n";
								for (int i = 0; i < rides.size(); i++) { ridesString += rides.get(i)+"\n"; }
								String warningMessage = ridesString+"\nModify the result of the eventually non-qualified rider(s) so that\n"+
										"he/she/they will be ranked before all other non-qualified riders, i.e.\n"+
										"their result is only slightly worse than that of the qualified rider.\n"+
										"(See rules for \"best and equal results\")\n";
								JOptionPane.showMessageDialog(MainWin.self, warningMessage, "Warning", JOptionPane.WARNING_MESSAGE);
							}
						}
					}
					
					if (columnIndex == COLUMNINDEX_1stDIFF) {
					}
					break;
			}
			fireTableDataChanged();
			MainWin.fileHandling.dataChanged();
		}
	}

	/**
	 * DragGestureListener is a part of Drag and Drop support.
	 *
	 */
	final class DragRiderListener implements DragGestureListener {

		@Override
		public void dragGestureRecognized(final DragGestureEvent e) {
			// filter out columns not containing the riders
			int col = self.columnAtPoint(e.getDragOrigin());
			if (self.convertColumnIndexToModel(col) != COLUMNINDEX_RIDER) {
				return;
			}

			// The selection is cleared because JTable would otherwise extend it while the mouse
			// drags.
			clearSelection();  // JTable handles drag'n'drop and selection at the same time
			dragSourceTable = self;
			int row = self.rowAtPoint(e.getDragOrigin());
			Ride ride = rnd.getRide(row);
			Rider rider = ride.getRider();
			// An unassigned ride holds Rider.notDefined, not null, so empty rider cells can still
			// be dragged.
			if (rider == null) return;
			MainWin.dndObject = rider;
			
			// empty transferable; the rider itself is passed via MainWin.dndObject
			StringSelection transferable = new StringSelection("");  
			dragSource.startDrag(e, DragSource.DefaultMoveDrop, transferable, null);
		}
	}

	/**
	 * DropTargetListener is a part of Drag and Drop support.
	 *
	 */
	final class DropRiderListener extends DropTargetAdapter {

		/**
		 * Process the drop event.
		 */
		@Override
		public void drop(DropTargetDropEvent e) {
			Rider rider = (Rider) MainWin.dndObject;
			int row = self.rowAtPoint(e.getLocation());
			Ride ride = rnd.getRide(row);
			// The drop is confirmed before the duplicate dialog, so cancelling that dialog does
			// not undo the completed drag on the platform side.
			e.getDropTargetContext().dropComplete(true);
			setRider_CheckDuplicate(
					ride, 
					rider, 
					self != dragSourceTable);  // for drag within table, suppress warning on duplicate rider use to avoid cumbersome steps in duplicate rider removing 
			// Reset so a later drop from another table is not taken as coming from this one.
			dragSourceTable=null;
		}
	}
}
