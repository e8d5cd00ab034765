package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Enthaelt die Formeln um in der Aufmarschplanung die Berechnungen zu machen.
 */
public class DefensePlanning extends Observable implements Serializable{

	/**
	 * Standard ID.
	 */
	private static final long serialVersionUID = -6847445345052879505L;

	/**
	 * Instanzen.
	 */
	private static DefensePlanning[] instances = null;
	
	/**
	 * Beobachter.
	 */
	private static ArrayList<Observer> observer = new ArrayList<Observer>();
	
	/**
	 * Initialisiert die DefensePlanning Instanzen.
	 * Sinnvollerweise sollten so viele Instanzen angelegt werden, 
	 * wie Verteidigungsszenarien vorhanden sind.
	 * @param numberOfInstances
	 * 		Mindestens 1.
	 */
	public static void init(int numberOfInstances) 
	{
		// The first call creates one empty instance per scenario, indexed 0 to n-1. A later call
		// with the same size does nothing and sends no notification.
		if(instances == null)
		{
			instances = new DefensePlanning[numberOfInstances];
			for(int i = 0; i < instances.length; ++i)
			{
				instances[i] = new DefensePlanning(i);
			}
			// Static observers are told through notifyStaticObserver and can read the new count
			// via getNumberOfInstances.
			notifyStaticObserver("DefensePlanning.instances");
		}
		else if(numberOfInstances != instances.length) 
		{
			// Resizing keeps existing instances, with their values and observers, at the same
			// index; only new slots get fresh objects. Going from 3 to 5 keeps 0-2 and adds 3 and
			// 4; going from 5 to 2 keeps 0-1.
			DefensePlanning [] newInstances = new DefensePlanning[numberOfInstances];
			int min = numberOfInstances>instances.length?instances.length:numberOfInstances;
			System.arraycopy(instances, 0, newInstances, 0, min);
			for(int i = min; i < newInstances.length; ++i)
			{
				newInstances[i] = new DefensePlanning(i);
			}
			instances = newInstances;
			notifyStaticObserver("DefensePlanning.instances");
		}
	}
		
	/**
	 * Fuegt einen Beobachter fuer die statischen Instanzen ({@link DefensePlanning#instances 
	 * DefensePlanning.instances}) hinzu.
	 * Der Beobachter wird ueber die Methode {@link DefensePlanning#notifyStaticObserver(Object) 
	 * notifyStaticObserver(Object)} von der Veraenderung der statischen Instanzen informiert.
	 * @param observer
	 * 		Der Beobachter.
	 * @see #deleteStaticObserver(Observer)
	 */
	public static void addStaticObserver(Observer observer)
	{
		// This is a list, so an observer added twice is notified twice, and one remove drops only
		// one entry.
		DefensePlanning.observer.add(observer);
	}
	
	/**
	 * Loescht einen Beobachter fuer die statischen Instanzen ({@link DefensePlanning#instances 
	 * DefensePlanning.instances}).
	 * @param observer
	 * 		Der Beobachter.
	 * @see #addStaticObserver(Observer)
	 */
	public static void deleteStaticObserver(Observer observer)
	{
		DefensePlanning.observer.remove(observer);	
	}
	
	/**
	 * Benachrichtigt die Beobachter, die ueber die Methode {@link #addStaticObserver(Observer) addStaticObserver} 
	 * dazugefuegt wurden, ueber die Aenderung.
	 * @param arg
	 * 		Zusaetzliche Information, die an die Beobachter weitergeleitet wird.
	 * 	 
	 * @see #addStaticObserver(Observer)
	 * @see #deleteStaticObserver(Observer)
	 * @see Observable
	 * @see DefensePlanning#getNumberOfInstances()
	 */
	public static void notifyStaticObserver(Object arg)
	{
		// Static observers receive null as the Observable because this change is not tied to one
		// instance.
		for(int i = 0; i < observer.size(); ++i) {
			observer.get(i).update(null, arg);
		}
	}
	
