package verifier;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Verwenden Sie diese Klasse, um ganzzahlige Variablen mit bestimmten Min- oder Max-Werten zu
 * überwachen.
 *
 */
public class IntegerInputVerifier extends InputVerifier {
    /**
     * Both bounds are inclusive.
     */
    private int min, max;

    /**
     * Erzeugt eine neue Instanz von IntegerInputVerifier mit den uebergebenen Parametern.
     *
     * @param min
     *                Kleinster erlaubter Wert.
     * @param max
     *                Groesster erlaubter Wert.
     */
    public IntegerInputVerifier(int min, int max) {
        this.max = max;
        this.min = min;
    }

    @Override
    public boolean verify(JComponent input) {
        // Components other than JTextField always fail, so focus cannot leave them.
        if (input instanceof JTextField) {
            JTextField tf = (JTextField) input;
            try {
                // Surrounding spaces or values outside the int range throw NumberFormatException
                // and end in the "keine Ganzzahl" branch.
                int value = Integer.parseInt(tf.getText());
                if ((value < this.min) || (value > this.max)) {
                    tf.setForeground(Color.red);
                    // Integer.MIN_VALUE or Integer.MAX_VALUE as a bound counts as no limit, and
                    // that side is left out of the message.
                    if ((min > Integer.MIN_VALUE) && (max < Integer.MAX_VALUE)) tf.setToolTipText("Zahl muss zwischen " + min + " und " + max + " liegen");
                    else if (min > Integer.MIN_VALUE) tf.setToolTipText("Zahl muss größer, oder gleich " + min + " sein");
                    else tf.setToolTipText("Zahl muss kleiner, oder gleich " + max + " sein");
                    return false;
                } else {
                    // Resets the error colour and tooltip left by an earlier failed check.
                    tf.setForeground(Color.black);
                    tf.setToolTipText(null);
                    return true;
                }
            } catch (NumberFormatException ex) {
                tf.setForeground(Color.red);
                tf.setToolTipText("Eingabe ist keine Ganzzahl");
                return false;
            }
        } else return false;
    }
}
