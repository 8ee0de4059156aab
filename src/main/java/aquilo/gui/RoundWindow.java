/*
 * An internal frame shows one round's rides in a RidesTable, with buttons to print the drawing of
 * lots, print selected or all rides as HTML, delete selected rides, reset riders or reset the
 * whole round. The frame listens to the table's selection to switch the "Print Selected" and
 * "Delete Selected" buttons on and off. Each button's listener works on rt.rnd and then calls
 * fireTableDataChanged on rt.model so the table redraws. Some listeners also tell MainWin's
 * desktop, file handling or rounds definition panel about the change.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.htmlout.DrawingLots;
import aquilo.htmlout.RoundListing;
import aquilo.util.WebBrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h2>Round result (and rider placing) window</h2>
 */
public final class RoundWindow extends JInternalFrame
                           implements ListSelectionListener
{
  private static final Logger logger = 
      LoggerFactory.getLogger( RoundWindow.class );
  
  /**
   * The inner listener classes use self to reach this frame, because inside them "this" means the
   * listener.
   */
  RoundWindow self = this;
  RidesTable rt;
  JScrollPane sp;
  JButton selPrintBut;
  JButton delBut;

  public RoundWindow( Round rnd )
  {
    // The round name becomes the frame title, and RoundsTable matches open frames by exactly this
    // title. The four flags make the frame resizable, closable, maximizable and iconifiable.
    super( rnd.name, true, true, true, true );

     Container c = getContentPane();
     c.setLayout( new BorderLayout() );
      
     rt = new RidesTable( rnd );
     rt.getSelectionModel().addListSelectionListener( this );
     sp = new JScrollPane( rt );
     c.add( sp, BorderLayout.CENTER );
     
     JPanel panel = new JPanel();
     c.add( panel, BorderLayout.SOUTH );

     /* ------------------- Buttons ------------------- */

     JButton but = new JButton( "Print Lots" );
     but.addActionListener( new PrintLotsAction() );
     panel.add( but );

     selPrintBut = new JButton( "Print Selected" );
     selPrintBut.addActionListener( new RidesToHtmlAction() );
     // This button stays disabled until valueChanged sees a non-empty selection.
     selPrintBut.setEnabled( false );
     panel.add( selPrintBut );
     
     but = new JButton( "Print All" );
     but.addActionListener( new RidesToHtmlAction() );
     panel.add( but );
     
     // The delete button is only created when the round has more rides than
     // Competition.noOfRiders(). Otherwise delBut stays null, so every later use of it checks for
     // null first.
     if ( rnd.noOfRides() > Competition.noOfRiders() )
     {
       delBut = new JButton( "Delete Selected" );
       delBut.addActionListener( new DeleteRidesAction() );
       delBut.setEnabled( false );
       panel.add( delBut );
     }
     
     but = new JButton( "Reset Riders" );
     but.addActionListener( new DeleteRidersAction() );
     panel.add( but );
     
     but = new JButton( "Reset Round..." );
     but.addActionListener( new DeleteRoundAction() );
     panel.add( but );

     pack();
   }
   
   public void valueChanged( ListSelectionEvent e )
   {
     // Events fired while the user is still dragging a selection are skipped, so the buttons are
     // updated once, for the final selection.
     if (e.getValueIsAdjusting()) return;
    
     if ( rt.getSelectionModel().isSelectionEmpty() )
     {
       selPrintBut.setEnabled( false );
       if( delBut != null ) delBut.setEnabled( false ); 
     }
     else
     {
       selPrintBut.setEnabled( true );
       if( delBut != null )
       {
         // The ride count is checked again, because deleting rides may already have brought it
         // down to the number of riders.
         if ( rt.rnd.noOfRides() > Competition.noOfRiders() )
           delBut.setEnabled( true );
       }
     }
   } /* valueChanged() */
   
   
   class PrintLotsAction implements ActionListener
   {
     public void actionPerformed( ActionEvent e )
     {
       try
       {
         File f = DrawingLots.writeHtmlFile( rt.rnd );
         // The table is refreshed after the lots file is written and before the browser opens it.
         rt.model.fireTableDataChanged();
         WebBrowser.open( f );
       }
       catch( Exception ex )
       {
         logger.warn( ex.getMessage(), ex );
         JOptionPane.showMessageDialog( MainWin.self, ex.getMessage(),
           "Error", JOptionPane.ERROR_MESSAGE );
       }
     }
   }
   
   class RidesToHtmlAction implements ActionListener
   {
     public void actionPerformed( ActionEvent e )
     {
       int [] rows = null;
       // "Print Selected" and "Print All" share this listener class and are told apart by the
       // event source. For "Print All", rows stays null and is passed on as null.
       if ( e.getSource() == selPrintBut )
          rows = rt.getSelectedRows();
    
       try
       {
         WebBrowser.open( RoundListing.writeHtmlFile( rt.rnd, rows ) );
       }
       catch( NullPointerException ex )
       {
         // A NullPointerException is only logged. Any other failure is also shown to the user in
         // an error dialog.
         logger.warn( ex.getMessage(), ex );
       }
       catch( Exception ex )
       {
         logger.warn( ex.getMessage(), ex );
         JOptionPane.showMessageDialog( MainWin.self, ex.getMessage(),
           "Error", JOptionPane.ERROR_MESSAGE );
       }
     }
   }
   
   class DeleteRidesAction implements ActionListener
   {
     public void actionPerformed( ActionEvent e )
     {
       // The selected row indexes go straight to deleteRides, and the table is then redrawn from
       // the changed round.
       int [] rows = rt.getSelectedRows();
       rt.rnd.deleteRides( rows );
       rt.model.fireTableDataChanged();
       
       // The rounds definition panel is also refreshed after rides are deleted.
       MainWin.discipDefPanel.updateTable();
     }
   }
   
   class DeleteRidersAction implements ActionListener
   {
     public void actionPerformed( ActionEvent e )
     {
       // Each ride gets Rider.notDefined in place of its rider, and the rides themselves stay in
       // the round.
       for( int i = 0; i < rt.rnd.noOfRides; i++ )
         rt.rnd.getRide( i ).setRider( Rider.notDefined );
        
       rt.model.fireTableDataChanged();
     }
   }
   
   class DeleteRoundAction implements ActionListener
   {
     public void actionPerformed( ActionEvent e )
     {
       String title = "Reset round \"" + rt.rnd.name + "\" ?";
       String msg = 
"This will DELETE the complete round with all its horsenames, rider assignments and results.\n" +
"\n" +
"If you find that you have initialized this round with a bad number of riders, horses, etc. in the\n" +
"\"Define Rounds\" table click yes to allow changes of this rounds initialization parameters.";
        
       // Only a YES answer resets the round. Answering NO or closing the dialog leaves everything
       // unchanged.
       int iret = JOptionPane.showConfirmDialog( MainWin.self, msg,
               title, JOptionPane.YES_NO_OPTION );
       if( iret == JOptionPane.YES_OPTION )
       {
        rt.rnd.clearRides();
        rt.rnd.clearHorses();
        
        // The frame is hidden and removed from the desktop. A later click in the rounds table
        // therefore finds no frame with this title and builds a new window.
        self.setVisible( false );
        MainWin.rndDesktop.remove( self );
        // The data is marked as changed and the rounds table is refreshed after the reset.
        MainWin.fileHandling.dataChanged();
        MainWin.discipDefPanel.updateTable();
       }
     }
   }

   /**
    * This listener only redraws the table from the round's current data and changes nothing.
    */
   class UpdateAction implements ActionListener
   {
     public void actionPerformed( ActionEvent e )
     {
       rt.model.fireTableDataChanged();
     }
   }
   
         
} /* class RoundWindow */
