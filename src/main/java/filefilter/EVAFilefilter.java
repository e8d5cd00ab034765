/*
 * Lets a Swing file chooser show directories, so the user can browse, and files whose names end in
 * the case-sensitive suffix .eva.
 */
package filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für gespeicherte Planungen (*.eva).
 */
public class EVAFilefilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().endsWith(".eva");
	}

	@Override
	public String getDescription() {
		return "EVA Dateien";
	}
}
