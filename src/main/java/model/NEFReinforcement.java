/*
 * Computes the NEF reinforcement result from three inputs held in a lazily created singleton: a
 * ratio, an average duration and a covered count. It combines these with the RTW operation
 * estimate from RTWReinforcement and the duration from OperationFrequency. The estimate is the
 * product of RTW operations and ratio, rounded up, and the remainder subtracts the covered count.
 * The result scales that remainder by the average duration over the operation duration. setValues
 * notifies observers with the changed inputs plus the recomputed figures.
 */
package model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Observable;

public class NEFReinforcement extends Observable implements Serializable {

	private static final long serialVersionUID = 4377720614972440297L;
	
	private NEFReinforcement() {
		this.nefEstimate = 0.1;
		this.averageDuration = 1.0;
		this.covering = 0;
	}
	
	/**
	 * The field initializers have already set 0.1, 1.0 and 0 here, so setValues compares against
	 * those values. It also reads the RTWReinforcement and OperationFrequency singletons to build
	 * its message.
	 */
	private NEFReinforcement(NEFReinforcement nr) {
		this.setValues(nr.nefEstimate, nr.averageDuration, nr.covering);
	}
	
	private static NEFReinforcement instance = null;
	
	public static NEFReinforcement getInstance() {
		if (NEFReinforcement.instance == null) {
			NEFReinforcement.instance = new NEFReinforcement();
		}
		return NEFReinforcement.instance;
	}
	
	public static NEFReinforcement cloneInstance() {
		return new NEFReinforcement(NEFReinforcement.getInstance());
	}
	
	public static void setInstanceValues(NEFReinforcement nr) {
		NEFReinforcement.getInstance().setValues(nr.nefEstimate, nr.averageDuration, nr.covering);
	}
	
	private double nefEstimate = 0.1;
	private double averageDuration = 1.0;
	private int covering = 0;
	
	public double getNefEstimate() {
		return nefEstimate;
	}

	public double getAverageDuration() {
		return averageDuration;
	}

	public int getCovering() {
		return covering;
	}

	public int getRTW() {
		return RTWReinforcement.getInstance().getEstimatedRTWOperations();
	}

	/**
	 * Rounds up: 23 RTW operations at a ratio of 0.1 give 2.3, hence 3.
	 */
	public int getEstimatedNEFOps() {
		return (int)Math.ceil(this.getRTW() * this.getNefEstimate());
	}

	public int getRestCovering() {
		int estimated = this.getEstimatedNEFOps();
		int covering = this.getCovering();
		// Never negative: with 3 estimated and 5 covered, the remainder is 0.
		return (estimated > covering) ? estimated - covering : 0;
	}

	public double getDuration() {		
		return OperationFrequency.getInstance().getDuration();
	}

	public int getResult() {
		int result;
		double duration = this.getDuration();
		// A zero duration yields 0 instead of dividing. Otherwise the int remainder is divided as
		// a double: remainder 2, duration 4 and average 1.5 give 0.75, which rounds up to 1.
		if (duration != 0)
			result = (int) Math.ceil(this.getRestCovering() / this.getDuration() * this.getAverageDuration());
		else
			result = 0;
		return result;
	}
	
	public String getNefEstimateString() {
		// Locale.US fixes the dot as the decimal separator, as in "0.10", and getHTMLValues later
		// turns it into a comma.
		return String.format(Locale.US, "%1$.2f", this.getNefEstimate());
	}

	public String getAverageDurationString() {
		return String.format(Locale.US, "%1$.2f", this.getAverageDuration());
	}

	/**
	 * Hours:minutes with rounded minutes: 1.5 gives "01:30" and 2.3 gives "02:18".
	 */
	public String getAverageDurationStringFormated() {
		double duration = this.getAverageDuration();
		return String.format(Locale.US, "%1$02d:%2$02d",
				(int) Math.floor(duration),
				(duration > Math.floor(duration)) ? (int) Math.round((duration - Math.floor(duration)) * 60) : 0
				);
	}

	public String getCoveringString() {
		return new StringBuilder().append(this.getCovering()).toString();
	}

	public String getRTWString() {
		return RTWReinforcement.getInstance().getEstimatedRTWOperationsString();
	}

	public String getEstimatedNEFOpsString() {
		return new StringBuilder().append(this.getEstimatedNEFOps()).toString();
	}

	public String getRestCoveringString() {
		return new StringBuilder().append(this.getRestCovering()).toString();
	}

	public String getDurationString() {
		return OperationFrequency.getInstance().getDurationString();
	}
	
	public String getResultString() {
		return new StringBuilder().append(this.getResult()).toString();
	}
	
	public void setValues(double nefEstimate, double averageDuration, int covering) {
		String change = "";
		if (this.nefEstimate != nefEstimate) {
			this.nefEstimate = nefEstimate;
			change += "|nefEstimate=" + this.getNefEstimateString();
		}
		if (this.averageDuration != averageDuration) {
			this.averageDuration = averageDuration;
			change += "|averageDuration=" + this.getAverageDurationString();
		}
		if (this.covering != covering) {
			this.covering = covering;
			change += "|covering=" + this.getCoveringString();
		}
		// This is appended on every call, so the message is never empty and observers are notified
		// even when no input changed.
		change += "|result=" + this.getResultString();
		if (change.length() > 0) {
			//first character is vertical bar "|", we have to delete it
			change = change.replaceFirst("\\|", "");
			// Changing covering from 0 to 1, with 3 estimated, duration 4 and average 1, sends
			// "covering=1|result=1|estimatedNEFOps=3|restCovering=2".
			change += "|estimatedNEFOps=" + this.getEstimatedNEFOpsString();
			change += "|restCovering=" + this.getRestCoveringString();
			this.setChanged();
			this.notifyObservers(change);
		}
	}

	public String[] getHTMLValues() {
		String[] result = new String[8];
		result[0] = this.getRTWString();
		result[1] = this.getNefEstimateString().replace(".", ",");
		result[2] = this.getEstimatedNEFOpsString();
		result[3] = this.getCoveringString();
		result[4] = this.getRestCoveringString();
		result[5] = OperationFrequency.getInstance().getDurationStringFormated();
		result[6] = this.getAverageDurationStringFormated();
		result[7] = this.getResultString();
		return result;
	}
}
