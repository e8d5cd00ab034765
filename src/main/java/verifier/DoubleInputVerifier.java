package verifier;

import java.awt.Color;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Verwenden Sie diese Klasse, um Festkommazahlen mit bestimmten Min- oder Max-Werten zu überwachen.
 *
 */
public class DoubleInputVerifier extends InputVerifier {
    /**
     * A null format means the entered text is left as typed once it is in range.
     */
    private String format;
    private int digits;
    private double min, max;

    /**
     * Erzeugt eine neue Instanz von DoubleInputVerifier mit den uebergebenen Parametern.
     *
     * @param digits
     *                Anzahl der erlaubten Nachkommastellen. Bei 0 sind keine Nachkommastellen erlaubt. Bei
     *                negativen Zahlen wird die eingegebene Zahl nicht formatiert.
     * @param min
     *                Kleinster erlaubter Wert.
     * @param max
     *                Groesster erlaubter Wert.
     */
    public DoubleInputVerifier(int digits, double min, double max) {
        // For example, digits 2 gives "%1$.2f", which turns 3.14159 into "3.14". The tooltips
        // build the same pattern from digits.
        this.format =
          (digits >= 0) ? "%1$." + digits + "f" : null;
        this.max = max;
        this.min = min;
        this.digits = digits;
    }

    @Override
    public boolean verify(JComponent jc) {
        if (jc instanceof JTextField) {
            JTextField tf = (JTextField) jc;
            try {
                // Double.parseDouble takes only '.' as the decimal point, so input like "1,5" is
                // rejected as not a number.
                double value = Double.parseDouble(tf.getText());
                if ((value < this.min) || (value > this.max)) {
                    tf.setForeground(Color.red);
                    // A bound of ±Double.MAX_VALUE counts as no limit on that side, and that side
                    // is left out of the message. Negative digits show the bounds unformatted.
                    String n = (digits >= 0) ? "." + digits + "f" : "s";
                    if ((min > -Double.MAX_VALUE) && (max < Double.MAX_VALUE)) tf.setToolTipText(String.format(Locale.US,"Zahl muss zwischen %1$"+n+" und %2$"+n+" liegen", min, max));
                    else if (min > -Double.MAX_VALUE) tf.setToolTipText(String.format(Locale.US,"Zahl muss größer, oder gleich %1$"+n+" sein", min));
                    else tf.setToolTipText(String.format(Locale.US,"Zahl muss kleiner, oder gleich %1$"+n+" sein", max));
                    return false;
                } else {
                    // Locale.US writes '.' as the separator, so the rewritten text passes
                    // parseDouble again on the next check.
                    if (format != null) tf.setText(String.format(Locale.US,format, value));
                    tf.setForeground(Color.black);
                    tf.setToolTipText(null);
                    return true;
                }
            } catch (NumberFormatException ex) {
                tf.setForeground(Color.red);
                tf.setToolTipText("Eingabe ist keine Kommazahl");
                return false;
            }
        }
        else return false;
    }
}
