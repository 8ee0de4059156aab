/*
 * Collects the names and addresses of two style-prize winners, one for dressage and one for
 * jumping, in a modal dialog and stores them as one formatted text. getStilpreisData builds a
 * GridBag form of ten text fields kept in static fields, shows it in a JOptionPane dialog over
 * MainWin.self and blocks until the dialog is hidden. Its OK button hands the fields to
 * generateOutput, which checks both postcodes and writes the static result string that
 * getStilpreise returns. The static flag ignored carries the outcome from the button listeners
 * back to the blocked call.
 */
package aquilo.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All state is static, so every instance and every call of getStilpreisData shares the same fields
 * and result; each call replaces the ten text fields with new ones.
 */
public class StilpreisDialog {
	private static final Logger logger = LoggerFactory.getLogger(StilpreisDialog.class);

	/**
	 * Also read by getStilpreisData after the dialog closes, so a nested call started from the OK
	 * listener decides the value the outer call finally returns.
	 */
	private static boolean ignored; 			// Wird true, wenn Cancel gedrückt wird

	/**
	 * Written only by a successful generateOutput, so it stays null until the first valid OK and
	 * keeps its old text after a failed or cancelled attempt.
	 */
	private static String Stilpreisgewinner;

	/**
	 * The dressage fields are created anew in getStilpreisData and read by generateOutput through
	 * the OK listener.
	 */
	private static JTextField DRFirstname = null;
	private static JTextField DRLastname = null;
	private static JTextField DRStreet = null;
	private static JTextField DRZipCode = null;
	private static JTextField DRCity = null;
	
	/**
	 * The jumping fields mirror the dressage fields and are placed ten rows lower in the same grid
	 * columns.
	 */
	private static JTextField SJFirstname = null;
	private static JTextField SJLastname = null;
	private static JTextField SJStreet = null;
	private static JTextField SJZipCode = null;
	private static JTextField SJCity = null;
	
