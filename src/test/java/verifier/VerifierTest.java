/*
 * Checks the input verifiers on plain text fields: station entries compared against a computed
 * bound, integer and decimal ranges, decimal formatting and whole-text pattern matching. Rejected
 * input leaves a tooltip on the field that gives the reason.
 */
package verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.InputVerifier;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class VerifierTest {

	/**
	 * Builds a new field for each check, so a tooltip or rewritten text cannot leak into the next
	 * one.
	 */
	private static boolean accepts(InputVerifier v, String text) {
		return v.verify(new JTextField(text));
	}

	@Test
	void uhsEntriesCompareNumberByNumberAgainstTheComputedBound() {
		// Numbers are compared from the left, and a higher earlier number decides on its own:
		// (3/0/0) passes, while (2/1/16) fails on the middle number and (1/20/40) fails on the
		// first. A wrong count of numbers or missing parentheses also fails.
		UHSVerifier bound = new UHSVerifier("(2/2/16)");
		assertTrue(accepts(bound, "(2/2/16)"));
		assertTrue(accepts(bound, "(2/2/100)"));
		assertTrue(accepts(bound, "(2/10/16)"));
		assertTrue(accepts(bound, "(3/0/0)"));
		assertFalse(accepts(bound, "(2/1/16)"));
		assertFalse(accepts(bound, "(1/20/40)"));
		assertFalse(accepts(bound, "(2/16)"));
		assertTrue(accepts(new UHSVerifier("(1/5)"), "(1/10)"));
		assertTrue(accepts(new UHSMobileVerifier("(2/2)"), "(10/0)"));
		assertFalse(accepts(new UHSMobileVerifier("(2/10)"), "(2/9)"));
		JTextField malformed = new JTextField("2/2/16");
		assertFalse(bound.verify(malformed));
		assertTrue(malformed.getToolTipText().startsWith("Die Eingabe muss in der Form"));
	}

	@Test
	void integerVerifierHoldsItsBoundsAndRefusesText() {
		// Both bounds are inclusive. With Integer.MAX_VALUE as the upper bound, the message names
		// only the lower one.
		IntegerInputVerifier v = new IntegerInputVerifier(3, 10);
		assertTrue(accepts(v, "3"));
		assertTrue(accepts(v, "10"));
		JTextField low = new JTextField("2");
		assertFalse(v.verify(low));
		assertEquals("Zahl muss zwischen 3 und 10 liegen", low.getToolTipText());
		assertFalse(accepts(v, "11"));
		JTextField text = new JTextField("drei");
		assertFalse(v.verify(text));
		assertEquals("Eingabe ist keine Ganzzahl", text.getToolTipText());
		JTextField open = new JTextField("-1");
		assertFalse(new IntegerInputVerifier(0, Integer.MAX_VALUE).verify(open));
		assertEquals("Zahl muss größer, oder gleich 0 sein", open.getToolTipText());
	}

	@Test
	void doubleVerifierHoldsItsBoundsFormatsAndRefusesACommaDecimal() {
		// A first argument of 2 rewrites accepted text to two decimals ("1.5" becomes "1.50"). A
		// comma decimal is refused as no number at all.
		DoubleInputVerifier v = new DoubleInputVerifier(2, 1.0, 2.0);
		JTextField field = new JTextField("1.5");
		assertTrue(v.verify(field));
		assertEquals("1.50", field.getText());
		assertTrue(accepts(v, "2"));
		assertFalse(accepts(v, "2.01"));
		assertFalse(accepts(v, "0.99"));
		JTextField comma = new JTextField("1,5");
		assertFalse(v.verify(comma));
		assertEquals("Eingabe ist keine Kommazahl", comma.getToolTipText());
		JTextField unformatted = new JTextField("3");
		// The message prints the bounds as 1.0 and 2.0.
		assertFalse(new DoubleInputVerifier(-1, 1.0, 2.0).verify(unformatted));
		assertEquals("Zahl muss zwischen 1.0 und 2.0 liegen", unformatted.getToolTipText());
	}

	@Test
	void stringVerifierMatchesTheWholeText() {
		// Only the whole text counts: the "^$" alternative admits empty input, and even the
		// unanchored "[a-z]+" rejects "abc1".
		StringVerifier postalCode = new StringVerifier("^[0-9]{5}$|^$", "Eingabe ist keine gültige Postleitzahl");
		assertTrue(accepts(postalCode, "50667"));
		assertTrue(accepts(postalCode, ""));
		JTextField four = new JTextField("5066");
		assertFalse(postalCode.verify(four));
		assertEquals("Eingabe ist keine gültige Postleitzahl", four.getToolTipText());
		assertFalse(accepts(postalCode, "506670"));
		assertFalse(accepts(new StringVerifier("[a-z]+", null), "abc1"));
	}
}
