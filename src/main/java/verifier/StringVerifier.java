/*
 * Accepts a JTextField only when its whole text matches the regular expression given at
 * construction. A match sets black text and clears the tooltip, a mismatch sets red text and the
 * error message as tooltip; any other component is rejected.
 */
package verifier;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class StringVerifier extends InputVerifier {

    private Pattern pattern;
    private String errmsg;

    public StringVerifier(String regex, String errmsg) {
        this.pattern = null;
        this.errmsg = null;
        pattern = Pattern.compile(regex);
        // A null message falls back to a default German text, so the tooltip on failure is never
        // null.
        if (errmsg != null) this.errmsg = errmsg;
        else this.errmsg = "Eingabe ungültig";
    }

    @Override
    public boolean verify(JComponent input) {
        if (input instanceof JTextField) {
            JTextField tf = (JTextField) input;
            String val = tf.getText();
            Matcher m = pattern.matcher(val);
            // matches() needs the entire text to fit, so "12a" fails against "\d+".
            if (m.matches()) {
                tf.setForeground(Color.black);
                tf.setToolTipText(null);
                return true;
            } else {
                tf.setForeground(Color.red);
                tf.setToolTipText(errmsg);
                return false;
            }
        } else return false;
    }

}
