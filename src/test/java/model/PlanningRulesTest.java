/*
 * Checks the planning models directly, without the windows: district risks inheriting the global
 * risk, case counts, the inevitability flag, splitting visitors among districts, force and aid
 * station thresholds, the summed overview and reinforcement estimates. The models are reached
 * through static getInstance accessors, so their state carries over from one step of a test to the
 * next, and the assertions depend on the order of the calls.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the planning screens rest on, on the models alone. */
class PlanningRulesTest {

	/**
	 * Risk is held statically, so before every test it is re-initialised with 4 and index 0, the
	 * global risk, is set to factors of one.
	 */
	@BeforeEach
	void globalRiskOne() {
		Risk.init(4);
		Risk.getInstance(0).setFactors(1, 1, 1, 1, 1);
	}

	@Test
	void districtRisksFollowTheGlobalRiskUntilSetOnTheirOwn() {
		Risk global = Risk.getInstance(0);
		global.setFactors(1.2, 1.5, 1, 1, 1);
		// 1.2 × 1.5 × 1 × 1 × 1 = 1.8, so the factor matches the product of the five values, and
		// district 1, never set, reports the same 1.8.
		assertEquals(1.8, global.getRiskFactor(), 1e-9);
		assertEquals(1.8, Risk.getInstance(1).getRiskFactor(), 1e-9);
		assertFalse(Risk.getInstance(1).differsFromGlobalRisk());

		// Once district 1 has its own factors it stops following the global risk: when the global
		// product becomes 1.5, district 1 stays at 2.0 while untouched district 2 follows to 1.5.
		Risk.getInstance(1).setFactors(2, 1, 1, 1, 1);
		assertTrue(Risk.getInstance(1).differsFromGlobalRisk());
		global.setFactors(1, 1, 1, 1, 1.5);
		assertEquals(2.0, Risk.getInstance(1).getRiskFactor(), 1e-9);
		assertEquals(1.5, Risk.getInstance(2).getRiskFactor(), 1e-9);
		// The global risk never counts as differing from itself.
		assertFalse(global.differsFromGlobalRisk());
	}

	@Test
	void casesAreRoundedUpAndZeroDurationGivesNoCasesPerHour() {
		OperationFrequency frequency = OperationFrequency.getInstance();
		// With a duration of 3 and 500 visitors the count comes out as 1 whole case and 1/3 case
		// per hour.
		frequency.setFactors(3, 500);
		assertEquals(1, frequency.getCases());
		assertEquals(1 / 3.0, frequency.getCasesPerHour(), 1e-9);
		// A duration of zero gives 0 cases and a per-hour text of "0.00", two decimals, with no
		// division error.
		frequency.setFactors(0, 500);
		assertEquals(0, frequency.getCases());
		assertEquals("0.00", frequency.getCasesPerHourString());
	}

	@Test
	void extraOperationsAreInevitableOnlyWhenFewerArePossibleThanExpected() {
		Evaluation evaluation = Evaluation.getInstance();
		// With the second value below the third (2 against 3) the flag is set; with equal values
		// (3 and 3) it is cleared.
		evaluation.setValues(0, 2, 3, false, false);
		assertTrue(evaluation.getInevitable());
		evaluation.setValues(0, 3, 3, false, false);
		assertFalse(evaluation.getInevitable());
	}

	@Test
	void districtVisitorsAlwaysAddUpToTheTotalAndTheLastDistrictTakesTheRest() {
		OperationFrequency.getInstance().setFactors(10, 50000);
		RiskEvaluation.init(0);
		RiskEvaluation.init(3);
		// The last of the three districts starts out with all 50000 visitors.
		assertEquals(50000, RiskEvaluation.getInstance(2).getVisitors());

		// Each setting caps the others. 20000 in district 1 leaves 30000 for the last district.
		// 40000 in district 2 then cuts district 1 to 10000 and the last to 0. 70000 in district 1
		// is held to the total of 50000.
		RiskEvaluation.getInstance(0).setFactors(20000);
		assertVisitors(20000, 0, 30000);
		RiskEvaluation.getInstance(1).setFactors(40000);
		assertVisitors(10000, 40000, 0);
		RiskEvaluation.getInstance(0).setFactors(70000);
		assertVisitors(50000, 0, 0);
		// Raising the total to 60000 gives the extra 10000 to the last district, which then
		// expects 20 cases. Lowering the total to 20000 cuts district 1 to 20000.
		OperationFrequency.getInstance().setFactors(10, 60000);
		assertVisitors(50000, 0, 10000);
		assertEquals(20, RiskEvaluation.getInstance(2).getExpectedCases());
		OperationFrequency.getInstance().setFactors(10, 20000);
		assertVisitors(20000, 0, 0);
	}

