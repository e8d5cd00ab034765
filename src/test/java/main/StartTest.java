/*
 * Starts the program and checks the first screen, the menus, Weiter, Zurück and tree navigation.
 * It also checks that hiding and showing the navigation tree causes no repaint requests off the
 * event thread. Uncaught exceptions are collected through the default handler, and repaint calls
 * through a replacement RepaintManager, so faults on other threads surface as assertion failures.
 * A second test checks that a gray image with alpha is scaled to the asked size.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import gui.EventPanel;
import gui.IntroductionPanel;
import gui.MainFrame;
import gui.RiskPanel;
import guiObjects.HideButton;
import model.MainFrameManager;
import testutil.Gui;

class StartTest {

	@Test
	void startShowsIntroductionAndTheButtonsAndTreeMoveBetweenScreens() {
		List<Throwable> edtErrors = new CopyOnWriteArrayList<>();
		// The default handler also sees exceptions thrown on the event thread, which would
		// otherwise only be printed.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> edtErrors.add(e));

		MainFrame frame = Gui.start();
		Gui.sleep(500);

		JTree tree = Gui.field(frame, "navigationTree");
		assertTrue(MainFrameManager.getInstance().getCurrentPanel() instanceof IntroductionPanel);
		assertEquals(7, (int) Gui.onEdt(tree::getRowCount));
		assertEquals("Datei", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("Hilfe", frame.getJMenuBar().getMenu(1).getText());

		Gui.click(frame, "Weiter");
		assertTrue(MainFrameManager.getInstance().getCurrentPanel() instanceof EventPanel);
		// Weiter from the introduction must move both the screen and the tree selection to row 1.
		assertEquals(1, (int) Gui.onEdt(tree::getLeadSelectionRow));
		assertTrue(edtErrors.isEmpty(), () -> "exception on the event thread: " + edtErrors);

		Gui.click(frame, "Zurück");
		assertTrue(MainFrameManager.getInstance().getCurrentPanel() instanceof IntroductionPanel);
		Gui.run(() -> tree.setSelectionRow(2));
		assertTrue(MainFrameManager.getInstance().getCurrentPanel() instanceof RiskPanel);

		JScrollPane treePane = Gui.field(frame, "navigationScrollPane");
		HideButton hide = Gui.field(frame, "hideButton");
		List<String> offEdt = new CopyOnWriteArrayList<>();
		// Each dirty region added from a thread other than the event thread is recorded by thread
		// name before it is passed on.
		Gui.run(() -> RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread())
					offEdt.add(Thread.currentThread().getName());
				super.addDirtyRegion(c, x, y, w, h);
			}
		}));
		Gui.run(hide::doClick);
		// Two clicks hide the tree pane and then show it again.
		Gui.waitUntil(() -> !treePane.isVisible());
		Gui.run(hide::doClick);
		Gui.waitUntil(treePane::isVisible);
		// The pause lets repaint requests that arrive late from other threads be recorded before
		// the list is checked.
		Gui.sleep(500);
		assertTrue(offEdt.isEmpty(), () -> "the tree was resized off the event thread: " + offEdt);
	}

	@Test
	void aGrayImageWithAlphaIsScaledToTheAskedSize() {
		// Asking for 64 by 64 must give exactly that size.
		BufferedImage image = CommonFunctions.loadImage("/images/gray_alpha.png", 64, 64);
		assertEquals(64, image.getWidth());
		assertEquals(64, image.getHeight());
	}
}
