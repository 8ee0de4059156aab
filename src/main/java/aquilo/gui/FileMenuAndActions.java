/*
 * Builds the File menu and runs the new, open, save, save-as and quit flows, while a
 * FileActionListener does the actual reading, writing and resetting. The class tracks the current
 * file and a dirty flag: callers report edits through dataChanged, and a successful open or save
 * clears it. Every action that would drop the current data first calls offerSaveIfDataChanged,
 * which may save and can veto the action. Read and write errors appear in an error dialog.
 */
package aquilo.gui;

import aquilo.entity.Competition;

import java.awt.event.KeyEvent;
import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

public final class FileMenuAndActions {

	private JFrame parentFrame;
	private JMenu fileMenu;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;
	private File file;
	private String fileExtension = "chu";
	private String fileDescription = "Student Riding Competitions";
	/**
	 * Set by dataChanged() and cleared only after a successful open or save;
	 * offerSaveIfDataChanged asks only while it is set.
	 */
	private boolean dataChanged;
	private FileActionListener application;

	public FileMenuAndActions(FileActionListener application, JFrame parentWin) {

		super();
		parentFrame = parentWin;
		this.application = application;
		file = null; // no file located
		dataChanged = false;

		fileMenu = new JMenu("File");
		JMenuItem item;

		fileMenu.add(item = new JMenuItem("New Competition ..."));
		item.addActionListener(unused -> actionNew());

		fileMenu.add(item = new JMenuItem("Open ..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
		item.addActionListener(unused -> actionOpen());

		fileMenu.add(saveMenuItem = new JMenuItem("Save"));
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
		saveMenuItem.setEnabled(false);
		saveMenuItem.addActionListener(unused -> actionSave());

		fileMenu.add(saveAsMenuItem = new JMenuItem("Save As ..."));
		saveAsMenuItem.setEnabled(false);
		saveAsMenuItem.addActionListener(unused -> actionSaveAs());

		fileMenu.addSeparator();

		fileMenu.add(item = new JMenuItem("Quit"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_DOWN_MASK));
		// Yes saves first; No quits without saving; Cancel, a closed prompt or a failed save keeps
		// the program running.
		item.addActionListener(unused -> {
			// Callback for "Quit" Button
			if (offerSaveIfDataChanged() != JOptionPane.CANCEL_OPTION)
				System.exit(0);
		});
	}

	public JMenu getMenu() {
		return fileMenu;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Opens a given file without a chooser; a read error puts back the previous file reference so
	 * later saves still go there.
	 */
	public void open(File file) {

		if (offerSaveIfDataChanged() == JOptionPane.CANCEL_OPTION)
			return;

		// A file that fails to read leaves the current file as it was.
		File oldFile = this.file;
		this.file = file;
		try {
			application.fileOpen(file);

		} catch (Exception except) {
			this.file = oldFile;
			JOptionPane.showMessageDialog(parentFrame, except.getMessage(), "Error reading file  " + file.getPath(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		dataHasSavedState();
	}

	public void dataChanged() {
		dataChanged = true;
		saveMenuItem.setEnabled(true);
		saveAsMenuItem.setEnabled(true);
	}

	/**
	 * The save items stay enabled so an unchanged competition can still be saved or saved
	 * elsewhere.
	 */
	private void dataHasSavedState() {
		dataChanged = false;
		saveMenuItem.setEnabled(true);
		saveAsMenuItem.setEnabled(true);
	}

	private void actionNew() {
		if (offerSaveIfDataChanged() == JOptionPane.CANCEL_OPTION)
			return;

		// With no file, the next Save asks for a location first.
		file = null; // no current file
		application.fileNew();
	}

	/**
	 * Returns false when the location chooser is cancelled or writing throws, which lets
	 * offerSaveIfDataChanged turn a Yes into Cancel. A location chosen by selectNewLocation stays
	 * set even if the write fails.
	 */
	private boolean actionSave() {
		if (file == null && !selectNewLocation())
			return false;

		try {
			application.fileSave(file);
		} catch (Exception except) {
			JOptionPane.showMessageDialog(parentFrame, except.getMessage(), "Error writing file " + file.getPath(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		dataHasSavedState();
		return true;
	}

	/**
	 * selectNewLocation sets file first, so actionSave writes there without asking again.
	 */
	private void actionSaveAs() {
		if (!selectNewLocation())
			return;

		actionSave();
	}

	private void actionOpen() {

		if (offerSaveIfDataChanged() == JOptionPane.CANCEL_OPTION)
			return;

		JFileChooser fc = new JFileChooser(defaultFilePath());
		fc.setFileFilter(new ExtensionFileFilter(fileExtension, fileDescription));

		if (fc.showOpenDialog(parentFrame) != JFileChooser.APPROVE_OPTION)
			return;

		File oldFile = file;
		file = fc.getSelectedFile();
		try {
			application.fileOpen(file);
		} catch (Exception except) {
			JOptionPane.showMessageDialog(parentFrame, except.getMessage(), "Error reading file  " + file.getPath(),
					JOptionPane.ERROR_MESSAGE);
			file = oldFile;
			return;
		}
		dataHasSavedState();
	}

	/**
	 * Returns YES, NO or CANCEL. A YES whose save is cancelled or fails, and a closed dialog, become
	 * CANCEL, so callers never discard unsaved data. With no changes it returns NO.
	 */
	int offerSaveIfDataChanged() {

		String mesg = (file == null) ? "Save changes?" : "Save changes to " + file.getPath() + "?";

		if (dataChanged) {
			int response = JOptionPane.showConfirmDialog(parentFrame, mesg, "Closing current competition",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// && binds tighter than ||, so actionSave runs only for a Yes answer; a closed prompt
			// becomes Cancel without saving.
			if (response == JOptionPane.CLOSED_OPTION || response == JOptionPane.YES_OPTION && !actionSave())
				return JOptionPane.CANCEL_OPTION;
			return response;
		}
		return JOptionPane.NO_OPTION;
	}
	/**
	 * Unlike offerSaveIfDataChanged, unchanged data gives YES rather than NO, and a closed prompt
	 * is returned as CLOSED_OPTION instead of CANCEL.
	 */
	int offerSaveIfDataChangedExport() {

		String mesg = (file == null) ? "Save changes?" : "Save changes to " + file.getPath() + "?";

		if (dataChanged) {
			int response = JOptionPane.showConfirmDialog(parentFrame, mesg, "Export current competition",
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (response == JOptionPane.YES_OPTION && !actionSave())
				return JOptionPane.CANCEL_OPTION;
			return response;
		}
		return JOptionPane.YES_OPTION;
	}

	
	/**
	 * Suggests the competition name plus the current year, then appends ".chu" unless the chosen
	 * name already ends in it in any case: "results.txt" becomes "results.txt.chu" and "cup.CHU"
	 * stays. The application is told of the new name before anything is written.
	 */
	private boolean selectNewLocation() {
		JFileChooser fc = new JFileChooser(defaultFilePath());
		fc.setFileFilter(new ExtensionFileFilter(fileExtension, fileDescription));
		fc.setSelectedFile(new File(Competition.name + " " + LocalDate.now(ZoneId.systemDefault()).getYear()));

		if (fc.showSaveDialog(parentFrame) != JFileChooser.APPROVE_OPTION)
			return false;

		file = fc.getSelectedFile();

		// get the old extension if possible
		String ext = getFileExtension(file);
		if (ext == null || !ext.equals(fileExtension)) // extension does not match
			file = new File(file.getPath() + "." + fileExtension);
		application.fileNameChanged(file);
		return true;
	}

	private File defaultFilePath() {
		return new File(System.getProperty("user.dir"));
	}

	/**
	 * Returns the lowercased text after the last dot, so "a.Chu" gives "chu"; a leading-only dot
	 * (".chu"), a trailing dot ("a.") or no dot gives null.
	 */
	private static String getFileExtension(File file) {
		String ext = null;
		String s = file.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	class ExtensionFileFilter extends FileFilter {

		private String extension;
		private String description;

		public ExtensionFileFilter(String extension, String description) {
			this.extension = extension;
			this.description = description;
		}

		/**
		 * Directories always pass so the user can navigate; files match case-insensitively because
		 * the extension is lowercased.
		 */
		public boolean accept(File file) {
			if (file.isDirectory())
				return true;

			String fileExtension = getFileExtension(file);
			return fileExtension != null && fileExtension.equals(this.extension);
		}

		public String getDescription() {
			return description + " (*." + extension + ")";
		}

	}

}
