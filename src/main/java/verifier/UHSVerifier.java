package verifier;

import java.awt.Color;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Verwenden Sie diese Klasse, um UHS-IDs (z.B. (0/0/100)) zu überwachen.
 *
 */
public class UHSVerifier extends InputVerifier {

    public final static String uhsRegEx =
        "\\((\\d|[1-9]\\d+)/(\\d|[1-9]\\d+)\\)|\\((\\d|[1-9]\\d+)/(\\d|[1-9]\\d+)/(\\d|[1-9]\\d+)\\)";

    private Pattern pattern;
    private String min;

    /**
     * Erzeugt eine neue Instanz von UHSVerifier mit dem übergebenen Parameter.
     *
     * @param minimum
     *                Niedrigster erlaubter Wert. Zweiteilige Werte werden um eine führende 0 ergänzt.
     */
    public UHSVerifier(String minimum) {
        this.pattern = Pattern.compile(uhsRegEx);
        // Two-part minimums get a leading 0 so they compare against padded input. For example,
        // "(0/100)" becomes "(0/0/100)".
        if (minimum.split("/").length < 3) minimum = minimum.replace("(", "(0/");
        this.min = minimum;
    }

    @Override
    public boolean verify(JComponent input) {
        if (input instanceof JTextField) {
            JTextField tf = (JTextField) input;
            String text = tf.getText().trim();

            // The matcher keeps the trimmed text as typed, so the format check sees the user's
            // input. The padded form below is used only for the comparison.
            Matcher matcher = this.pattern.matcher(text);
            // "(1/5)" splits into 2 parts and becomes "(0/1/5)". Three-part input is left
            // unchanged.
            if (text.split("/").length < 3) text = text.replace("(", "(0/");
            if (!matcher.matches()) {
                tf.setForeground(Color.red);
                tf.setToolTipText(
                    "Die Eingabe muss in der Form (<natürliche Zahl>/<natürliche Zahl>), oder (<natürliche Zahl>/<natürliche Zahl>/<natürliche Zahl>) erfolgen!");
                return false;
            } else if (compare(text, min) < 0) {
                // compareTo: 0 ist gleich, negativ ist kleiner, positiv ist größer
                tf.setForeground(Color.red);
                tf.setToolTipText("Die Eingabe größer, oder gleich " + this.min + " sein!");
                return false;
            } else {
                tf.setForeground(Color.black);
                tf.setToolTipText(null);
                return true;
            }
        } else return false;
    }

    /**
     * Vergleicht zwei gleich lange UHS-Angaben Teil für Teil als Zahlen; der erste
     * abweichende Teil entscheidet.
     */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[()]", "").split("/");
        String[] y = b.replaceAll("[()]", "").split("/");
        for (int i = 0; i < x.length && i < y.length; i++) {
            int c = new BigInteger(x[i]).compareTo(new BigInteger(y[i]));
            if (c != 0) return c;
        }
        return 0;
    }

}