	/**
	 * Fuegt dem Beobachter als Beobachter an alle Instanzen ({@link DefensePlanning#instances DefensePlanning.instances}) hinzu;
	 * Beobachter, die bereits im Vorhinein den Instanzen hinzugefuegt wurden, werden zuvor eliminiert
	 * und danach neu zu den Instanzen hinzugefuegt.
	 * @param obs
	 * 		Der Beobachter.
	 * @see #deleteObserverFromInstances(Observer)
	 */
	public static void addObserverToInstances(Observer obs) 
	{
		// Does nothing before init.
		if(instances == null)
			return;
		
		for(int i = 0; i < instances.length; ++i)
		{
			// Removing before adding means repeated calls leave each observer registered once per
			// instance. Instances added by a later resize are not covered until this is called
			// again.
			instances[i].deleteObserver(obs);
			instances[i].addObserver(obs);
			
		}
	}
	
	/**
	 * Eliminiert den Beobachters als Beobachter von allen Instanzen ({@link DefensePlanning#instances DefensePlanning.instances}).
	 * @param obs
	 * 		Der Beobachter.
	 * @see #addObserverToInstances(Observer)
	 */
	public static void deleteObserverFromInstances(Observer obs) {
		for(int i = 0; i < instances.length; ++i)
		{
			instances[i].deleteObserver(obs);
		}
	}
	
	/**
	 * Liefert die DefensePlanning Instanz fuer den uebergebenen Index zurueck. Wenn bisher keine Instanzen angelegt sind,
	 * wird null zurueckgegeben.
	 * @param index
	 * 		Der Index der DefensePlanning Instanz.
	 * @return
	 * 		Die DefensePlanning Instanz fuer den uebergebenen Index oder null.
	 * @see #setInstanceFactors(DefensePlanning)
	 */
	public static DefensePlanning getInstance(final int index) 
	{
		// Before init, or for an index outside 0 to length-1, this returns null instead of
		// throwing.
		if(instances == null || (index < 0 || index >= instances.length))
			return null;
		
		return instances[index];
	}
	
	/**
	 * Erzeugt zu der DefensePlanning Instanz, die durch den Index parametriert ist, ein Clon.
	 * @param index
	 * 		Der Index der DefensePlanning Instanz, die geklont werden soll.
	 * @return
	 * 		Der Klon oder null, wenn es zum Index der zu klonenden Instanz keine Instanz gibt.
	 */
	public static DefensePlanning cloneInstance(final int index)
	{
		DefensePlanning old = getInstance(index);
		if(old == null)
		{
			return null;
		}
		else
		{
			// The copy has no observers. Changing it leaves the stored instance untouched until it
			// is passed to setInstanceFactors.
			return new DefensePlanning(old);
		}
	}
	
	/**
	 * Setzt in der DefensePlanning Instanz, deren Index identisch zu dem Index des uebergebenen DefensePlanning Objektes ist,
	 * die Kraefte ({@link #getOperationForces() Einsatzkraefte}, {@link #getMedicalForces() Sanitaetskraefte}, 
	 * {@link #getMobileTherapy() Patienten in Mobiler Therapie}, {@link #getMobileRest() Patienten in der Mobilen Ruhe},
	 * {@link #getIntensive() Patienten in Intensive}, {@link #getTherapy() Patienten in der Therapie}, 
	 * {@link #getRest() Patienten in der Ruhe}, {@link #getCarry() Tragkraefte}, {@link #getEmergency() Patienten im Notfall}) 
	 * aus dem uebergebenen Objekt.
	 * Existiert keine DefensePlanning Instanz fuer den uebergebenen Index werden die Kraefte nicht gesetzt,
	 * und es wird keine Exception geworfen.
	 * @param dp
	 * 		Das DefensePlanning-Objekt, aus dem die Kraefte uebernommen werden sollen.
	 * @see #cloneInstance(int)
	 * @see #getInstance(int)
	 */
	public static void setInstanceFactors(DefensePlanning dp)
	{
		// The target is found through the copy's instance_index, so a clone writes back to the
		// slot it came from.
		DefensePlanning old = getInstance(dp.instance_index);
		if(old != null) {
			// Goes through setFactors, so observers of the stored instance only hear about values
			// that differ.
			old.setFactors(dp.operationForces, dp.medicalForces, dp.mobileTherapy, dp.mobileRest, 
					dp.intensive, dp.therapy, dp.rest, dp.carry, dp.emergency);
		}
	}
	

