/*
 * Builds and runs the application's main Swing frame. At start it shows a clickable bulletin label
 * and the menus, with the competition and ranking menus disabled. It implements the file callbacks
 * that FileMenuAndActions invokes for new, open, save and rename. When a competition is created or
 * read, the label is replaced by a split view of teams, discipline definitions and a desktop for
 * rounds, and the data menus are enabled. Ranking items write HTML or other output files and open
 * them in a browser. Other GUI classes share state through static fields and the singleton.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;
import aquilo.htmlout.BasicIndividualRanking;
import aquilo.htmlout.ComputerReadableResults;
import aquilo.htmlout.HelpPrinter;
import aquilo.htmlout.HtmlOutput;
import aquilo.htmlout.LiabilityDisclosure;
import aquilo.htmlout.RankingOverview;
import aquilo.htmlout.TeamResultDetails;
import aquilo.ranking.TeamCombinedComparator;
import aquilo.ranking.TeamDressageComparator;
import aquilo.ranking.TeamShowjumpingComparator;
import aquilo.util.CityComp;
import aquilo.util.CompetitionExporter;
import aquilo.util.Meta;
import aquilo.util.Penalties;
import aquilo.util.VersionCheck;
import aquilo.util.WebBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the main window of the application.
 */
public final class MainWin extends JFrame implements FileActionListener {

    private static final Logger logger = LoggerFactory.getLogger(MainWin.class);

    /**
     * Just a singleton (easy access)
     */
    static MainWin self = null;

    /**
     * contains the menu, save() , saveAs() etc.
     */
    public static FileMenuAndActions fileHandling = null;

    private JMenuBar menuBar = null;
    private JMenu competMenu = null;
    private JMenu resultMenu = null;
    private JMenu helpMenu = null;
    private JMenu debugMenu = null;

    private JCheckBoxMenuItem showHelpStepsMenuItem = null;
    private JMenuItem teamDrMenuItem = null;
    private JMenuItem teamSjMenuItem = null;
    private JMenuItem ExportMenuItem = null;
    private JMenuItem selectRoundsItem = null;
    private JMenuItem penaltyMenuItem = null;
    private JMenuItem disclosureMenuItem = null;
    /**
     * Filled once per second by the scheduler started in setupClock, and placed in the menu bar
     * between the glue and the debug menu.
     */
    private JLabel clockLbl = new JLabel();

    /**
     * Null until the first competition is shown; showCompetitionData uses that null to skip
     * removing a previous view.
     */
    static JSplitPane mainSplitPane = null;

    static TeamRiderListPanel teamView = null;

    static JSplitPane discipSplitPane = null;
    static DisciplineDefPanel discipDefPanel = null;
    static JDesktopPane rndDesktop = null;
    /**
     * Replaced by a new label in addMessageBox; showCompetitionData removes whichever instance is
     * current.
     */
    static JLabel bulletinLbl = new JLabel();

    static boolean allowInter = true;

    /**
     * Initial team count handed to Competition.createEmptyCompetition when a new competition is
     * made.
     */
    static int noOfTeamsInit = 12;
    /**
     * Starts at 8; fileNew may set it to 4 for CHU_GER competitions that are not DHM, and the new
     * value stays for later new files.
     */
    static int maxRidersForTwoPerHorse = 8;

    static Object dndObject = null;

    /**
     * Tables listed here have their pending cell edit committed by fileSave before the XML is
     * written; the constructor creates the list before any file is opened.
     */
    static List<JTable> jTableRegister = null;

    /**
     * Shown first in the about dialog's scrollable text area, with the contributors text appended.
     */
    private static final String licenseStartText =
            "AQUILO Software for Student Riding Competitions\n" +
            Meta.getCopyright() +
            "\n\n" +
            " This program is free software: you can redistribute it and/or modify\n" +
            " it under the terms of the GNU General Public License as published by\n" +
            " the Free Software Foundation, either version 3 of the License, or\n" +
            " (at your option) any later version.\n" +
            " \n" +
            " This program is distributed in the hope that it will be useful,\n" +
            " but WITHOUT ANY WARRANTY; without even the implied warranty of\n" +
            " MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\n" +
            " GNU General Public License for more details.\n" +
            " \n" +
            " You should have received a copy of the GNU General Public License\n" +
            " along with this program.  If not, see <https://www.gnu.org/licenses/>.";