	@SuppressWarnings("serial")
	public boolean getStilpreisData() {

		JPanel mainPanel = new JPanel();												// Haupt Panel
		mainPanel.setLayout(new GridBagLayout());

		// One shared Insets with top 10, left 10, bottom 0 and right 10, so vertical spacing comes
		// only from the gap above each component.
		Insets inset = new Insets(10, 10, 0, 10);										// Definiert die Abstände der einzelnen Elemente

		JLabel titleLabel = new JLabel();												// Titellabel
		titleLabel.setText("Gewinner Stilpreise:");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 22));

		GridBagConstraints titleConstraints = new GridBagConstraints();					// Verknüpfungsart für das Titellabel (GridBag Layout)
		// GridBagLayout gives empty rows and columns zero size, so the sparse indices (columns 1
		// to 16, rows 0 to 14) only set order; the title spans columns 6 to 13.
		titleConstraints.gridx = 6;
		titleConstraints.gridy = 0;
		titleConstraints.gridwidth = 8;
		titleConstraints.anchor = GridBagConstraints.CENTER;
		titleConstraints.insets = new Insets(0, 0, 10, 0);

		mainPanel.add(titleLabel, titleConstraints);										// Titellabel einsetzen

		JLabel dressurLabel = new JLabel();												// Dressurlabel
		dressurLabel.setText("Dressur:");
		dressurLabel.setFont(dressurLabel.getFont().deriveFont(Font.BOLD, 16));

		GridBagConstraints dressurLabelConstraints = new GridBagConstraints();			//Verknüpfungsart für Label Dressur
		dressurLabelConstraints.gridx =1;
		dressurLabelConstraints.gridy =1;

		dressurLabelConstraints.anchor =GridBagConstraints.WEST;

		dressurLabelConstraints.insets =inset;
		mainPanel.add(dressurLabel, dressurLabelConstraints);

		JLabel drFirstnameLabel = new JLabel();											//Label Vorname Dressur
		drFirstnameLabel.setText("Vorname:");
		GridBagConstraints drFirstnameLabelConstraints = new GridBagConstraints();		//Verknüpfungsart
		drFirstnameLabelConstraints.gridx =7;
		drFirstnameLabelConstraints.gridy =1;

		drFirstnameLabelConstraints.anchor =GridBagConstraints.WEST;

		drFirstnameLabelConstraints.insets =inset;

		mainPanel.add(drFirstnameLabel, drFirstnameLabelConstraints);

		// Fourteen columns set the preferred width; HORIZONTAL fill can widen the field to the
		// width of its grid cells.
		DRFirstname = new JTextField();													// Textfeld Vorname Dressur
		DRFirstname.setColumns(14);

		GridBagConstraints drFirstnameConstraints = new GridBagConstraints();				// Verknüpfungsart
		drFirstnameConstraints.gridx = 9;
		drFirstnameConstraints.gridy = 1;
		drFirstnameConstraints.gridwidth = 2;
		drFirstnameConstraints.anchor =GridBagConstraints.WEST;
		drFirstnameConstraints.fill =GridBagConstraints.HORIZONTAL;
		drFirstnameConstraints.insets =inset;

		mainPanel.add(DRFirstname, drFirstnameConstraints);

		JLabel drLastnameLabel = new JLabel();											// Label Nachname Dressur 
		drLastnameLabel.setText("Nachname:");
		GridBagConstraints drLastnameLabelConstraints = new GridBagConstraints();		//Verknüpfungsart
		drLastnameLabelConstraints.gridx =12;
		drLastnameLabelConstraints.gridy =1;

		drLastnameLabelConstraints.anchor =GridBagConstraints.WEST;

		drLastnameLabelConstraints.insets =inset;

		mainPanel.add(drLastnameLabel, drLastnameLabelConstraints);

		DRLastname = new JTextField();													// Textfeld Nachname Dressur
		DRLastname.setColumns(14);

		GridBagConstraints drLastnameConstraints = new GridBagConstraints();			// Verknüpfungsart
		drLastnameConstraints.gridx = 14;
		drLastnameConstraints.gridy = 1;
		drLastnameConstraints.gridwidth = 3;
		drLastnameConstraints.anchor =GridBagConstraints.WEST;
		drLastnameConstraints.fill =GridBagConstraints.HORIZONTAL;
		drLastnameConstraints.insets =inset;

		mainPanel.add(DRLastname, drLastnameConstraints);

		JLabel drStreetLabel = new JLabel();											// Label Straße Dressur 
		drStreetLabel.setText("Straße:");
		GridBagConstraints drStreetLabelConstraints = new GridBagConstraints();			//Verknüpfungsart
		drStreetLabelConstraints.gridx =3;
		drStreetLabelConstraints.gridy =3;

		drStreetLabelConstraints.anchor =GridBagConstraints.WEST;

		drStreetLabelConstraints.insets =inset;

		mainPanel.add(drStreetLabel, drStreetLabelConstraints);

		DRStreet = new JTextField();													// Textfeld Straße Dressur
		DRStreet.setColumns(26);

		GridBagConstraints drStreetConstraints = new GridBagConstraints();				// Verknüpfungsart
		drStreetConstraints.gridx = 5;
		drStreetConstraints.gridy = 3;
		drStreetConstraints.gridwidth = 10;
		drStreetConstraints.anchor =GridBagConstraints.WEST;
		drStreetConstraints.fill =GridBagConstraints.HORIZONTAL;
		drStreetConstraints.insets =inset;

		mainPanel.add(DRStreet, drStreetConstraints);
		
		JLabel drZipCodeLabel = new JLabel();											// Label PLZ Dressur 
		drZipCodeLabel.setText("PLZ:");
		GridBagConstraints drZipCodeLabelConstraints = new GridBagConstraints();		//Verknüpfungsart
		drZipCodeLabelConstraints.gridx =3;
		drZipCodeLabelConstraints.gridy =5;

		drZipCodeLabelConstraints.anchor =GridBagConstraints.WEST;

		drZipCodeLabelConstraints.insets =inset;

		mainPanel.add(drZipCodeLabel, drZipCodeLabelConstraints);

		GridBagConstraints drZipCodeConstraints = new GridBagConstraints();				// Verknüpfungsart PLZ
		drZipCodeConstraints.gridx = 5;
		drZipCodeConstraints.gridy = 5;
		drZipCodeConstraints.gridwidth = 3;
		drZipCodeConstraints.anchor =GridBagConstraints.WEST;
		drZipCodeConstraints.fill =GridBagConstraints.HORIZONTAL;
		drZipCodeConstraints.insets =inset;

		// The postcode and city fields get no column count, so their width comes from the grid
		// cells they span and from the fill.
		DRZipCode = new JTextField();													// Textfeld PLZ Dressur

		mainPanel.add(DRZipCode, drZipCodeConstraints);

		// The city field is added before its label; with GridBagLayout only the constraints decide
		// position, not the order of add calls.
		GridBagConstraints drCityConstraints = new GridBagConstraints();				// Verknüpfungsart
		drCityConstraints.gridx = 10;
		drCityConstraints.gridy = 5;
		drCityConstraints.gridwidth = 5;
		drCityConstraints.anchor =GridBagConstraints.WEST;
		drCityConstraints.fill =GridBagConstraints.HORIZONTAL;
		drCityConstraints.insets =inset;

		DRCity = new JTextField();														// Textfeld Ort Dressur

		mainPanel.add(DRCity, drCityConstraints);

		JLabel drCityLabel = new JLabel();												// Labelfeld Ort Dressur 
		drCityLabel.setText("Ort:");

		GridBagConstraints drCityLabelConstraints = new GridBagConstraints();			//Verknüpfungsart
		drCityLabelConstraints.gridx =9;
		drCityLabelConstraints.gridy =5;

		drCityLabelConstraints.anchor =GridBagConstraints.WEST;

		drCityLabelConstraints.insets =inset;

		mainPanel.add(drCityLabel, drCityLabelConstraints);

		// Gleiche Konstruktion wie bei Dressur nur dass anstatt drX sjX verwendet wird!
		JLabel jumpLabel = new JLabel();
		jumpLabel.setText("Springen:");
		jumpLabel.setFont(jumpLabel.getFont().deriveFont(Font.BOLD, 16));

		GridBagConstraints jumpLabelConstraints = new GridBagConstraints();
		jumpLabelConstraints.gridx = 1;
		jumpLabelConstraints.gridy =10;

		jumpLabelConstraints.anchor =GridBagConstraints.WEST;

		jumpLabelConstraints.insets = inset;
		mainPanel.add(jumpLabel, jumpLabelConstraints);

		JLabel sjFirstnameLabel = new JLabel();
		sjFirstnameLabel.setText("Vorname:");

		GridBagConstraints sjFirstnameLabelConstraints = new GridBagConstraints();
		sjFirstnameLabelConstraints.gridx =7;
		sjFirstnameLabelConstraints.gridy =10;

		sjFirstnameLabelConstraints.anchor =GridBagConstraints.WEST;
		sjFirstnameLabelConstraints.insets =inset;

		mainPanel.add(sjFirstnameLabel, sjFirstnameLabelConstraints);

		SJFirstname = new JTextField();
		SJFirstname.setColumns(14);

		GridBagConstraints sjFirstnameConstraints = new GridBagConstraints();
		sjFirstnameConstraints.gridx = 9;
		sjFirstnameConstraints.gridy = 10;
		sjFirstnameConstraints.gridwidth = 2;
		sjFirstnameConstraints.anchor =GridBagConstraints.WEST;
		sjFirstnameConstraints.fill =GridBagConstraints.HORIZONTAL;
		sjFirstnameConstraints.insets =inset;

		mainPanel.add(SJFirstname, sjFirstnameConstraints);

		JLabel sjLastnameLabel = new JLabel();
		sjLastnameLabel.setText("Nachname:");

		GridBagConstraints sjLastnameLabelConstraints = new GridBagConstraints();
		sjLastnameLabelConstraints.gridx =12;
		sjLastnameLabelConstraints.gridy =10;

		sjLastnameLabelConstraints.anchor =GridBagConstraints.WEST;
		sjLastnameLabelConstraints.insets =inset;

		mainPanel.add(sjLastnameLabel, sjLastnameLabelConstraints);

		SJLastname = new JTextField();
		SJLastname.setColumns(14);

		GridBagConstraints sjLastnameConstraints = new GridBagConstraints();
		sjLastnameConstraints.gridx = 14;
		sjLastnameConstraints.gridy = 10;
		sjLastnameConstraints.anchor =GridBagConstraints.WEST;
		sjLastnameConstraints.fill =GridBagConstraints.HORIZONTAL;
		sjLastnameConstraints.insets =inset;

		mainPanel.add(SJLastname, sjLastnameConstraints);

		JLabel sjStreetLabel = new JLabel();
		sjStreetLabel.setText("Straße:");

		GridBagConstraints sjStreetLabelConstraints = new GridBagConstraints();
		sjStreetLabelConstraints.gridx =3;
		sjStreetLabelConstraints.gridy =12;

		sjStreetLabelConstraints.anchor =GridBagConstraints.WEST;
		sjStreetLabelConstraints.insets =inset;

		mainPanel.add(sjStreetLabel, sjStreetLabelConstraints);

		SJStreet = new JTextField();
		SJStreet.setColumns(26);

		GridBagConstraints sjStreetConstraints = new GridBagConstraints();
		sjStreetConstraints.gridx = 5;
		sjStreetConstraints.gridy = 12;
		sjStreetConstraints.gridwidth = 10;
		sjStreetConstraints.anchor =GridBagConstraints.WEST;
		sjStreetConstraints.fill =GridBagConstraints.HORIZONTAL;
		sjStreetConstraints.insets =inset;

		mainPanel.add(SJStreet, sjStreetConstraints);

		JLabel sjZipCodeLabel = new JLabel();
		sjZipCodeLabel.setText("PLZ:");

		GridBagConstraints sjZipCodeLabelConstraints = new GridBagConstraints();
		sjZipCodeLabelConstraints.gridx =3;
		sjZipCodeLabelConstraints.gridy =14;

		sjZipCodeLabelConstraints.anchor =GridBagConstraints.WEST;
		sjZipCodeLabelConstraints.insets =inset;

		mainPanel.add(sjZipCodeLabel, sjZipCodeLabelConstraints);

		GridBagConstraints sjZipCodeConstraints = new GridBagConstraints();
		sjZipCodeConstraints.gridx = 5;
		sjZipCodeConstraints.gridy = 14;
		sjZipCodeConstraints.gridwidth = 3;
		sjZipCodeConstraints.anchor =GridBagConstraints.WEST;
		sjZipCodeConstraints.fill =GridBagConstraints.HORIZONTAL;
		sjZipCodeConstraints.insets =inset;

		SJZipCode = new JTextField();

		mainPanel.add(SJZipCode, sjZipCodeConstraints);

		GridBagConstraints sjCityConstraints = new GridBagConstraints();
		sjCityConstraints.gridx = 10;
		sjCityConstraints.gridy = 14;
		sjCityConstraints.gridwidth = 5;
		sjCityConstraints.anchor =GridBagConstraints.WEST;
		sjCityConstraints.fill =GridBagConstraints.HORIZONTAL;
		sjCityConstraints.insets =inset;

		SJCity = new JTextField();

		mainPanel.add(SJCity, sjCityConstraints);

		JLabel sjCityLabel = new JLabel();
		sjCityLabel.setText("Ort:");

		GridBagConstraints sjCityLabelConstraints = new GridBagConstraints();
		sjCityLabelConstraints.gridx =9;
		sjCityLabelConstraints.gridy =14;

		sjCityLabelConstraints.anchor =GridBagConstraints.WEST;
		sjCityLabelConstraints.insets =inset;

		mainPanel.add(sjCityLabel, sjCityLabelConstraints);

		// Row 8 lies between the dressage rows (1 to 5) and the jumping rows (10 to 14), so the
		// separator divides the two groups.
		JSeparator separator = new JSeparator();
		GridBagConstraints separatorConstraints = new GridBagConstraints();

		separatorConstraints.gridx = 1;
		separatorConstraints.gridy = 8;
		separatorConstraints.gridwidth = 14;
		separatorConstraints.fill = GridBagConstraints.BOTH;
		separatorConstraints.insets = inset;

		mainPanel.add(separator, separatorConstraints);



		// Befehlserstellungsbereich

		final JOptionPane comandspane = new JOptionPane(mainPanel);
		// Because the options are components, JOptionPane shows these buttons but does not close
		// the dialog on a click; the listeners below hide it themselves.
		JButton savebutton = new JButton(" OK ");
		JButton exitbutton = new JButton("Cancel");
		comandspane.setOptions(new Object[] { savebutton, exitbutton});

		// createDialog returns a modal dialog placed relative to MainWin.self, so setVisible(true)
		// further down blocks until one of the listeners or the window frame hides it.
		final JDialog dialog = comandspane.createDialog(MainWin.self, "Gewinner Stilpreis");

		savebutton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Reads and checks all ten fields; on failure generateOutput has already shown the
				// error message before this returns false.
				boolean success = generateOutput(DRFirstname, DRLastname, DRStreet, DRZipCode, DRCity,
												 SJFirstname, SJLastname, SJStreet, SJZipCode, SJCity);
				
				if (!success) {
					// Bei ungültiger Eingabe wird der Dialog erneut angezeigt
					dialog.setVisible(false);
					// Hides this dialog and opens a new one with fresh empty fields; the outer
					// call resumes only after the inner dialog ends, and then returns the ignored
					// value the inner dialog left.
					getStilpreisData();
				}
				else {
					// Set before hiding, because hiding releases the blocked setVisible(true) call
					// that then reads this flag.
					ignored = false;
					dialog.setVisible(false);
				}
			}
		});

		// Cancel leaves Stilpreisgewinner as it was and only marks the run as cancelled.
		exitbutton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ignored = true;
				dialog.setVisible(false);
			}
		});

		// Closing the window by its frame counts as Cancel.
		ignored = true;
		// Blocks here while the modal dialog is shown; the listeners run during this wait on the
		// event thread.
		dialog.setVisible(true);
		// Releases the window resources; each call builds a new dialog, so this one is not reused.
		dialog.dispose();
		// Reached only once the modal dialog has been hidden. The result is true after Cancel or
		// closing and false after a successful OK.
		return ignored;
	}

	/**
	 * Returns true only when both postcodes parse as int; the name, street and city fields are
	 * accepted as typed, including empty text.
	 */
	private static boolean generateOutput(JTextField DRFirstname, JTextField DRLastname, JTextField DRStreet, JTextField DRZipCode, JTextField DRCity, 
										  JTextField SJFirstname, JTextField SJLastname, JTextField SJStreet, JTextField SJZipCode, JTextField SJCity) {
		try {
			String DRfirstname = DRFirstname.getText();
			String DRlastname = DRLastname.getText();
			String DRStr = DRStreet.getText();
			// The postcode is kept as typed, so "01234" keeps its leading zero; it is parsed only as
			// a check. Empty text or letters throw NumberFormatException here, before any other
			// field is used.
			String DRPLZ = DRZipCode.getText();
			Integer.parseInt(DRPLZ);
			String DRCit = DRCity.getText();
			
			String SJfirstname = SJFirstname.getText();
			String SJlastname = SJLastname.getText();
			String SJStr = SJStreet.getText();
			String SJPLZ = SJZipCode.getText();
			// Same check for jumping; a value like 99999999999 overflows int and is rejected
			// exactly like letters.
			Integer.parseInt(SJPLZ);
			String SJCit = SJCity.getText();
			
			
			// Example result: "Dressur: Vorname | Nachname | Straße | 01234 | Ort", a blank line,
			// then the same five values after "Springen: ".
			String separator = " | ";
			Stilpreisgewinner = "Dressur: " + DRfirstname + separator + DRlastname + separator + DRStr + separator + DRPLZ + separator + DRCit+ "\n\n" +
		 						"Springen: " + SJfirstname + separator + SJlastname + separator + SJStr + separator + SJPLZ + separator + SJCit;
			

			return true;

		}
		catch (NumberFormatException e) {
			String msg = "";
			// The empty check covers both postcodes at once, so a dressage postcode "12a" together
			// with an empty jumping postcode still gives the message about missing input.
			if (DRZipCode.getText().equals("") || SJZipCode.getText().equals(""))
				msg = "Nichts eingegeben!!!";
			else
				msg = "Im Feld PLZ dürfen nur Zahlen stehen!";
			// The message is wrapped in an Exception so the dialog text and the log entry with
			// stack trace come from the same object.
			try {
				throw new Exception(msg);
			}
			catch (Exception e1) {
				JOptionPane.showMessageDialog(MainWin.self, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				logger.warn(e1.getMessage(), e1);
				return false;
			}
		}
		catch (Exception e) {
			// Any other exception shows only the generic text "Error"; the original exception is
			// not passed to the log.
			try {
				throw new Exception("Error");
			}
			catch (Exception e1) {
				JOptionPane.showMessageDialog(MainWin.self, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				logger.warn(e1.getMessage(), e1);
				return false;
			}
		}
	}

	/**
	 * Null until a first successful OK, and after that the text of the last successful OK.
	 */
	public static String getStilpreise() {

		return Stilpreisgewinner;

	}

	/**
	 * Standalone start for the dialog. "Success" after a valid OK, "Error" after Cancel (the
	 * boolean returned by getStilpreisData means cancelled), and then the stored winners are
	 * printed.
	 */
	public static void main(String[] args) {
		boolean running;

		// getStilpreisData returns true for cancelled or closed, so the flag is the inverse of
		// success.
		running = new StilpreisDialog().getStilpreisData();

		String msg;
		if(!running) {
			msg = "Success";
		} else {
			msg = "Error";
		}
		System.out.println(msg);
		// Prints null when the dialog was cancelled without any earlier valid OK.
		System.out.println(Stilpreisgewinner);
		// Ends the JVM explicitly so the program stops even if AWT threads remain after the dialog
		// is disposed.
		System.exit(0);
	}
}
