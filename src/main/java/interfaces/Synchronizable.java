package interfaces;

/**
 * Objekt kann seine Werte speichern und wiederherstellen.
 * 
 *
 */
public interface Synchronizable {

	/**
	 * Values gespeichert
	 */
	void saveValues();
	
	/**
	 * Values restored
	 */
	void restoreValues();
}
