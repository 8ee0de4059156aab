/*
 * A scroll pane holds a JTable listing the rounds of one Discipline, one row per round, with
 * columns for id, name, rides, horses, horses per group, result type, first horse number and an
 * open button. The inner Model reads and writes Round fields directly, checks horse counts and
 * group sums, and after each edit redraws the whole table and marks the data as changed. Clicking
 * the last column creates an empty starting order for a round without rides, then opens that
 * round's RoundWindow or brings an already open one to the front. setDiscipline swaps the
 * discipline being shown after ending any edit that is in progress.
 */
package aquilo.gui;

import aquilo.entity.Discipline;
import aquilo.entity.Round;
import aquilo.util.Fmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h2>Define Round properties</h2>
 */
class RoundsTable extends JScrollPane
                         implements SwingConstants
{
   Discipline discipl;
   JTable table;
     
   /**
    * The last entry, null, gives the button column an empty header. Its position also defines
    * openButtonColumn.
    */
   static String[] titles =
   {
     "ID",
     "Name",
     "Riders",
     "Horses",
     "HoPerGrp",
     "Result",
     "FirstHoNo",
     null  // If you change ColumnNames.. dont forget this one
   };
   
   /**
    * These flags only apply to rounds that have no rides yet. After that, isCellEditable allows
    * only the Name column.
    */
   static boolean[] editable =
   {
     false,  // ID
     true,   // Name
     true,   // Riders
     true,   // Horses
     true,   // HoPerGrp
     true,   // Result
     true,   // FirstHoNo
     false   // initialise starting order
   };
   
   /**
    * Preferred column widths in pixels. Like the alignment and tooltip arrays, this needs one
    * entry for every column in titles.
    */
   static int[] columnPreferredWidth = { 25, 150, 25, 25, 40, 43, 40, 50 };
   /**
    * SwingConstants alignment of each column.
    */
   static int[] columnAlignement = { CENTER, LEFT, CENTER, CENTER, LEFT, CENTER, CENTER, LEFT };
   
   static String [] columnTipText =
   {
           "Round ID",
           "Round description, always editable",
           "Number of ride(r)s in this round",
           "Number of horses in this round",
           "<html>Multiple horse groups per round:<br>" +
           "Number of horses per group separated by commas.<br>" +
           "Example: 15 horses in first round = 6,6,3",
           "Result type: Style, FaultsStyle or FaultsTime",
           "Number of first horse in this round",
           "Open round window with starting order"
   };

   /**
    * This is 7, the index of the last column, which holds the Create/Open button.
    */
   static final int openButtonColumn = titles.length-1;

   /**
    * Zero insets remove the scroll pane's border padding around the table.
    */
   public Insets getInsets()
   {
    return new Insets( 0, 0, 0, 0 );
   }

   public RoundsTable( Discipline discipl )
   {
     this.discipl = discipl;

     table = new JTable( new Model() );

     table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

     TableColumnModel columnModel = table.getColumnModel();
     // The loop runs over the model's columns, so each per-column array must have at least
     // titles.length entries.
     for ( int i = 0; i < table.getModel().getColumnCount(); i++ )
     {
       TableColumn column = columnModel.getColumn( i );
       column.setPreferredWidth( columnPreferredWidth[i] );
       if ( i != openButtonColumn )
       {
         DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
         // The ID column is drawn on a light gray background.
         if ( i == 0 ) dtcr.setBackground( Color.lightGray );
         dtcr.setHorizontalAlignment( columnAlignement[i] );
         dtcr.setToolTipText( columnTipText[i] );
         column.setCellRenderer( dtcr );
       }
       else
       {
         // The button column gets its own renderer, so it takes no tooltip or alignment from the
         // arrays.
         OpenButtonRenderer obr = new OpenButtonRenderer();
         column.setCellRenderer( obr );
       }
     }
     
     // Create ResultType selection combo box
     TableColumn column = table.getColumnModel().getColumn(5);
     // The combo box offers the three result type names. The chosen String arrives in
     // Model.setValueAt as column 5.
     JComboBox cbf = new JComboBox();
     cbf.addItem( "Style" );
     cbf.addItem( "FaultsStyle" );
     cbf.addItem( "FaultsTime" );
     column.setCellEditor( new DefaultCellEditor( cbf ) );
      
     table.addMouseListener( new OpenClickedAction() );
      
     setViewportView( table );
     
     MainWin.jTableRegister.add( table );
   }
    
   public void setDiscipline( Discipline d )
   {
     // Ending an edit in progress commits its value to the current discipline's round before the
     // model switches. Without this, the pending value would be written to a row of the new
     // discipline.
     CellEditor ce = table.getCellEditor();
     if ( ce != null )
       ce.stopCellEditing();
        
     this.discipl = d;
     ((AbstractTableModel)table.getModel()).fireTableDataChanged();
   }
    
   public Dimension getPreferredSize()
   {
     // The height is (rows plus a header row) times the row height, plus one. For example, 4
     // rounds with a row height of 16 give 5*16+1 = 81 pixels. The width is fixed at 600.
     int height = (table.getRowCount() + 1) * table.getRowHeight() + 1;
     return new Dimension( 600, height );
   }
        
   private static void showCheckStartingOrderMsg( Round rnd )
   {
     // Rounds with a level above 2 get no reminder.
     if ( rnd.getLevel() > 2 ) return;
     
     String msg =
"Before entering any data into the round check if the\n"+
"\n"+
"    RESULT TYPE is correct for this round (Result)\n"+
"\n"+
"    HORSE NUMBERS are as expected (FirstHoNo)\n"+
"    Examples for 2nd round: 1,2,3,4 or 13,14,15,16 or 20,21,22,23\n"+
"\n"+
"    GROUPS OF HORSES (ABTEILUNGEN) are distributed correctly (HoPerGrp)\n"+
"    Example for 1st round: 15 horses = 6+9 = 9+6 = 6+6+3 = ...\n"+
"\n"+
"If necessary click Reset Round and adjust the appropriate values in \n"+
"the Define Rounds table before re-creating the round.\n";
      
     JOptionPane.showMessageDialog( MainWin.self, msg,
              "Check Starting Order!", JOptionPane.INFORMATION_MESSAGE );
   }
   
   /***************************************************************************/
   
   private static boolean twoHorsesInFinal( Round rnd )
   {
     // This returns true only for the final round with more than one horse, after showing the
     // message. The caller then creates nothing.
     if ( rnd.getDiscipline().getNextRound( rnd ) == null )   // Final round
     {
       if( rnd.noOfHorses > 1 )
       {
         String msg =
"You have specified two horses for the final.\n" +
"There are many ways of combining the two results per rider and\n" +
"the program can not know them all. Please specify only one horse\n" +
"and add the results manually.\n" +
"\n" +
"Remember for dressage: Freestyle and compulsory should be\n" +
"converted to percent before they are added.\n";
          
         JOptionPane.showMessageDialog( MainWin.self, msg,
                  "Combine results for 2 horses in final",
                  JOptionPane.INFORMATION_MESSAGE );
         return true;
       }
     }
     return false;
   }
   /***************************************************************************/
   
   class OpenClickedAction extends MouseAdapter
   {
    private static final Logger logger = 
            LoggerFactory.getLogger( OpenClickedAction.class );

    public void mouseClicked( MouseEvent e )
    {  
      // Clicks in any column other than the button column are ignored, so ordinary cell editing is
      // unaffected.
      int col = table.columnAtPoint( e.getPoint() );
      if ( col != openButtonColumn ) return;

      //--------------------
      // which row? Where ?
      //--------------------
      int row = table.rowAtPoint( e.getPoint() );
 
      // New windows are placed in a cascade by row: row 0 at (2,2), row 1 at (12,62), row 2 at
      // (22,122).
      int x = 2 + row * 10;
      int y = 2 + row * 60;
      
      // Create/Open round window
      Round rnd = discipl.getRound( row );

      // This is recorded before the order is created, so the check reminder after opening appears
      // only for a newly created round.
      boolean newStartingOrder = ( rnd.noOfRides() == 0 );
      if( newStartingOrder )
      {
        if ( twoHorsesInFinal( rnd ) ) return;
        
        try
        {
          // If creation fails, the message is shown as "Invalid Value" and no window opens.
          rnd.createEmptyStartingOrder();
        }
        catch( Exception ex )
        {
          logger.warn( ex.getMessage(), ex );

          JOptionPane.showMessageDialog( MainWin.self, ex.getMessage(),
             "Invalid Value", JOptionPane.ERROR_MESSAGE );
          return;
        }               
      }

      // Bring an already open window of this round to front
      JInternalFrame[] frames = MainWin.rndDesktop.getAllFrames();
      // The window title is the round name; a name contained in another round's name does not
      // match.
      for ( int i = 0; i < frames.length; i++ )
        if ( frames[i].getTitle().equals( rnd.name ) )
          {
            frames[i].moveToFront();
            return;
          }
                 
      logger.info( "Opening round: " + rnd.getId() );

      // The new window is added to the desktop, placed, raised and then shown.
      RoundWindow roundWin = new RoundWindow( rnd );
      MainWin.rndDesktop.add( roundWin );
      roundWin.setLocation( x, y );
      roundWin.moveToFront();
      roundWin.setVisible( true );
      
      // The reminder appears only after the new window is visible.
      if ( newStartingOrder )
          RoundsTable.showCheckStartingOrderMsg( rnd );

   } // all clicks
  }

  /***************************************************************************/
  
  public class Model extends AbstractTableModel
  {
    private static final Logger logger = 
            LoggerFactory.getLogger( Model.class );

    public int getColumnCount()
    {
      // The null button column is counted as a column too.
      return titles.length;
    }
    
    public int getRowCount()
    {
      return discipl.getNoOfRounds();
    }
    
    public Object getValueAt( int row, int col )
    {
      Round round = discipl.getRound( row );
      
      switch ( col )
      {
        case  0: return round.getId();
            
        // An ignored round shows a placeholder in place of its name, but editing this cell still
        // sets round.name.
        case  1: return round.isIgnoredForRanking() ? "[temporarily ignored " +
        		                                          "for ranking]"
                                                    : round.name;
           
        case  2: return round.noOfRides;
        case  3: return round.noOfHorses;
        // The horse groups are shown as a list formatted by Fmt.
        case  4: return Fmt.intArrayToString( round.horsesPerGroup ); 
        case  5: return round.resultType;
        case  6: return round.firstHorseId;
        case  7: return null;  // initialize start order
        default: return null;
      }
    }
    
    public String getColumnName( int col )
    {
      return titles[col];
    }
    
    public boolean isCellEditable( int row, int col )
    {
      // Only the name of an already created round stays editable
      if ( discipl.getRound( row ).noOfRides() == 0 )
        return editable[col];
      else
         if ( col == 1) return true;
      
      return false;
    }
   
    public void setValueAt( Object value, int row, int col )
    {
      Round round = discipl.getRound( row );
      try
      {
        switch ( col )
        {
          case  0: break;
            
          case  1: round.name  = (String) value;
                   break;
                   
          // Without a getColumnClass override, the default editor hands over Strings. Text that is
          // not a number throws NumberFormatException, which is only logged, and the field keeps
          // its old value.
          case  2: round.noOfRides = Integer.parseInt( (String) value );
                   break;

          case  3:
            int noOfH = Integer.parseInt( (String) value );
            // The new horse count is checked against the ride count before any field changes.
            // Setting it also resets the groups to a single group holding all horses, for example
            // 12 becomes {12}.
            Round.checkRidersDivisibleByHorses( round.noOfRides, noOfH );
                   round.noOfHorses = noOfH;
                   round.horsesPerGroup = new int[1];
                   round.horsesPerGroup[0] = round.noOfHorses;
                   break;

          case  4:
            // For example, "6,6,3" is parsed to {6,6,3} and passed to Round.checkSum with
            // noOfHorses 15 before it replaces horsesPerGroup.
            int [] iarr = Fmt.parseIntList( (String) value );
            Round.checkSum( iarr, round.noOfHorses );
                   round.horsesPerGroup = iarr;
                   break;
            
          case  5: round.resultType = (String) value;
                   break;
            
          case  6: round.firstHorseId = (String) value;
                   break;
        }
      }
      catch ( NumberFormatException ex )
      {
        // A bad number only writes a warning to the log, with no dialog.
        logger.warn( "Number Format Exception ", ex );
      }
      catch ( Exception ex )
      {
        logger.warn( "General Exception ", ex );
        JOptionPane.showMessageDialog( MainWin.self, ex.getMessage(),
                "Invalid Value", JOptionPane.ERROR_MESSAGE );
      }
      
      logger.trace( "{}", round );

      // This runs even after a failed edit, so the table redraws the unchanged value and the data
      // is still marked as changed.
      fireTableDataChanged();
      MainWin.fileHandling.dataChanged();
    }
    
   }
   /***************************************************************************/
   
   class OpenButtonRenderer extends JButton
                               implements TableCellRenderer
   {
    public Component getTableCellRendererComponent( JTable table,
                           Object value, boolean isSelected, boolean hasFocus,
                           int rowIndex, int vColIndex )
    {
      // Called every time the cell needs to be re-rendered.
      setText( discipl.getRound(rowIndex).noOfRides() == 0 ? "Create":"Open" );
      // One button instance is returned for every row. Only its text is set per call, to "Create"
      // or "Open".
      return this;
    }
   } 
   
} /* class RoundsTable */
