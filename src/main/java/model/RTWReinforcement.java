/*
 * Works out how many extra RTW units are needed, starting from the shared case count of
 * OperationFrequency and the covering count of Evaluation. The estimated RTW operations are the
 * rounded-up share rtwEstimate of the cases. The part not already covered is clamped at zero, and
 * that remainder per hour of duration is scaled by averageDuration. Like the other models it is a
 * lazily created singleton, edited through detached clones and written back with
 * setInstanceValues. setValues announces changes to observers as a pipe-separated string.
 */
package model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Observable;

/**
 * RTW Auskuftsmodell
 */
public class RTWReinforcement extends Observable implements Serializable{
	private static final long serialVersionUID = 8718149594144212832L;
	private static RTWReinforcement instance = null;
	
	private RTWReinforcement(){
		
	}
	private RTWReinforcement(RTWReinforcement rr){
		setValues(rr.rtwEstimate, rr.averageDuration);
	}
	
	public static RTWReinforcement getInstance(){
		if(instance == null)
			instance = new RTWReinforcement();
		return instance;
	}
	
	public static RTWReinforcement cloneInstance(){
		return new RTWReinforcement(RTWReinforcement.getInstance());
	}
	
	public static void setInstanceValues(RTWReinforcement rr){
		RTWReinforcement.getInstance().setValues(rr.rtwEstimate, rr.averageDuration);
	}
	
	private double rtwEstimate = 0.2,
				   averageDuration = 1.0;
	
	
	public double getRtwEstimate(){ return rtwEstimate;    }
	public double getAverageDuration(){ return averageDuration;    }
	public int getSanD(){ return OperationFrequency.getInstance().getCases();    }
	/**
	 * Rounds up, so 12 cases at an estimate of 0.2 give 2.4 and thus 3.
	 */
	public int getEstimatedRTWOperations(){ return (int)Math.ceil(getSanD()*getRtwEstimate());    }
	public int getCovering(){ return Evaluation.getInstance().getPossible();    }
	public int getRestCovering(){
		int restCovering = getEstimatedRTWOperations()-getCovering();
		// A covering larger than the estimate would give a negative remainder, so it is clamped: 3
		// estimated and 1 covered leave 2, while 3 and 5 leave 0.
		restCovering =  (restCovering < 0 ? 0 : restCovering);
		return restCovering;
	}
	public double getDuration(){ return OperationFrequency.getInstance().getDuration();    }
	public int getResult(){
		final double duration = getDuration();
		// The int remainder is divided as a double: 2 left over a 4 hour duration with
		// averageDuration 1.0 gives 0.5, rounded up to 1; a zero duration returns 0 instead of
		// dividing.
		return duration != 0 ? (int)Math.ceil(getRestCovering()/getDuration()*getAverageDuration()) : 0;
	}
	//Strings
	public String getRtwEstimateString(){ return String.format(Locale.US, "%1$.2f", getRtwEstimate());    }
	public String getAverageDurationString(){ return String.format(Locale.US, "%1$.2f", getAverageDuration());    }
	public String getAverageDurationStringFormated(){
		final double duration = getAverageDuration();
		final int hours = (int)Math.floor(duration),
		  	      minutes = (duration > Math.floor(duration) ? (int)Math.round((duration-Math.floor(duration))*60) : 0);
		return String.format(Locale.US, "%1$02d:%2$02d", hours, minutes);
  	}
	public String getSanDString(){ return OperationFrequency.getInstance().getCasesString(); }
	public String getEstimatedRTWOperationsString(){ return String.valueOf(getEstimatedRTWOperations());    }
	public String getCoveringString(){ return Evaluation.getInstance().getPossibleString();    }
	public String getRestCoveringString(){ return String.valueOf(getRestCovering());    }
	public String getDurationString(){ return OperationFrequency.getInstance().getDurationString();    }
	public String getResultString(){ return String.valueOf(getResult());    }

	public void setValues(double rtwEstimate, double averageDuration){
		String change = "";
		if(this.rtwEstimate != rtwEstimate){
			this.rtwEstimate = rtwEstimate;
			change += "|rtwEstimate="+getRtwEstimateString();
		}
		if(this.averageDuration != averageDuration){
			this.averageDuration = averageDuration;
			change += "|averageDuration="+getAverageDurationString();
		}
		change += "|result="+getResult();
  		if(change.length() > 0){
  			change = change.replaceFirst("\\|", "");
  			// These two are added after the leading pipe is stripped, so they always trail the
  			// result entry; since result is always appended, every call notifies observers.
  			change += "|estimatedRTWOperations="+getEstimatedRTWOperations();
  			change += "|restCovering="+getRestCovering();
	  		setChanged();
	  		notifyObservers(change);
  		}
  	}
	/**
	 * Für Dokument
	 * @return
	 */
  	public String[] getHTMLValues(){
  		final String values[] = new String[8];
  		values[0] = getSanDString();
  		values[1] = getRtwEstimateString().replace(".", ",");
  		values[2] = getEstimatedRTWOperationsString();
  		values[3] = getCoveringString();
  		values[4] = getRestCoveringString();
  		values[5] = OperationFrequency.getInstance().getDurationStringFormated();
  		values[6] = getAverageDurationStringFormated();
  		values[7] = getResultString();
  		return values;
  	}
}