	/**
	 * Splittert den String, der die Belegung der Stationaeren Versorgungselemente angibt.
	 * @param uhs
	 * 		Der String, der die Belegung des Stationaeren Versorgungselement enthaelt.
	 * @return
	 * 		Ein int-Array der Laenge 3, wenn auch Intensivkraefte noetig sind, ansonsten ein Array der Laenge 2.
	 * 		Die Reihenfolge ist Intensivkraefte, Therapeuten, Ruhekraefte.
	 * @see #calcUHS(double)
	 */
	public static int[] splitUHSString(final String uhs) 
	{
		// '(1/4/24)' gives {1, 4, 24} and '(1/5)' gives {1, 5}. Inner spaces or non-numbers make
		// parseInt throw NumberFormatException.
		String [] uhs_splitted = uhs.trim().replace("(", "").replace(")", "").split("/");
		int []result = new int[uhs_splitted.length];
		for(int i = 0; i < result.length; ++i) {
			result[i] = Integer.parseInt(uhs_splitted[i]);
		}
		return result;
	}
	
	/**
	 * Berechnet die Anzahl der Einsatzkraefte.
	 * @param casesPerHour
	 * 		Anzahl der zu erwartenden Faelle pro Stunde.
	 * @return
	 * 		Die Anzahl der benoetigten Kraefte.
	 */
	public static int calcOperationForces(final double casesPerHour) 
	{
		// One force per started 10 cases per hour: 0 gives 1, 9.9 gives 1, 10 gives 2, 25 gives 3.
		return (int) Math.floor(casesPerHour / 10) + 1;
	}
	
	/**
	 * Berechnet die Anzahl der Sanitaetskraefte.
	 * @param casesPerHour
	 * 		Anzahl der zu erwartenden Faelle pro Stunde.
	 * @return
	 * 		Die Anzahl der benoetigten Kraefte.
	 */
	public static int calcMedicalForces(final double casesPerHour)
	{
		// One per full 10 cases, plus one more when the remainder is at least 6. So 16 gives 2, 25
		// gives 2, and 5.9 gives 0.
		int result =  (int) Math.floor(casesPerHour / 10);
		result += (casesPerHour % 10) >= 6 ? 1:0;
		return result;
	}
	
	/**
	 * Berechnet die Mobile Versorgung.
	 * @param casesPerHour
	 * 		Anzahl der zu erwartenden Faelle pro Stunde.
	 * @return
	 * 		Der String der sich aus der Therapie im Mobilen Bereich (0 oder 1) und der Ruhe im Mobilen Bereich (0 oder 1)
	 * 		zusammensetzt. Zum Beispiel (0/1).
	 */
	public static String calcMobileUHS(final double casesPerHour)
	{
		double cph_mod_10 = casesPerHour % 10;
		// A remainder in [4, 8) gives one mobile therapy and one mobile rest place. So 14 gives
		// (1/1) and 18 gives (0/0).
		return (cph_mod_10 >= 4 && cph_mod_10 < 8) ? "(1/1)":"(0/0)";
	}
	
	/**
	 * Berechnet die Belegung des Stationaeren Bereichs.
	 * @param casesPerHour
	 * 		Anzahl der zu erwartenden Faelle pro Stunde.
	 * @return
	 * 		Der String, der die Belegung angibt. Zum Beispiel (1/4/24).
	 */
	public static String calcUHS(final double casesPerHour)
	{
		// Together with calcMobileUHS, a remainder of 4 to under 8 goes to mobile care, 8 or more
		// to stationary care, and below 4 to neither.
		int cph_div_10 = (int)Math.floor(casesPerHour / 10);
		double cph_mod_10 = casesPerHour % 10;
		
		int intensive = cph_div_10;
		
		int therapy = cph_div_10;
		therapy += cph_mod_10 >= 8 ? 1:0;
		
		// Eight rest places per full 10, plus five when the remainder is 8 or more. So 28 gives
		// (2/3/21) and 9 gives (1/5).
		int rest = 8 * cph_div_10;
		rest += cph_mod_10 >= 8 ? 5:0;
		
		// Intensive is left out when it is zero, which is why splitUHSString returns either two or
		// three values.
		if(intensive > 0)
		{
			return new StringBuilder().append("(").append(intensive).append("/").append(therapy).append("/").append(rest).append(")").toString();
		}
		
		return new StringBuilder().append("(").append(therapy).append("/").append(rest).append(")").toString();
	}
	
