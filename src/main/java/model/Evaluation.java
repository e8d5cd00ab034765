/*
 * Holds one shared set of evaluation figures, three integers and two flags, in a lazily created
 * singleton, and reports each real change to its observers. setValues is the single write path. It
 * assigns only the fields that differ, collects them into a pipe-separated key=value message, adds
 * the derived inevitable flag and notifies once. cloneInstance takes a detached copy of the
 * singleton. setInstanceValues writes another object's values back through setValues, so the
 * singleton's own observers hear about the change.
 */
package model;

import java.io.Serializable;
import java.util.Observable;

public class Evaluation extends Observable implements Serializable{
	
	private static final long serialVersionUID = 1079173337305223812L;

	private Evaluation() {
		this.rtw = 0;
		this.possible = 0;
		this.expected = 0;
		this.desired = false;
		this.tactical = false;
	}
	
	private Evaluation(Evaluation ev) {
		// The new object starts at the Java defaults, zero and false, so setValues records only
		// the fields that differ from those. The copy has no observers yet, so its notification
		// reaches no one.
		this.setValues(ev.rtw, ev.possible, ev.expected, ev.desired, ev.tactical);
	}
	
	private static Evaluation instance = null;
	
	public static Evaluation getInstance() {
		if (Evaluation.instance == null) {
			Evaluation.instance = new Evaluation();
		}
		return Evaluation.instance;
	}
	
	public static Evaluation cloneInstance() {
		return new Evaluation(Evaluation.getInstance());
	}
	
	public static void setInstanceValues(Evaluation ev) {
		Evaluation.getInstance().setValues(ev.rtw, ev.possible, ev.expected, ev.desired, ev.tactical);
	}
	
	private int rtw;
	private int possible;
	private int expected;
	private boolean desired;
	private boolean tactical;
	
	public int getPossible() {
		return this.possible;
	}

	public boolean getDesired() {
		return this.desired;
	}

	public int getExpected() {
		return this.expected;
	}

	public int getRtw() {
		return this.rtw;
	}

	public boolean getTactical() {
		return this.tactical;
	}

	/**
	 * True exactly when possible is below expected: possible 2 with expected 3 gives true, and
	 * equal values give false.
	 */
	public boolean getInevitable() {
		if (this.possible < this.expected){
			return true;
		}else{
			return false;
		}

	}
	
	public String getPossibleString() {
		return new StringBuilder().append(this.possible).toString();
	}

	public String getDesiredString() {
		return new StringBuilder().append(this.desired).toString();
	}

	public String getExpectedString() {
		return new StringBuilder().append(this.expected).toString();
	}

	public String getRtwString() {
		return new StringBuilder().append(this.rtw).toString();
	}

	public String getTacticalString() {
		return new StringBuilder().append(this.tactical).toString();
	}

	public String getInevitableString() {
		return new StringBuilder().append(this.possible < this.expected).toString();
	}
	
	/**
	 * The positions are fixed as rtw, possible and expected, and callers read the array by index.
	 */
	public String[] getHTMLValues() {
		String[] result = new String[3];
		result[0] = this.getRtwString();
		result[1] = this.getPossibleString();
		result[2] = this.getExpectedString();
		return result;
	}
	
	/**
	 * The positions are fixed as inevitable, desired and tactical; inevitable is derived from
	 * possible and expected rather than stored.
	 */
	public boolean[] getHTMLBooleanValues() {
		boolean[] result = new boolean[3];
		result[0] = this.getInevitable();
		result[1] = this.getDesired();
		result[2] = this.getTactical();
		return result;
	}
	
	public void setValues(int rtw, int possible, int expected, boolean desired, boolean tactical) {
		String change = "";
		if (this.rtw != rtw) {
			this.rtw = rtw;
			change += "|rtw=" + rtw;
		}
		if (this.possible != possible) {
			this.possible = possible;
			change += "|possible=" + possible;
		}
		if (this.expected != expected) {
			this.expected = expected;
			change += "|expected=" + expected;
		}
		if (this.desired != desired) {
			this.desired = desired;
			change += "|desired=" + desired;
		}
		if (this.tactical != tactical) {
			this.tactical = tactical;
			change += "|tactical=" + tactical;
		}
		// Starting from all zeros, setting rtw 2 and tactical true builds "|rtw=2|tactical=true",
		// which becomes "rtw=2|tactical=true|inevitable=false". With no changed field, no
		// notification is sent.
		if (change.length() > 0) {
			//first character is vertical bar "|", we have to delete it
			change = change.replaceFirst("\\|", "");
			change += "|inevitable=" + this.getInevitable();
			this.setChanged();
			this.notifyObservers(change);
		}
	}

}
