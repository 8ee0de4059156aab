/*
 * Callbacks for a new, opened or saved file and a changed file name.
 */
package aquilo.gui;
import java.io.File;
public interface FileActionListener {
	void fileNew();
	void fileOpen(File f) throws Exception;
	void fileSave(File f) throws Exception;
	void fileNameChanged(File f);
}
