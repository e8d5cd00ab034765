package interfaces;

/**
 * Klasse signalisiert das mit ihr etwas nicht stimmt.
 * Klassen die so etwas haben entsprechen nicht so ganz den
 * MVC regeln.
 */
public interface InvalidTextInput {

	/**
	 * @return true wenn ungueltige werte vorhanden sind.
	 */
	boolean invalidInput();

	/**
	 * Liefere eine fehlermeldung
	 * @return fehlermeldung
	 */
	String getInvalidTextInputMessage();
}
