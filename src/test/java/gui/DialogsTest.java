/*
 * Checks two dialogs on a freshly started window. The weather help button on the risk screen must
 * open a HelpDialog with its help text, and OK must close it. The "Über..." menu entry must open
 * an AboutDialog.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import testutil.Gui;
import testutil.Plan;

class DialogsTest {

	@Test
	void helpButtonsShowTheirTextAndAboutShowsTheAboutDialog() throws Exception {
		MainFrame frame = Gui.start();
		JTree tree = Gui.field(frame, "navigationTree");
		// Row 2 of the navigation tree selects the risk screen, which is where the weather help
		// button lives.
		Gui.run(() -> tree.setSelectionRow(2));
		Gui.click(Gui.field(Plan.screen(), "weatherHelpButton"));
		JDialog help = Gui.dialog("OK");
		assertTrue(help instanceof HelpDialog);
		assertTrue(Gui.helpText().contains("Bei direkter Sonneneinstrahlung"));
		Gui.answer("OK");
		// isShowing is read on the event thread so that the result reflects the closing that OK
		// triggered there.
		assertFalse(Gui.onEdt(help::isShowing));

		Gui.menu(frame, "Über...");
		JDialog about = Gui.dialog("OK");
		assertTrue(about instanceof AboutDialog);
		assertTrue(Gui.texts(about).contains("Erstellt:"));
		Gui.answer("OK");
	}
}
