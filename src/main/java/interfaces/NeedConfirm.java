package interfaces;

/**
 * Objekt signatiesiert das es vor dem Speichern eine warnmeldung zeigen muss
 * damit der Benutzer eine Aktion bestaetigen bzw. nochmal nachschauen kann.
 * 
 *
 */
public interface NeedConfirm {

	/**
	 * Fragt das Objekt nach dem status.
	 * @return true falls es eine confirmation benoetigt.
	 */
	boolean confirmationNeeded();
	
	/**
	 * Der user hat bestaetigt. Uebergibt info an objekt.
	 */
	void setConfirmed();
	
	
	/**
	 * @return Warnungn Message
	 */
	String getMessage();
}