	/**
	 * Summe der Intensive aller DefensePlanning-Instanzen. 
	 * @return
	 * 		Die Anzahl der Intensive.
	 * @see #getIntensive()
	 */
	public static int sumIntensive() 
	{
		int result = 0;
		// All sums require init to have been called.
		for(int i = 0; i < instances.length; ++i)
		{
			result += instances[i].getIntensive();
		}
		return result;
	}
	
	/**
	 * Summe der Therapie aller DefensePlanning-Instanzen. 
	 * @return
	 * 		Die Anzahl der Therapeuten.
	 * @see #getTherapy()
	 */
	public static int sumTherapy() 
	{
		int result = 0;
		for(int i = 0; i < instances.length; ++i)
		{
			result += instances[i].getTherapy();
			// The therapy total also counts mobile therapy.
			result += instances[i].getMobileTherapy();
		}
		return result;
	}
	
	/**
	 * Summe der Ruhekraefte aller DefensePlanning-Instanzen. 
	 * @return
	 * 		Die Anzahl der Ruhekraefte.
	 * @see #getRest()
	 */
	public static int sumRest() 
	{
		int result = 0;
		for(int i = 0; i < instances.length; ++i)
		{
			result += instances[i].getRest();
			// The rest total also counts mobile rest.
			result += instances[i].getMobileRest();
		}
		return result;
	}
	
	/**
	 * Summer der Einsatztkraefte aller DefensePlanning-Instanzen. 
	 * @return
	 * 		Die Anzahl der Einsatzkraefte.
	 * @see #getOperationForces()
	 */
	public static int sumOperationForces() 
	{
		int result = 0;
		for(int i = 0; i < instances.length; ++i)
		{
			result += instances[i].getOperationForces();
		}
		return result;
	}
	
	/**
	 * Summe der Sanitaetskraefte aller DefensePelanning-Instanzen. 
	 * @return
	 * 		Die Anzahl der Sanitaetskraefte.
	 * @see #getMedicalForces()
	 */
	public static int sumMedicalForces() 
	{
		int result = 0;
		for(int i = 0; i < instances.length; ++i)
		{
			result += instances[i].getMedicalForces();
			// The medical total also counts carry forces.
			result += instances[i].getCarry();
		}
		return result;
	}
	
	/**
	 * Summe der Notfaelle aller DefensePlanning-Instanzen. 
	 * @return
	 * 		Die Anzahl der Notfaelle.
	 * @see #getEmergency()
	 */
	public static int sumEmergency() 
	{
		int result = 0;
		for(int i = 0; i < instances.length; ++i)
		{
			result += instances[i].getEmergency();
		}
		return result;
	}
	
	/**
	 * Privater Konstruktor, der auf einen alten Index (Position des DefensePlanning Objektes in der Instanz-Array) zurueckgesetzt wird.
	 * @param instance_index
	 * 		Der Index, auf den instance_index gesetzt werden soll nachdem das DefensePlanning Objekt erstellt ist.
	 * @see #instance_index
	 * @see #instances
	 * @see #getInstance(int)
	 */
	private DefensePlanning(final int instance_index) 
	{
		// All counts start at zero. The index also selects the matching RiskEvaluation in
		// getCasesPerHour.
		this.instance_index = instance_index;
	}
	
	/**
	 * Privater Kopier-Konstruktor. Kopiert das uebergebene Element einschliesslich des Index.
	 * @param dp
	 * 		Das DefensePlanning Objekt, dessen Elemente identisch mit den des neuen Objektes werden.
	 * @see #cloneInstance(int)
	 */
	private DefensePlanning(DefensePlanning dp)
	{
		// The index is kept so setInstanceFactors can find the original slot.
		this.instance_index = dp.instance_index; // uebernimmt Key.
		// On a fresh object every nonzero value counts as a change, but there are no observers
		// yet, so the notification reaches nobody.
		setFactors(dp.operationForces, dp.medicalForces,
				dp.mobileTherapy, dp.mobileRest, dp.intensive, dp.therapy, 
				dp.rest, dp.carry, dp.emergency);
	}
	