   /**
    * The first entry's end year comes from Meta.getIssueYear, so it is evaluated once when the
    * class loads.
    */
   private static final String contributors =
           "\n\n" +
           "Contributors:\n" +
           "2018-" + Meta.getIssueYear() + // Dynamic issue date in contributors
           ": Alex Example <alex.example@mail.example>\n" +
           "2018-2019: Sam Sample <sam.sample@mail.example>\n" +
           "1999-2018: Chris Demo <chris@demo.example>";


    /**
     * Constructs the main window and invokes loading of file if <code>f</code> != null
     *
     * @param f file to be opened
     */
    public MainWin(File f) {

        // The initial title stays until a competition is shown and setTitleFromData replaces it.
        super("Welcome to AQUILO");

        // Set an image instead of the red Java logo in left upper corner:
        URL imgURL = Objects.requireNonNull(getClass().getResource("/icon/Equestrian_pictogram.png"));
        // requireNonNull above makes a missing icon resource fail construction at once, not later
        // inside ImageIcon.
        ImageIcon logo = new ImageIcon(imgURL);
        super.setIconImage(logo.getImage());

        self = this;

        // Created before FileMenuAndActions and before any open call, so fileSave never finds it
        // null.
        jTableRegister = new ArrayList<>();

        // create menu-handling
        fileHandling = new FileMenuAndActions(this, this);

        setupClock();

        // create menubar
        createMenuBar();

        // Closing is left to the listener so unsaved data can be offered for saving first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {

                // ask the file handling class if we have to ask for saving data
                if (fileHandling.offerSaveIfDataChanged() != JOptionPane.CANCEL_OPTION) {
                    // Any answer except cancel ends the process; saving, if chosen, is done by
                    // offerSaveIfDataChanged before it returns.
                    System.exit(0);
                }
            }
        });

        // The bulletin label and its BoxLayout are added before open, so that opening a file
        // removes the label as File > Open does.
        addMessageBox();

        // Without a file the about dialog comes first and the version check runs after it is
        // dismissed; with a file the check runs before open builds the data view.
        if (f == null) {
            showAboutDialog();
            VersionCheck.checkVersion();
        } else {
            VersionCheck.checkVersion();
            fileHandling.open(f);// data structure will be created here now
            // and the window will be modified depending on it
        }

        // Shown before pack, so the first frame may appear before it is sized to 1024x680.
        setVisible(true);
        // pack takes the fixed 1024x680 from getPreferredSize.
        pack();
    }

    /**
     * Starts the program, with the competition file named by the first argument, if any.
     */
    public static void main(String[] args) {
        File f = (args.length > 0) ? new File(args[0]) : null;
        // Constructed on the event dispatch thread, as Swing components must be.
        SwingUtilities.invokeLater(() -> new MainWin(f));
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed size that every pack call here resizes the frame to, whatever the content.
        return new Dimension(1024, 680);
    }

    /**
     * Creates JMenuBar, uses fileHandling object to add file menus and creates
     * its own menu entries
     */
    private void createMenuBar() {

        // File menu comes first from fileHandling; the order of the add calls below is the order
        // of the menus shown.
        menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        // Add file menu:
        menuBar.add(fileHandling.getMenu());

        // Competition submenu -----------------------------------------------
        competMenu = new JMenu("Competition");
        // Enabled by showCompetitionData once a competition exists.
        competMenu.setEnabled(false); // only when data are in memory
        menuBar.add(competMenu);
        JMenuItem competPropertiesItem =
                new JMenuItem("Competition Properties");
        competMenu.add(competPropertiesItem);
        competPropertiesItem.addActionListener(e -> CompetitionPropertiesDialog.show(self, false));

        // Results submenu --------------------------------------------------
        resultMenu = new JMenu("Ranking");
        resultMenu.setEnabled(false); // only when data are in memory
        menuBar.add(resultMenu);

        JMenuItem individualDressageItem =
                new JMenuItem("Individual Dressage Ranking");
        resultMenu.add(individualDressageItem);
        // The discipline ID is carried as action command and mapped back with Discipline.getForId;
        // if that throws, the click does nothing and no dialog appears.
        individualDressageItem.setActionCommand(Discipline.ID[Discipline.DR]);
        individualDressageItem.addActionListener(e -> {
            Discipline discipline;
            try {
                discipline = Discipline.getForId(e.getActionCommand());
            } catch (Exception err) {
                return;
            }
            disciplineRankingToHtml(discipline);
        });

        JMenuItem individualShowjumpingItem =
                new JMenuItem("Individual Showjumping Ranking");
        resultMenu.add(individualShowjumpingItem);
        // Same lookup as the dressage item, with the showjumping ID.
        individualShowjumpingItem.setActionCommand(Discipline.ID[Discipline.SJ]);
        individualShowjumpingItem.addActionListener(e -> {
            Discipline discipline;
            try {
                discipline = Discipline.getForId(e.getActionCommand());
            } catch (Exception err) {
                return;
            }
            disciplineRankingToHtml(discipline);
        });



        resultMenu.addSeparator();

        JMenuItem teamInputOrderItem =
                new JMenuItem("Team Result Details - Input Order");
        resultMenu.add(teamInputOrderItem);
        // A null comparator makes the team detail report keep input order.
        teamInputOrderItem.addActionListener(e -> detailedResultsToHtml(null));

        JMenuItem teamCombinedItem =
                new JMenuItem("Team Result Details by Team Combined Ranking");
        resultMenu.add(teamCombinedItem);
        teamCombinedItem.addActionListener(e -> detailedResultsToHtml(new TeamCombinedComparator()));

        // Kept as a field because fileOpen enables it only for SRNC or CHIU competitions.
        teamDrMenuItem =
                new JMenuItem("Team Result Details by Team Dressage Ranking");
        resultMenu.add(teamDrMenuItem);
        teamDrMenuItem.addActionListener(e -> detailedResultsToHtml(new TeamDressageComparator()));

        // Kept as a field for the same SRNC or CHIU rule as the dressage item.
        teamSjMenuItem =
                new JMenuItem("Team Result Details by Team Showjumping Ranking");
        resultMenu.add(teamSjMenuItem);
        teamSjMenuItem.addActionListener(e -> detailedResultsToHtml(new TeamShowjumpingComparator()));

        resultMenu.addSeparator();

        JMenuItem overviewItem = new JMenuItem("All Final Rankings, Overview");
        resultMenu.add(overviewItem);
        overviewItem.addActionListener(e -> rankingOverviewToHtml());

        resultMenu.addSeparator();

        JMenuItem computerReadableItem = new JMenuItem("Results in Computer-Readable Format");
        resultMenu.add(computerReadableItem);
        computerReadableItem.addActionListener(e -> resultsForComputer());

        ExportMenuItem = new JMenuItem("Export Competition");
        resultMenu.add(ExportMenuItem);
        // Enables the item for CHIU or CHU_GER; the listener below is added in every case.
        if (Competition.isCHIU() || Competition.isCHU_GER()) ExportMenuItem.setEnabled(true);
            ExportMenuItem.addActionListener(e -> {

                // The export runs only on YES; NO shows a not-saved notice and CANCEL or any other
                // result does nothing.
                int ex = fileHandling.offerSaveIfDataChangedExport();
                switch (ex) {
                    case JOptionPane.CANCEL_OPTION:
                        break;
                    case JOptionPane.NO_OPTION:
                        // auch wenn gewaehlt, muss noch geprueft werden, ob Datei auf Platte
                        MessageWindow.showFileNotSaved();
                        break;
                    case JOptionPane.YES_OPTION:
                        CompetitionExporter.exportCompetition();
                        break;
                    default:
                        break;
                }
            });

        resultMenu.addSeparator();
        // Enabled only while Competition.isDHM holds; fileOpen and the debug dialog item refresh
        // this.
        selectRoundsItem = new JMenuItem("[DHM] Select Rounds Ignore Above");
        resultMenu.add(selectRoundsItem);
        selectRoundsItem.addActionListener( ev -> setIgnoreRoundsAbove() );
        selectRoundsItem.setEnabled(Competition.isDHM);

        // Help submenu:-----------------------------------------------
        helpMenu = new JMenu("Help");
        JMenuItem mapItem = new JMenuItem("Abbreviation Map");
        helpMenu.add(mapItem);
        mapItem.addActionListener(e -> showAbbreviationMap());
        menuBar.add(helpMenu);

        debugMenu = new JMenu("...");
        // Right-to-left orientation lays out this trailing menu from the right edge.
        debugMenu.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        JMenuItem showDebugDialog = new JMenuItem("Debug Options");
        debugMenu.add(showDebugDialog);
        // Ctrl+Shift+D opens the debug options through the keyboard.
        showDebugDialog.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        showDebugDialog.addActionListener(e -> {
            DebugMenuWindow.show(self);
            // Re-reads Competition.isDHM right after the dialog call, keeping the DHM round item
            // in step with the flag.
            selectRoundsItem.setEnabled(Competition.isDHM);
        });

        penaltyMenuItem = new JMenuItem("Generate Penalty Points Template");
        debugMenu.add(penaltyMenuItem);
        penaltyMenuItem.addActionListener(e -> {
            try {
                Penalties.generate();
            } catch (Exception err) {
                JOptionPane.showMessageDialog(self, err.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        // Disabled until showCompetitionData runs, as the template needs competition data.
        penaltyMenuItem.setEnabled(false);

        disclosureMenuItem = new JMenuItem("Print Disclosure of Liability (LaTeX required)");
        debugMenu.add(disclosureMenuItem);
        disclosureMenuItem.addActionListener(e -> {
            try {
                // create PDF for print. (Needs LATEX installed.)
                HtmlOutput.showHtmlMsg = false;
                LiabilityDisclosure.writeFile(null);
            } catch (Exception err) {
                logger.warn(err.getMessage(), err);
                JOptionPane.showMessageDialog(self, err.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                HtmlOutput.showHtmlMsg = true;
            }
        });
        // Enabled by showCompetitionData, like the penalty item.
        disclosureMenuItem.setEnabled(false);

        // Glue pushes the clock and debug menu to the right end of the bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(clockLbl);
        menuBar.add(Box.createHorizontalStrut(10));
        menuBar.add(debugMenu);

        // Help submenu:-----------------------------------------------

        JMenuItem openHelpItem = new JMenuItem("Open Help in Webbrowser");
        openHelpItem.addActionListener(e -> {
            try {
                // The help page is written to a file first, then opened; any failure is logged and
                // shown as an error dialog.
                File file = HelpPrinter.writeHtmlFile(null);
                WebBrowser.open(file);
            } catch (Exception err) {
                logger.warn(err.getMessage(), err);
                JOptionPane.showMessageDialog(self, err.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        helpMenu.add(openHelpItem);

        helpMenu.addSeparator();
        JMenuItem aboutItem = new JMenuItem("About...");
        helpMenu.add(aboutItem);
        aboutItem.addActionListener(e -> showAboutDialog());


    }


    /**
     * Sets number of rounds that will be ignored above a given round number
     */
    private void setIgnoreRoundsAbove() {
        // The dressage discipline's value serves as the shared current setting and the default
        // offered to the user.
        int ignoreRd = Competition.disciplines[Discipline.DR].getIgnoreRoundsAbove();
        try {
            // If the prompt throws, the warning is logged and ignoreRd keeps the current value, so
            // the loop below reapplies it unchanged.
            ignoreRd = MessageWindow.setRoundsIgnoreAbove(Competition.disciplines[Discipline.DR].getIgnoreRoundsAbove());
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }
        // Every discipline gets the same limit, and every round in each recomputes its horse
        // differences so the tables reflect the new limit at once.
        for (int i = 0; i < Competition.disciplines.length; i++) {
            Competition.disciplines[i].setIgnoreRoundsAbove(ignoreRd);
            for (int rd=0; rd < Competition.disciplines[i].getNoOfRounds(); rd++)
                Competition.disciplines[i].getRound(rd).assignDiffsForAllHorses();
        }
        // Refreshes the definition table so the new limit becomes visible.
        discipDefPanel.updateTable();
    }

    /**
     * Shows the competition data i.e. disciplines and rounds
     */
    private void showCompetitionData() {

        if (mainSplitPane != null) { // if not new (empty) competition
            // On a second open or new, the old split pane is taken out before the new one is
            // added, so only one view stays in the frame.
            getContentPane().remove(mainSplitPane);
        }
        // Removes the start-up bulletin; this needs addMessageBox to have run first, as the
        // constructor ensures.
        remove(bulletinLbl);

        setTitleFromData(); // update title

        // Build of the boxes with data for all user inputs:

        teamView = new TeamRiderListPanel();
        // The discipline panel is handed the current Competition.disciplines array, so the
        // competition must be loaded or created before this call.
        discipDefPanel = new DisciplineDefPanel(Competition.disciplines);
        rndDesktop = new JDesktopPane();

        // split pane and add components:
        discipSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                discipDefPanel, rndDesktop);
        discipSplitPane.setOneTouchExpandable(true);
        // Divider starts 100 pixels down, leaving the round desktop most of the height.
        discipSplitPane.setDividerLocation(100);

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                teamView, discipSplitPane);

        mainSplitPane.setOneTouchExpandable(true);
        // Team list starts 300 pixels wide.
        mainSplitPane.setDividerLocation(300);

        getContentPane().add(mainSplitPane, BorderLayout.CENTER);

        competMenu.setEnabled(true); // only when data are in memory
        resultMenu.setEnabled(true); // only when data are in memory
        penaltyMenuItem.setEnabled(true);
        disclosureMenuItem.setEnabled(true);

        // Repack so the new components are laid out at the fixed preferred size.
        pack();
    }


    /**
     * sets window title from competition name and file name
     */
    private void setTitleFromData() {

        String name = Competition.name;
        String title;

        File file = fileHandling.getFile(); // current file name
        if (file != null) {
            String filePath = file.getAbsolutePath();
            title = name + "  [" + filePath + "]";
        } else {
            title = "AQUILO";
        }
        setTitle(title);
    }


    /**
     * Creates new competition file, asks first for some nessesary data like team numbers
     */
    @Override
    public void fileNew() {

        // A declined properties dialog leaves the current data and view untouched.
        boolean userConfirmed = CompetitionPropertiesDialog.show(this, true);

        if (!userConfirmed) {
            return;
        }

        // Applies only to CHU_GER competitions that are not DHM and whose limit is not already 4;
        // with the default 8 the user is asked whether to switch to 4.
        if (Competition.isCHU_GER() && (maxRidersForTwoPerHorse != 4) && !Competition.isDHM) {
            int decision =
                    MessageWindow.showFalseMaxRidersForTwoPerHorse(maxRidersForTwoPerHorse);
            switch (decision) {
                case JOptionPane.YES_OPTION:
                    maxRidersForTwoPerHorse = 4;
                    break;
                default:
                    // otherwise keep the current maxRidersForTwoPerHorse
                    break;
            }
        }

        // Create data structure for competition:
        Competition.createEmptyCompetition(noOfTeamsInit, maxRidersForTwoPerHorse);
        // Marks the new competition as changed so closing or exporting will offer a save.
        fileHandling.dataChanged();
        showCompetitionData(); // shows new data
    }


    /**
     * Opens competition file
     */
    @Override
    public void fileOpen(File f) throws Exception {

        // If reading throws, the exception goes back to the caller before the view is rebuilt, so
        // the previous display stays.
        Competition.readFromXml(f);

        showCompetitionData(); // shows new data

        // Team dressage and showjumping detail reports are offered only for SRNC or CHIU.
        boolean menusEnabled = (Competition.isSRNC() || Competition.isCHIU());
        teamDrMenuItem.setEnabled(menusEnabled);
        teamSjMenuItem.setEnabled(menusEnabled);

        selectRoundsItem.setEnabled(Competition.isDHM);

    }


    /**
     * Save to given file after stopping cell editing in jTables, specified
     * in <code>jTableRegister</code>
     */
    @Override
    public void fileSave(File f) throws Exception {

        // Commits any cell still being edited in each registered table, so values typed without
        // Enter are part of the data written next.
        for (int i = 0; i < jTableRegister.size(); i++) {
            saveEditingValueInTable(jTableRegister.get(i));
        }
        Competition.writeAsXml(f);
    }


    /**
     * Called when file name has changed.
     * Actually it changes title. We could ignore if we had no path in title...
     *
     * @param f file to opened/saved
     */
    @Override
    public void fileNameChanged(File f) {
        // Rebuilds the title so its path part matches the new file.
        setTitleFromData();
    }


    /* ------------------------------------------------------------------------------
     ---- Selfmade GUI methods -------------------------------------------------------
     ------------------------------------------------------------------------------*/


    /**
     * Lets the user input data changes in the table -- even without hitting Enter!
     */
    private static void saveEditingValueInTable(JTable jTable) {

        TableCellEditor cellEditor = jTable.getCellEditor();


        // A table that is not editing has no editor, and there is nothing to commit.
        if (cellEditor == null) {
            return;
        }
        // Row and column are read before stopping, because stopping ends the edit and the editing
        // position is no longer available afterwards.
        int row = jTable.getEditingRow();
        int col = jTable.getEditingColumn();

        cellEditor.stopCellEditing();
        // Writes the editor's value into the model cell explicitly, then removes the editor
        // component.
        jTable.setValueAt(cellEditor.getCellEditorValue(), row, col);
        jTable.removeEditor();
    }

    /* ------------------------------------------------------------------------------
     ---- Various machine computations: ---------------------------------------------
     ------------------------------------------------------------------------------*/

    /**
     * Generic call to HTML producing discipline ranking
     *
     * @param discipline for which ranking shall be written
     */
    private void disciplineRankingToHtml(Discipline discipline) {
        try {
            // A null target file lets the writer pick its own output file, which is returned and
            // opened in the browser.
            File file = BasicIndividualRanking.writeHtmlFile(discipline, null);
            WebBrowser.open(file);
        } catch (Exception err) {
            logger.warn(err.getMessage(), err);
            JOptionPane.showMessageDialog(self, err.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Generic call to HTML producing detail result table
     *
     * @param comparator for ordering the list of teams or null for input ordering
     */
    private void detailedResultsToHtml(Comparator<RankedObject> comparator) {
        try {
            // Passes the comparator through; null means the teams appear in input order.
            File file = TeamResultDetails.writeHtmlFile(null, comparator);
            WebBrowser.open(file);
        } catch (Exception err) {
            logger.warn(err.getMessage(), err);
            JOptionPane.showMessageDialog(self, err.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Creates the overview of all final rankings as HTML
     */
    private void rankingOverviewToHtml() {
        try {
            File file = RankingOverview.writeHtmlFile(null);
            WebBrowser.open(file);
        } catch (Exception err) {
            logger.warn(err.getMessage(), err);
            JOptionPane.showMessageDialog(self, err.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes the results in computer-readable form (file and JSON) and opens the file.
     */
    private void resultsForComputer() {
        try {
            // Writes the readable file and the JSON result; only the first is opened, and a
            // failure in either skips the browser step.
            File file = ComputerReadableResults.writeFile(null);
            ComputerReadableResults.writeResultJSON(null);
            WebBrowser.open(file);
        } catch (Exception err) {
            logger.warn(err.getMessage(), err);
            JOptionPane.showMessageDialog(self, err.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Shows an informational dialog about this application.
     */
    public static void showAboutDialog() {

        // License text then contributors, placed in a read-only scrolling area of 10 rows by 40
        // columns.
        String s = licenseStartText + contributors;
        JTextArea jta = new JTextArea(s, 10, 40);
        jta.setEditable(false);
        // A null parent centers the dialog on the screen, so it can be shown during construction
        // before the frame is visible.
        JOptionPane.showMessageDialog(null,
                new Object[]{
                        "\n",
                        Meta.nameVersionIssueDate(),
                        "\n",
                        "competition-portal.example",
                        "\n",
                        new JScrollPane(jta),
                        "\n",
                        Meta.expireMessage(),
                        "\n"},
                "Welcome to AQUILO",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows abbreviation map for city names
     */
    private void showAbbreviationMap () {
        // Text comes from CityComp, shown read-only in a 25 by 25 scrolling area.
        JTextArea jta = new JTextArea(new CityComp().CityString(), 25, 25);
        jta.setEditable(false);
        JOptionPane.showMessageDialog(self, new JScrollPane(jta), "Abbreviation Map",
                JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * Sets up a JLabel for and updates it to display the local time
     */
    private void setupClock() {
        // tickSeconds drops sub-second parts, so the formatted time changes in whole seconds.
        Clock clock = Clock.tickSeconds(ZoneId.systemDefault());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");

        // One worker thread runs the task with no initial delay and then once per second for the
        // life of the process.
        Executors
                .newScheduledThreadPool(1)
                .scheduleAtFixedRate(() -> {
                    String time = LocalDateTime.now(clock).toLocalTime().format(formatter);
                    // The text is computed on the worker thread but set on the event dispatch
                    // thread, where Swing components must be changed.
                    SwingUtilities.invokeLater(() -> clockLbl.setText(time));
                }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Adds a clickable bulletin label to MainWin JFrame
     */
    private void addMessageBox() {
        bulletinLbl = new JLabel("<html>Comply to Operators Bulletin 01<br/> available at " +
                "<a href=\"https://competition-portal.example/downloads/Bulletin_01.pdf\">" +
                "competition-portal.example</a></html>", SwingConstants.CENTER);
        bulletinLbl.setFont(new Font("SansSerif", Font.PLAIN, 24));
        bulletinLbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Fixing size and maximum size to the preferred size keeps the box layout from stretching
        // the label.
        bulletinLbl.setSize(bulletinLbl.getPreferredSize());
        bulletinLbl.setMaximumSize(bulletinLbl.getPreferredSize());

        bulletinLbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // Clicking opens the bulletin PDF in the desktop browser; URI or browser
                    // errors are printed and the click otherwise has no effect.
                    Desktop.getDesktop().browse(
                            new URI("https://competition-portal.example/downloads/Bulletin_01."
                                    + "pdf"));
                } catch (IOException | URISyntaxException ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Vertical box layout with glue above and below centers the label in the empty frame.
        setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
        this.add(Box.createVerticalGlue());
        this.add(Box.createHorizontalGlue());
        this.add(bulletinLbl, BorderLayout.CENTER);
        this.add(Box.createVerticalGlue());
        this.add(Box.createHorizontalGlue());
        // Center alignment on the X axis keeps the label horizontally centered within the vertical
        // box.
        bulletinLbl.setAlignmentX(Component.CENTER_ALIGNMENT);
    }
}
