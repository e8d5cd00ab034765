package interfaces;

/**
 * Diese Aktion kann zu vertlust von Daten fuehren.
 * Meldung wird zur besseren verstaendnes als Information ausgegeben.
 */
public interface PossibleLossOfData {

	/**
	 * Gibt an ob dieses Objekt bei bestimmtem wert eine meldung ausgeben
	 * soll in der steht das es gefaehrlich ist den letzten questschaltter zu
	 * veraendern
	 * @return true = ja
	 */
	boolean isLossOfDataPossible();
	
	/**
	 * Info Meldung.
	 * @return Meldung
	 */
	String getInformationMessage();
}