	/**
	 * Index, der die aktuelle Position des Objektes in der {@link DefensePlanning#instances DefensePlanning.instances} beschreibt.
	 */
	private int instance_index;
	
	/**
	 * Anzahl der Einsatzkraefte
	 */
	private int operationForces = 0;
	
	/**
	 * Anzahl der Sanitaetskraefte
	 */
	private int medicalForces = 0;
	
	/**
	 * Anzahl der Mobilen Patienten in der Therapie.
	 */
	private int mobileTherapy = 0;
	
	/**
	 * Anzahl der Mobilen Patienten in der Ruhe.
	 */
	private int mobileRest = 0;
	
	/**
	 * Anzahl der Patienten auf der Intensiv.
	 */
	private int intensive = 0;
	
	/**
	 * Anzahl der Patienten in der Therapie.
	 */
	private int therapy = 0;
	
	/**
	 * Anzahl der Patienten in der Ruhe.
	 */
	private int rest = 0;
	
	/**
	 * Anzahl der Transportkrafte.
	 */
	private int carry = 0;
	
	/**
	 * Anzahl der Notfaelle.
	 */
	private int emergency = 0;
	
	/**
	 * Liefert die Anzahl der Einsatkraefte zurueck.
	 * @return
	 * 		Operation Forces.
	 * @see #getOperationForcesString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getOperationForces() {
		return operationForces;
	}
	
	/**
	 * Liefert die Anzahl der Sanitaetskraefte zurueck.
	 * @return
	 * 		Medical Forces.
	 * @see #getMedicalForcesString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getMedicalForces() {
		return medicalForces;
	}
	
	/**
	 * Liefert die Anzahl der Patienten im Mobilen im Therapie-Bereich zurueck.
	 * @return
	 * 		Mobile Therapie.
	 * @see #getMobileTherapyString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getMobileTherapy() {
		return mobileTherapy;
	}

	/**
	 * Liefert die Anzal der Patienten im Mobilen im Ruhe-Bereich zurueck.
	 * @return
	 * 		Mobile Ruhe.
	 * @see #getMobileRestString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getMobileRest() {
		return mobileRest;
	}

	/**
	 * Liefert die Patienten im Intensiv Bereich zurueck.
	 * @return
	 * 		Intensive-Bereich.
	 * @see #getIntensiveString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getIntensive() {
		return intensive;
	}
	
	/**
	 * Liefert die Patienten im Therapie Bereich zurueck.
	 * @return
	 * 		Therapie-Bereich.
	 * @see #getTherapyString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getTherapy() {
		return therapy;
	}

	/**
	 * Liefert die Patienten im Ruhe Bereich zurueck.
	 * @return
	 * 		Ruhe-Bereich.
	 * @see #getRestString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getRest() {
		return rest;
	}
	
	/**
	 * Liefert die Anzahl der Tragkraefte zurueck.
	 * @return
	 * 		Tragkraefte.
	 * @see #getCarryString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getCarry() {
		return carry;
	}

	/**
	 * Liefert die Anzahl der zu erwartenen Notfaelle zurueck.
	 * @return
	 * 		Notfaelle
	 * @see #getEmergencyString()
	 * @see #setFactors(int, int, int, int, int, int, int, int, int)
	 */
	public int getEmergency() {
		return emergency;
	}
	
	/**
	 * Liefert die Anzahl der Faelle pro Stunde zurueck. Abgefragte Werte sind die zu
	 * erwartenden Faeller und die Dauer.
	 * @return
	 * 		Cases per Hour
	 * @see #getCasesPerHourString()
	 * @see RiskEvaluation#getExpectedCases() 
	 * @see RiskEvaluation#getDuration() Duration in Hours.
	 */
	public double getCasesPerHour() 
	{
		// Derived on every call from the RiskEvaluation with the same index. For example, 50 cases
		// over 4 hours gives 12.5.
		RiskEvaluation riskEvaluation = RiskEvaluation.getInstance(instance_index);
		double duration = riskEvaluation.getDuration();
		// Zero duration gives 0 instead of Infinity or NaN.
		if(duration == 0.0)
		{
			return 0.0;
		}
		else 
		{
			return (riskEvaluation.getExpectedCases()) / duration;
		}
	}
	
