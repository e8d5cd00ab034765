package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTree;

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
		assertEquals(1, (int) Gui.onEdt(tree::getLeadSelectionRow));
		assertTrue(edtErrors.isEmpty(), () -> "exception on the event thread: " + edtErrors);

		Gui.click(frame, "Zurück");
		assertTrue(MainFrameManager.getInstance().getCurrentPanel() instanceof IntroductionPanel);
		Gui.run(() -> tree.setSelectionRow(2));
		assertTrue(MainFrameManager.getInstance().getCurrentPanel() instanceof RiskPanel);

		JScrollPane treePane = Gui.field(frame, "navigationScrollPane");
		HideButton hide = Gui.field(frame, "hideButton");
		Gui.run(hide::doClick);
		Gui.waitUntil(() -> !treePane.isVisible());
		Gui.run(hide::doClick);
		Gui.waitUntil(treePane::isVisible);
	}
}
