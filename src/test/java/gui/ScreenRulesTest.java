/*
 * Checks screen rules directly on panels and on the screen manager, without walking the wizard.
 * The checks cover the order of the per-district screens and tree rows when the district count
 * changes, when a high risk needs confirming, the rounding of expected extra operations, and when
 * a smaller district count warns of lost data. Everything runs inside one event-thread task per
 * test, so the manager and the panels are touched the way the program touches them.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import model.MainFrameManager;
import model.OperationFrequency;
import testutil.Gui;

/** The rules of the screens that the wizard rests on, on screens built as the program builds them. */
class ScreenRulesTest {

	/**
	 * For n districts, panels 6 to 6 + 2n - 1 hold first the n risk-evaluation screens and then
	 * the n defense-planning screens. Panel 6 + 2n must be the RTW reinforcement screen. For n =
	 * 3, that is panels 6 to 11, with RTW at 12.
	 */
	private static List<String> districtScreens() {
		MainFrameManager manager = MainFrameManager.getInstance();
		List<String> titles = new ArrayList<>();
		for (int i = 6; i < 6 + 2 * manager.getSecurityAreas(); i++) {
			JPanel p = manager.getPanel(i);
			titles.add(p instanceof RiskEvaluationPanel ? ((RiskEvaluationPanel) p).getTitle() : ((DefensePlanningPanel) p).getTitle());
		}
		assertInstanceOf(RTWReinforcementPanel.class, manager.getPanel(6 + 2 * manager.getSecurityAreas()));
		return titles;
	}

	private static List<String> districtRows() {
		List<String> rows = new ArrayList<>();
		// The tree is walked in preorder, so district rows are collected in display order.
		for (Object node : Collections.list(MainFrameManager.getInstance().createTree().preorderEnumeration()))
			if (node.toString().contains("Wachbezirk"))
				rows.add(((DefaultMutableTreeNode) node).toString());
		return rows;
	}

	@Test
	void districtScreensAndTreeRowsStayInOrderWhenDistrictsGrowAndShrink() {
		Gui.run(() -> {
			MainFrameManager manager = MainFrameManager.getInstance();
			manager.setSecurityAreas(1);
			manager.setSecurityAreas(3);
			List<String> three = List.of("Gefahren-Beurteilung Wachbezirk 1", "Gefahren-Beurteilung Wachbezirk 2",
					"Gefahren-Beurteilung Wachbezirk 3", "Abwehrplanung Wachbezirk 1", "Abwehrplanung Wachbezirk 2",
					"Abwehrplanung Wachbezirk 3");
			assertEquals(three, districtScreens());
			assertEquals(three, districtRows());
			manager.setSecurityAreas(1);
			List<String> one = List.of("Gefahren-Beurteilung Wachbezirk 1", "Abwehrplanung Wachbezirk 1");
			assertEquals(one, districtScreens());
			assertEquals(one, districtRows());

			manager.setSecurityAreas(3);
			// With three districts, panel 15 is fetched. After shrinking to one district, the
			// assertions expect "next" to give the result screen and "previous" the notices
			// screen.
			manager.getPanel(15);
			manager.setSecurityAreas(1);
			assertInstanceOf(ResultPanel.class, manager.getNextPanel());
			assertInstanceOf(NoticesPanel.class, manager.getPreviousPanel());
		});
	}

	@Test
	void aHighRiskIsConfirmedOnlyAboveFiveAndOnceForTheSameProduct() {
		Gui.run(() -> {
			RiskPanel risk = new RiskPanel(0);
			JSlider weather = Gui.field(risk, "weatherSlider");
			JSlider effects = Gui.field(risk, "effectsSlider");
			// Weather 200 with effects 250 must not ask for confirmation, while effects 300 must.
			weather.setValue(200);
			effects.setValue(250);
			assertFalse(risk.confirmationNeeded());
			effects.setValue(300);
			assertTrue(risk.confirmationNeeded());
			// Confirmation covers only the current product of the sliders. Moving weather to 190
			// changes the product, so the question comes back.
			risk.setConfirmed();
			assertFalse(risk.confirmationNeeded());
			weather.setValue(190);
			assertTrue(risk.confirmationNeeded());

			// After the text field is emptied, moving the slider to 150 must write "1.50" back, so
			// slider units are hundredths.
			Gui.type(risk, "weatherTextField", "");
			weather.setValue(150);
			assertEquals("1.50", Gui.text(risk, "weatherTextField"));
		});
	}

	@Test
	void expectedExtraOperationsAreHalfTheCasesRoundedUp() {
		Gui.run(() -> {
			EvaluationPanel evaluation = new EvaluationPanel();
			// Both visitor counts are expected to give 4 expected extra operations.
			OperationFrequency.getInstance().setFactors(1, 35000);
			assertEquals("4", Gui.text(evaluation, "expectedTextField"));
			OperationFrequency.getInstance().setFactors(1, 40000);
			assertEquals("4", Gui.text(evaluation, "expectedTextField"));
		});
	}

	@Test
	void fewerDistrictsWarnOfLostDataOncePerCount() {
		Gui.run(() -> {
			SpacePlanningPanel space = new SpacePlanningPanel();
			// Three districts are saved as the baseline. Raising to 4 loses nothing, and lowering
			// to 2 warns once. Asking again at 2 stays silent, and lowering further to 1 warns
			// again.
			Gui.type(space, "areaTextField", "3");
			space.saveValues();
			Gui.type(space, "areaTextField", "4");
			assertFalse(space.isLossOfDataPossible());
			Gui.type(space, "areaTextField", "2");
			assertTrue(space.isLossOfDataPossible());
			assertFalse(space.isLossOfDataPossible());
			Gui.type(space, "areaTextField", "1");
			assertTrue(space.isLossOfDataPossible());
		});
	}
}