	/**
	 * Checks the districts from index 0 up; the failure message counts them from 1.
	 */
	private static void assertVisitors(int... visitors) {
		for (int i = 0; i < visitors.length; i++)
			assertEquals(visitors[i], RiskEvaluation.getInstance(i).getVisitors(), "district " + (i + 1));
	}

	@Test
	void forcesAndAidStationsChangeAtTheirBorders() {
		// Operation forces step from 1 to 2 at 10 and medical forces from 0 to 1 at 6. Mobile
		// stations read "(1/1)" from 4 up to below 8 and drop to "(0/0)" at 8, where fixed
		// stations start with "(1/5)". At 18 and 24 the fixed string holds three numbers.
		assertEquals(1, DefensePlanning.calcOperationForces(9.99));
		assertEquals(2, DefensePlanning.calcOperationForces(10));
		assertEquals(0, DefensePlanning.calcMedicalForces(5.99));
		assertEquals(1, DefensePlanning.calcMedicalForces(6));
		assertEquals(2, DefensePlanning.calcMedicalForces(24));
		assertEquals("(0/0)", DefensePlanning.calcMobileUHS(3.99));
		assertEquals("(1/1)", DefensePlanning.calcMobileUHS(4));
		assertEquals("(1/1)", DefensePlanning.calcMobileUHS(7.99));
		assertEquals("(0/0)", DefensePlanning.calcMobileUHS(8));
		assertEquals("(0/0)", DefensePlanning.calcUHS(7.99));
		assertEquals("(1/5)", DefensePlanning.calcUHS(8));
		assertEquals("(2/2/16)", DefensePlanning.calcUHS(24));
		assertEquals("(1/2/13)", DefensePlanning.calcUHS(18));
		// Surrounding blanks and parentheses are dropped, giving two or three numbers.
		assertArrayEquals(new int[] { 2, 2, 16 }, DefensePlanning.splitUHSString(" (2/2/16) "));
		assertArrayEquals(new int[] { 1, 5 }, DefensePlanning.splitUHSString("(1/5)"));
	}

	@Test
	void theOverviewSumsTheForcesOfAllDistricts() {
		DefensePlanning.init(2);
		DefensePlanning.getInstance(0).setFactors(3, 2, 1, 1, 2, 2, 16, 1, 1);
		DefensePlanning.getInstance(1).setFactors(1, 0, 0, 0, 1, 1, 5, 0, 0);
		Result result = Result.getInstance();
		// Result reads both districts that init(2) created, so each total is drawn from the two
		// rows above.
		result.setFactors();
		assertEquals(2, result.getEmergencyDoctors());
		assertEquals(4, result.getRettAss());
		assertEquals(10, result.getRettSan());
		assertEquals(16, result.getSanHelf());
		assertEquals(4, result.getKtw());
		assertEquals(3, result.getRtw());
	}

	@Test
	void reinforcementCoversOnlyWhatIsLeftAndNothingWithoutDuration() {
		OperationFrequency.getInstance().setFactors(10, 50000);
		RTWReinforcement rtw = RTWReinforcement.getInstance();
		NEFReinforcement nef = NEFReinforcement.getInstance();
		// With 10 h and 50000 visitors, 20 operations are estimated.
		assertEquals(20, rtw.getEstimatedRTWOperations());
		// 30 already covered exceeds 20, so the rest is 0, not negative. 5 covered leaves 15, yet
		// the result is 2, not the rest itself.
		Evaluation.getInstance().setValues(0, 30, 0, false, false);
		assertEquals(0, rtw.getRestCovering());
		assertEquals(0, rtw.getResult());
		Evaluation.getInstance().setValues(0, 5, 0, false, false);
		assertEquals(15, rtw.getRestCovering());
		assertEquals(2, rtw.getResult());

		// The third argument 5 clears the rest of the 2 estimated operations; with 0 the result
		// becomes 1.
		nef.setValues(0.1, 1, 5);
		assertEquals(2, nef.getEstimatedNEFOps());
		assertEquals(0, nef.getRestCovering());
		nef.setValues(0.1, 1, 0);
		assertEquals(1, nef.getResult());

		// A duration of zero drives both results to 0.
		OperationFrequency.getInstance().setFactors(0, 50000);
		assertEquals(0, rtw.getResult());
		assertEquals(0, nef.getResult());
	}
}
