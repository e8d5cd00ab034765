/*
 * Holds one shared set of operation inputs, a duration in hours and a visitor count, and derives
 * the expected cases from them. The cases are scaled by a fixed rate and by the factor of the
 * global Risk model. Callers edit detached copies from cloneInstance and write them back through
 * setInstanceFactors, whose setFactors call tells observers which values moved. The string getters
 * format with a US locale, and getHTMLValues swaps the decimal point for a comma.
 */
package model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Observable;

public class OperationFrequency extends Observable implements Serializable{
	private static final long serialVersionUID = -5119454619397251965L;
	private static OperationFrequency instance = null;
	
	private OperationFrequency(){
	}
	private OperationFrequency(OperationFrequency of){
		setFactors(of.duration, of.visitorCount);
	}
	
	public static OperationFrequency getInstance(){
		if(instance == null)
			instance = new OperationFrequency();
		return instance;
	}
	public static OperationFrequency cloneInstance(){
		return new OperationFrequency(OperationFrequency.getInstance());
	}
	public static void setInstanceFactors(OperationFrequency of){
		OperationFrequency.getInstance().setFactors(of.duration, of.visitorCount);
	}
	
	private double duration = 0, 
	  			   sanD = 0.0002;
  	private int visitorCount = 0;
  	
  	public int getCases(){
  		// Rounds up, so any nonzero product gives at least one case: 4 hours, 1000 visitors, sanD
  		// 0.0002 and risk 1.5 give 1.2, so 2.
  		return (int)Math.ceil(duration * visitorCount * sanD * Risk.getInstance(0).getRiskFactor());
  	}
  	public double getCasesPerHour(){
  		// Divides the rounded case count, so the example above gives 2/4 = 0.5; a zero or negative
  		// duration yields 0 instead of dividing.
  		return duration > 0 ? getCases()/duration : 0;
  	}
  	public double getDuration(){
  		return duration;
  	}
  	public double getSanD(){
  		return sanD;
  	}
  	public int getVisitorCount(){
  		return visitorCount;
  	}
  	
  	//Strings
  	public String getCasesString(){ return String.valueOf(getCases());  }
  	public String getCasesPerHourString(){ return String.format(Locale.US, "%1$.2f", getCasesPerHour());    }
  	public String getDurationString(){ return String.format(Locale.US, "%1$.2f", getDuration()); 	 }
  	public String getDurationStringFormated(){
  		final double duration = getDuration();
		// Fractional hours become whole minutes, rounded, so 2.75 gives "02:45" and 2.3 "02:18".
		final int hours = (int)Math.floor(duration),
		  	      minutes = (duration > Math.floor(duration) ? (int)Math.round((duration-Math.floor(duration))*60) : 0);
		return String.format(Locale.US, "%1$02d:%2$02d", hours, minutes);
  	}
  	public String getVisitorCountString(){ return String.valueOf(getVisitorCount());  } 
  	public String getSanDString(){ return String.format(Locale.US, "%1$.4f", getSanD()); }	
  	public String[] getHTMLValues(){
  		final String values[] = new String[5];
  		values[0] = getDurationStringFormated();
  		values[1] = getVisitorCountString();
  		values[2] = Risk.getInstance(0).getRiskFactorString().replace(".", ",");
  		values[3] = getCasesString();
  		values[4] = getCasesPerHourString().replace(".", ",");
  		return values;
  	}

  	public void setFactors(double duration, int visitorCount){
  		String change = "";
		if(this.duration != duration){
			change += "|duration="+(this.duration = duration);
		}
		if(this.visitorCount != visitorCount){
			change += "|visitorCount="+(this.visitorCount = visitorCount);
		}
		// The cases entries are appended unconditionally, so the length check below always passes
		// and observers hear from every call, with raw double values in the message.
		change += "|cases="+getCases();
		change += "|casesPerHour="+getCasesPerHour();
  		if(change.length() > 0){
  			change = change.replaceFirst("\\|", "");
	  		setChanged();
	  		notifyObservers(change);
  		}
  	}
}
