/*
 * Checks that a JTextField holds a two-part ID (a/b) not below a minimum given as a string. The
 * text is trimmed, then checked against the pattern, and only a match goes on to
 * UHSVerifier.compare, which compares the parts numerically from left to right. For example, with
 * minimum (0/100), (0/99) is rejected because 99 < 100, and (1/0) passes on its first part. Red
 * text and a tooltip mark failure, black text and no tooltip success.
 */
package verifier;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Verwenden Sie diese Klasse, um UHS-Mobil-IDs (z.B. (0/100)) zu überwachen.
 *
 */
public class UHSMobileVerifier extends InputVerifier {

    /**
     * Matches 0 or a number with no leading zero, e.g. 7 and 42 but not 07.
     */
    public final static String naturalNumber = "(\\d|[1-9]\\d+)";
    public final static String uhsMobileRegEx = "\\((\\d|[1-9]\\d+)/(\\d|[1-9]\\d+)\\)";

    private Pattern pattern;
    private String min;

    /**
     * Erzeugt eine neue Instanz von UHSMobileVerifier mit dem übergebenen Parameter.
     *
     * @param minimum
     *            Niedrigste erlaubte ID.
     */

    public UHSMobileVerifier(String minimum) {
        this.pattern = Pattern.compile(uhsMobileRegEx);
        this.min = minimum;
    }

    @Override
    public boolean verify(JComponent input) {
        if (input instanceof JTextField) {
            JTextField tf = (JTextField) input;
            // Trimming lets " (1/2) " pass the format check.
            String text = tf.getText().trim();

            Matcher matcher = this.pattern.matcher(text);
            if (!matcher.matches()) {
                tf.setForeground(Color.red);
                tf.setToolTipText("Die Eingabe muss in der Form (<natürliche Zahl>/<natürliche Zahl>) erfolgen!");
                return false;
            } else if (UHSVerifier.compare(text, min) < 0) {
                // compareTo: 0 ist gleich, negativ ist kleiner, positiv ist größer
                tf.setForeground(Color.red);
                tf.setToolTipText("Die Eingabe muss größer, oder gleich " + this.min + " sein!");
                return false;
            } else {
                tf.setForeground(Color.black);
                tf.setToolTipText(null);
                return true;
            }
        } else return false;
    }

}
