/*
 * Walks the wizard from the introduction to the overview, one screen per ordered test. Each test
 * starts on the screen the previous one left open. Each test reads the values that screen derives,
 * is refused with a message on bad input, and after Weiter finds the same values stored in the
 * matching model singleton. The numbers chain from screen to screen, so changing one expected
 * value usually moves the values expected by the later tests.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import model.DefensePlanning;
import model.Evaluation;
import model.Event;
import model.MainFrameManager;
import model.NEFReinforcement;
import model.Notices;
import model.OperationFrequency;
import model.RTWReinforcement;
import model.Risk;
import model.RiskEvaluation;
import testutil.Gui;
import testutil.Plan;

/**
 * Walks the wizard as a planner does, one job a step: a 10 h event with 50000 visitors at risk 6,
 * two districts of 20000 and 30000 visitors, the second with its own risk 4.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WizardTest {
	private static MainFrame frame;

	@BeforeAll
	static void start() {
		frame = Gui.start();
	}

	private static JPanel screen() {
		return Plan.screen();
	}

	private static void weiter() {
		Gui.click(frame, "Weiter");
	}

	/** Weiter is refused with a message; the dialog is confirmed and the texts returned. */
	private static String weiterRefused() {
		// The button is clicked directly rather than through weiter, because a modal message
		// follows and must be answered here.
		Gui.click(Gui.button(frame, "Weiter"));
		return Gui.answer("OK");
	}

	@Test
	@Order(2)
	void eventDataIsStoredAndAWrongPostalCodeIsRefused() {
		weiter();
		JPanel event = screen();
		assertInstanceOf(EventPanel.class, event);
		Gui.type(event, "eventNameTextField", "Stadtfest Köln");
		Gui.type(event, "cityTextField", "Köln");
		// A four-digit postal code is invalid, so Weiter must keep the event screen open. Five
		// digits are accepted.
		Gui.type(event, "postalCodeTextField", "5066");
		assertTrue(weiterRefused().contains("Es existieren noch ungültige Eingaben!"));
		assertInstanceOf(EventPanel.class, screen());

		Gui.type(event, "postalCodeTextField", "50667");
		weiter();
		assertInstanceOf(RiskPanel.class, screen());
		assertEquals("Stadtfest Köln", Event.getInstance().getName());
		assertEquals(50667, Event.getInstance().getPostalCode());
	}

	@Test
	@Order(3)
	void riskFactorIsTheProductOfTheSlidersAndAboveFiveAsksForConfirmation() {
		JPanel risk = screen();
		Gui.run(() -> {
			((JSlider) Gui.field(risk, "weatherSlider")).setValue(200);
			((JSlider) Gui.field(risk, "auditionSlider")).setValue(150);
			((JSlider) Gui.field(risk, "effectsSlider")).setValue(200);
		});
		// The sliders in hundredths multiply to 2.00 × 1.50 × 2.00 = 6.00.
		assertEquals("6.00", Gui.text(risk, "riskFactorTextField"));

		Gui.click(Gui.button(frame, "Weiter"));
		// Abbrechen keeps the risk screen open. The second Weiter is answered with OK, which moves
		// on.
		assertTrue(Gui.answer("Abbrechen").contains("Es wurde ein sehr hoher Risiko-Faktor gewählt."));
		assertInstanceOf(RiskPanel.class, screen());
		Gui.click(Gui.button(frame, "Weiter"));
		Gui.answer("OK");
		Gui.waitUntil(() -> screen() instanceof OperationFrequencyPanel);
		assertEquals(6.0, Risk.getInstance(0).getRiskFactor(), 1e-9);
	}

	@Test
	@Order(4)
	void durationAndVisitorsGiveCasesAndCasesPerHour() {
		JPanel frequency = screen();
		assertEquals("6.00", Gui.text(frequency, "riskTextField"));
		Gui.type(frequency, "durationTextField", "10");
		Gui.type(frequency, "visitorTextField", "50000");
		// Ten hours and 50000 visitors at risk 6 are expected to give 600 cases, and 600 / 10 =
		// 60.00 cases per hour.
		assertEquals("600", Gui.text(frequency, "casesTextField"));
		assertEquals("60.00", Gui.text(frequency, "casesPerHourTextField"));
		weiter();
		assertEquals(600, OperationFrequency.getInstance().getCases());
		assertEquals(60.0, OperationFrequency.getInstance().getCasesPerHour(), 1e-9);
	}

	@Test
	@Order(5)
	void evaluationExpectsHalfTheCasesAndMarksThemInevitable() {
		JPanel evaluation = screen();
		assertInstanceOf(EvaluationPanel.class, evaluation);
		// 300 is half of the 600 cases.
		assertEquals("300", Gui.text(evaluation, "expectedTextField"));
		Gui.type(evaluation, "possibleTextField", "100");
		assertTrue(Gui.onEdt(((JCheckBox) Gui.field(evaluation, "inevitableCheckBox"))::isSelected));
		weiter();
		assertEquals(300, Evaluation.getInstance().getExpected());
		assertTrue(Evaluation.getInstance().getInevitable());
	}

	@Test
	@Order(6)
	void spacePlanningNeedsADistrictAndCreatesTheDistrictScreens() {
		JPanel space = screen();
		assertInstanceOf(SpacePlanningPanel.class, space);
		Gui.type(space, "timeTextField", "4");
		// A time of 4 is expected to show 400 in the sitting field.
		assertEquals("400", Gui.text(space, "sittingTextField"));
		assertTrue(weiterRefused().contains("Es muss mindestens ein Wachbezirk angegeben werden!"));

		Gui.type(space, "areaTextField", "1");
		Gui.type(space, "areaSizeTextField", "1");
		weiter();
		// One area of size 1 is expected to give two security areas and grow the tree from 7 to 16
		// rows.
		assertEquals(2, MainFrameManager.getInstance().getSecurityAreas());
		JTree tree = Gui.field(frame, "navigationTree");
		assertEquals(16, (int) Gui.onEdt(tree::getRowCount));
		assertEquals("Gefahren-Beurteilung Wachbezirk 1", Gui.onEdt(() -> tree.getPathForRow(8).getLastPathComponent().toString()));
		assertEquals("Abwehrplanung Wachbezirk 2", Gui.onEdt(() -> tree.getPathForRow(11).getLastPathComponent().toString()));
		// After Weiter the selection stands on row 8, the first district's risk screen.
		assertEquals(8, (int) Gui.onEdt(tree::getLeadSelectionRow));
	}

	@Test
	@Order(7)
	void districtVisitorsAreSplitAndTheEditButtonSetsTheDistrictRisk() {
		JPanel first = screen();
		assertInstanceOf(RiskEvaluationPanel.class, first);
		Gui.type(first, "visitorTextField", "20000");
		// 20000 of the 50000 visitors give 240 cases. The remaining 30000 fall to the second
		// district and give 360, that is 12 per 1000 visitors.
		assertEquals("240", Gui.text(first, "expectedCasesTextField"));
		weiter();
		JPanel second = screen();
		assertEquals(30000, RiskEvaluation.getInstance(1).getVisitors());
		assertEquals("30000", Gui.text(second, "visitorTextField"));
		assertEquals("360", Gui.text(second, "expectedCasesTextField"));

		Plan.districtRisk(second, 200, 200, 100);
		// Sliders 200, 200 and 100 give a district risk of 4.00 instead of the global 6.00, so the
		// 360 cases scale by 4/6 to 240.
		assertEquals(4.0, Risk.getInstance(2).getRiskFactor(), 1e-9);
		assertTrue(Risk.getInstance(2).differsFromGlobalRisk());
		assertEquals("240", Gui.text(second, "expectedCasesTextField"));
		weiter();
		assertEquals(240, RiskEvaluation.getInstance(1).getExpectedCases());
	}

	@Test
	@Order(8)
	void defensePlanningComputesForcesAndRefusesLowerEntries() {
		JPanel defense = screen();
		assertInstanceOf(DefensePlanningPanel.class, defense);
		// 240 cases over 10 hours give 24.00 per hour.
		assertEquals("24.00", Gui.text(defense, "casesTextField"));
		assertEquals("3", Gui.text(defense, "operationTextField"));
		assertEquals("2", Gui.text(defense, "medicalTextField"));
		assertEquals("(1/1)", Gui.text(defense, "mobileTextField"));
		assertEquals("(2/2/16)", Gui.text(defense, "stationTextField"));

		Gui.click(Gui.field(defense, "uhsHelpButton"));
		assertTrue(Gui.helpText().contains("Schreibweise für UHS"));
		Gui.answer("OK");

		// 2 is below the computed 3 and is refused. 4 is above and is accepted, as is a larger
		// last number in the station field, which is stored as the rest.
		Gui.type(defense, "operationTextField", "2");
		assertTrue(weiterRefused().contains("Es existieren noch ungültige Eingaben!"));
		Gui.type(defense, "operationTextField", "4");
		Gui.type(defense, "stationTextField", "(2/2/100)");
		weiter();
		assertEquals(4, DefensePlanning.getInstance(0).getOperationForces());
		assertEquals(100, DefensePlanning.getInstance(0).getRest());
		// The second district keeps its computed 3 operation forces.
		weiter();
		assertEquals(3, DefensePlanning.getInstance(1).getOperationForces());
	}

	@Test
	@Order(9)
	void rtwReinforcementCoversTheRestOfTheRtwOperations() {
		JPanel rtw = screen();
		assertInstanceOf(RTWReinforcementPanel.class, rtw);
		assertEquals("120", Gui.text(rtw, "estimateRTWCasesTextField"));
		assertEquals("20", Gui.text(rtw, "restCoveringTextField"));
		// The RTW result is expected to be 2 with the default average duration, and to rise to 3
		// at 1.5.
		assertEquals("2", Gui.text(rtw, "resultTextField"));
		Gui.type(rtw, "averageDurationTextField", "1.5");
		assertEquals("3", Gui.text(rtw, "resultTextField"));
		weiter();
		assertEquals(3, RTWReinforcement.getInstance().getResult());
	}

	@Test
	@Order(10)
	void nefReinforcementCoversTheRestOfTheNefOperations() {
		JPanel nef = screen();
		assertInstanceOf(NEFReinforcementPanel.class, nef);
		assertEquals("12", Gui.text(nef, "estimatedNEFTextField"));
		Gui.type(nef, "coveringTextField", "2");
		Gui.type(nef, "averageDurationTextField", "2");
		// Of 12 estimated NEF operations, 2 are covered, which leaves 10.
		assertEquals("10", Gui.text(nef, "restCoveringTextField"));
		assertEquals("2", Gui.text(nef, "resultTextField"));
		weiter();
		assertEquals(2, NEFReinforcement.getInstance().getResult());
	}

	@Test
	@Order(11)
	void noticesAreStored() {
		JPanel notices = screen();
		assertInstanceOf(NoticesPanel.class, notices);
		Gui.type(notices, "noticesEditorPane", "Zufahrt Nord freihalten");
		weiter();
		assertEquals("Zufahrt Nord freihalten", Notices.getInstance().getNotices());
	}

	@Test
	@Order(12)
	void overviewSumsTheDistrictForces() {
		JPanel result = screen();
		assertInstanceOf(ResultPanel.class, result);
		assertEquals("Fertig stellen", Gui.onEdt(Gui.button(frame, "Fertig stellen")::getText));
		// The overview shows forces summed over both districts and the reinforcement screens, for
		// example 4 RTW.
		assertEquals("2", Gui.text(result, "emergencyDocTextField"));
		assertEquals("4", Gui.text(result, "rettAssTextField"));
		assertEquals("14", Gui.text(result, "rettSanTextField"));
		assertEquals("66", Gui.text(result, "sanHelferTextField"));
		assertEquals("6", Gui.text(result, "ktwTextField"));
		assertEquals("4", Gui.text(result, "rtwTextField"));
	}
}
