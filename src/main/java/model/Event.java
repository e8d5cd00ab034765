/*
 * Holds the shared event details (name, organizer, location, address, postal code, city and date)
 * in a lazily created singleton that reports changes to observers. setValues assigns only the
 * fields that differ and sends one pipe-separated key=value message listing them, or sends nothing
 * if none differ. cloneInstance copies the singleton into a detached object, and setInstanceValues
 * writes values back through setValues. getHTMLValues returns the details as a fixed seven-element
 * array.
 */
package model;

import java.io.Serializable;
import java.util.Observable;

public class Event extends Observable implements Serializable{
	private static final long serialVersionUID = -1855057397219705843L;
	
	private Event() {
		this.name = "";
		this.organizer = "";
		this.location = "";
		this.address = "";
		this.postalCode = 0;
		this.city = "";
		this.date = "";
	}
	
	/**
	 * The field initializers run before this body, so every string field is already empty when
	 * setValues calls compareTo on it.
	 */
	private Event(Event ev) {
		this.setValues(ev.name, ev.organizer, ev.location, ev.address, ev.postalCode, ev.city, ev.date);
	}
	
	private static Event instance = null;
	
	public static Event getInstance() {
		if (Event.instance == null) {
			Event.instance = new Event();
		}
		return Event.instance;
	}
	
	public static Event cloneInstance() {
		return new Event(Event.getInstance());
	}
	
	public static void setInstanceValues(Event ev) {
		Event.getInstance().setValues(ev.name, ev.organizer, ev.location, ev.address, ev.postalCode, ev.city, ev.date);
	}
	
	/**
	 * These initializers keep the string fields non-null for the compareTo calls in setValues. A
	 * null argument passed to setValues would still throw a NullPointerException there.
	 */
	private String name = "";
	private String organizer = "";
	private String location = "";
	private String address = "";
	private int postalCode = 0;
	private String city = "";
	private String date = "";
	
	public String getName() {
		return this.name;
	}
	public String getOrganizer() {
		return this.organizer;
	}
	public String getLocation() {
		return this.location;
	}
	public String getAddress() {
		return this.address;
	}
	public int getPostalCode() {
		return this.postalCode;
	}
	public String getPostalCodeString() {
		// Only five-digit codes are shown: 0 or 1234 give an empty string, and 12345 gives
		// "12345".
		if(this.postalCode < 10000 || this.postalCode > 99999){
			return "";
		} else{
			return new StringBuilder().append(this.postalCode).toString();
		}
	}
	public String getCity() {
		return this.city;
	}
	public String getDate() {
		return this.date;
	}

	public String[] getHTMLValues() {
		String[] result = new String[7];
		result[0] = this.getName();
		result[1] = this.getOrganizer();
		result[2] = this.getLocation();
		result[3] = this.getAddress();
		result[4] = this.getPostalCodeString();
		result[5] = this.getCity();
		result[6] = this.getDate();
		return result;
	}
	
	public void setValues(String name, String organizer, String location, String address, int postalCode, String city, String date) {
		String change = "";
		if (this.name.compareTo(name) != 0) {
			this.name = name;
			change += "|name=" + name;
		}
		if (this.organizer.compareTo(organizer) != 0) {
			this.organizer = organizer;
			change += "|organizer=" + organizer;
		}
		if (this.location.compareTo(location) != 0) {
			this.location = location;
			change += "|location=" + location;
		}
		if (this.address.compareTo(address) != 0) {
			this.address = address;
			change += "|address=" + address;
		}
		if (this.postalCode != postalCode) {
			this.postalCode = postalCode;
			// The message carries the formatted code, so a code outside the five-digit range is
			// reported with an empty value.
			change += "|postalCode=" + this.getPostalCodeString();
		}
		if (this.city.compareTo(city) != 0) {
			this.city = city;
			change += "|city=" + city;
		}
		if (this.date.compareTo(date) != 0) {
			this.date = date;
			change += "|date=" + date;
		}
		if (change.length() > 0) {
			//first character is vertical bar "|", we have to delete it
			change = change.replaceFirst("\\|", "");
			this.setChanged();
			this.notifyObservers(change);
		}

	}
}