	/**
	 * Liefert die Anzahl der Einsatzkraefte als String.
	 * @return
	 * 		Operation Forces.
	 * @see #getOperationForces()
	 */
	public String getOperationForcesString() {
		return new StringBuilder().append(operationForces).toString();
	}
	
	/**
	 * Liefert die Anzahl der Sanitaetskraefte als String.
	 * @return
	 * 		Medical Forces.
	 * @see #getMedicalForces()
	 */
	public String getMedicalForcesString() {
		return new StringBuilder().append(medicalForces).toString();
	}
	
	/**
	 * Liefert die Anzahl der Patienten im Mobilen im Therapie-Bereich als String zurueck.
	 * @return
	 * 		Mobile Therapie.
	 * @see #getMobileTherapy()
	 */
	public String getMobileTherapyString() {
		return new StringBuilder().append(mobileTherapy).toString();
	}

	/**
	 * Liefert die Anzal der Patienten im Mobilen im Ruhe-Bereich als String zurueck.
	 * @return
	 * 		Mobile Ruhe.
	 * @see #getMobileRest()
	 */
	public String getMobileRestString() {
		return new StringBuilder().append(mobileRest).toString();
	}
	
	/**
	 * Liefert die Belegung der Mobilen Krankenhaus Anlagen als String zurueck.
	 * @return
	 * 		Belegung der Mobilen Krankenhausanlagen im Format (Therapie/Ruhe).
	 * @see #getMobileRestString()
	 * @see #getMobileTherapyString()
	 */
	public String getMobileString() {
		return new StringBuilder().append("(").append(getMobileTherapyString())
				.append("/").append(getMobileRestString()).append(")").toString();
	}

	/**
	 * Liefert die Patienten im Intensiv Bereich als String zurueck.
	 * @return
	 * 		Intensive-Bereich.
	 * @see #getIntensive()
	 */
	public String getIntensiveString() {
		return new StringBuilder().append(intensive).toString();
	}
	
	/**
	 * Liefert die Patienten im Therapie Bereich als String zurueck.
	 * @return
	 * 		Therapie-Bereich.
	 * @see #getTherapy()
	 */
	public String getTherapyString() {
		return new StringBuilder().append(therapy).toString();
	}

	/**
	 * Liefert die Patienten im Ruhe Bereich als String zurueck.
	 * @return
	 * 		Ruhe-Bereich.
	 * @see #getRest()
	 */
	public String getRestString() {
		return new StringBuilder().append(rest).toString();
	}
	
	/**
	 * Liefert die Belegung der Stationaeren Krankenhausanlagen als String zurueck.
	 * @return
	 * 		Das Format ist (Therapie/Ruhe) ohne Intensive,
	 * 		sonst (Intensive/Therapie/Ruhe). 
	 * @see #getTherapyString()
	 * @see #getRestString()
	 * @see #getIntensiveString()
	 */
	public String getStationaryString() {
		// Follows the same format rule as calcUHS, with intensive shown only when it is above
		// zero.
		if(intensive > 0) {
			return new StringBuilder().append("(").append(getIntensiveString()).append("/").append(getTherapyString())
				.append("/").append(getRestString()).append(")").toString();
		}
		return new StringBuilder().append("(").append(getTherapyString())
		.append("/").append(getRestString()).append(")").toString();
	}
	
	/**
	 * Liefert die Anzahl der Tragkraefte als String zurueck.
	 * @return
	 * 		Tragkraefte.
	 * @see #getCarry()
	 */
	public String getCarryString() {
		return new StringBuilder().append(carry).toString();
	}

	/**
	 * Liefert die Anzahl der zu erwartenen Notfaelle als String zurueck.
	 * @return
	 * 		Notfaelle
	 */
	public String getEmergencyString() {
		return new StringBuilder().append(emergency).toString();
	}
	
	/**
	 * Liefert die Anzahl der Faelle pro Stunde als String.
	 * @return
	 * 		Cases per Hour.
	 * @see #getCasesPerHour()
	 */
	public String getCasesPerHourString()
	{
		// Locale.US forces a dot and two decimals, so 12.5 becomes '12.50'.
		return  String.format(Locale.US, "%1$.2f", getCasesPerHour());
	}

