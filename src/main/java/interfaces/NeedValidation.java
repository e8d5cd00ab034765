package interfaces;

/**
 * Objekt signalisiert das es darauf ubershauen muss ob der user korrekte werte
 * eintraegt.
 * 
 *
 */
public interface NeedValidation {

	/**
	 * Informiert View darueber ob werte gueltig sind.
	 * @return true = valid
	 */
	boolean valuesAreValid();

	/**
	 * Information ueber fehler.
	 * @return fehlermeldung
	 */
	String getErrorMessage();
}
