package testutil;

import gui.MainFrame;
import main.Logger;

/** Runs the program in a child JVM: something is logged, then Datei > Beenden is chosen. */
public final class ExitDriver {
	private ExitDriver() {
	}

	public static void main(String[] args) {
		MainFrame frame = Gui.start();
		Logger.getInstance().log("Protokollierter Eintrag");
		Gui.menu(frame, "Beenden");
	}
}