	/**
	 * Setzt die Kraefte, die sich vom aktuellen Wert unterscheiden, und
	 * benachrichtigt die Beobachter ueber die geaenderten Werte.
	 * @param operationForces
	 * 		Anzahl der Einsatzkraefte.
	 * @param medicalForces
	 * 		Anzahl der Sanitaetskraefte.
	 * @param mobileTherapy
	 * 		Anzahl der Mobilen Patienten in der Therapie.
	 * @param mobileRest
	 * 		Anzahl der Mobilen Patienten in der Ruhe.
	 * @param intensive
	 * 		Anzahl der Patienten auf der Intensiv.
	 * @param therapy
	 * 		Anzahl der Patienten in der Therapie.
	 * @param rest
	 * 		Anzahl der Patienten in der Ruhe.
	 * @param carry
	 * 		Anzahl der Tragkraefte.
	 * @param emergency
	 * 		Anzahl der Notfaelle.
	 */
	public void setFactors(final int operationForces, final int medicalForces,
			final int mobileTherapy, final int mobileRest, final int intensive, final int therapy, 
			final int rest, final int carry, final int emergency) 	
	{
		String change="";
		// Only fields that differ are assigned and listed. The message has the splitArguments
		// form, e.g. 'therapy=3|rest=21'.
		if(this.operationForces != operationForces) {
			this.operationForces = operationForces;
			change += new StringBuilder().append("|operationForces=").append(getOperationForcesString()).toString();
		}
		if(this.medicalForces != medicalForces) {
			this.medicalForces = medicalForces;
			change += new StringBuilder().append("|medicalForces=").append(getMedicalForcesString()).toString();
		}
		if(this.mobileTherapy != mobileTherapy) {
			this.mobileTherapy = mobileTherapy;
			change += new StringBuilder().append("|mobileTherapy=").append(getMobileTherapyString()).toString();
		}
		if(this.mobileRest != mobileRest) 
		{
			this.mobileRest = mobileRest;
			change += new StringBuilder().append("|mobileRest=").append(getMobileRestString()).toString();
		}
		if(this.intensive != intensive) {
			this.intensive = intensive;
			change += new StringBuilder().append("|intensive=").append(getIntensiveString()).toString();
		}
		if(this.therapy != therapy) {
			this.therapy = therapy;
			change += new StringBuilder().append("|therapy=").append(getTherapyString()).toString();
		}
		if(this.rest != rest)
		{
			this.rest = rest;
			change += new StringBuilder().append("|rest=").append(getRestString()).toString();
		}
		if(this.carry != carry) {
			this.carry = carry;
			change += new StringBuilder().append("|carry=").append(getCarryString()).toString();
		}
		if(this.emergency != emergency) {
			this.emergency = emergency;
			change += new StringBuilder().append("|emergency=").append(getEmergencyString()).toString();
		}
		// Without a change no one is notified. setChanged is required, or Observable ignores
		// notifyObservers.
		if(change.length() > 0)
		{
			// Removes the leading bar that came from the first listed field.
			change = change.replaceFirst("\\|", "");
			setChanged();
			notifyObservers(change);
		}
	}

	/**
	 * Liefert die Anzahl der Instanzen.
	 * @return
	 * 		Anzahl der Instanzen.
	 */
	public static int getNumberOfInstances() {
		// Requires init to have been called.
		return instances.length;
	}
	
	/**
	 * Liefert ein String Array mit HTML Werte
	 * @return
	 * 		Faelle pro Stunde, Einsatzkraefte, Sanitaetskraefte, Mobil, Stationaer, Tragkraefte, Notfaelle.
	 */
	public String[] getHTMLValues()
	{
		String[] result = new String[7];
		// Uses a comma as the decimal separator, so '12.50' becomes '12,50'.
		result[0] = getCasesPerHourString().replace(".", ",");
		result[1] = getOperationForcesString();
		result[2] = getMedicalForcesString();
		result[3] = getMobileString();
		result[4] = getStationaryString();
		result[5] = getCarryString();
		result[6] = getEmergencyString();
		return result;
	}
}
